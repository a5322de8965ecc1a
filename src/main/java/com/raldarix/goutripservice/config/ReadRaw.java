/*
 * Loads a raw resource picked by a mode constant and returns its whole text as one string.
 */
package com.raldarix.goutripservice.config;

import android.content.Context;
import android.util.Log;

import com.raldarix.goutripservice.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadRaw {
	public static final int TESTCONTINENT = 1001;
	private static String TAG = "ReadRaw";
	public static String getRawJson(Context context,int mode)
	{
		InputStream myFile=null;
		// Only TESTCONTINENT selects a resource.
		switch(mode){
		case TESTCONTINENT:
			myFile = context.getResources().openRawResource(R.raw.testcontinent);
			break;
		}
		BufferedReader br = null;
		try
		{
			BufferedInputStream in = new BufferedInputStream(myFile);
			br = new BufferedReader(new InputStreamReader(in));
		}
		catch (Exception e1)
		{
			Log.d(TAG, e1.toString());
		}
		String tmp;
		String json = "";
		try
		{
			while ((tmp = br.readLine()) != null)
			{
				// Lines are joined without separators, so a multi-line file comes back as a single
				// line.
				json = new StringBuilder(json).append(tmp).toString();
			}
			br.close();
			myFile.close();
			Log.d(TAG, "json==" + json);
		}
		catch (IOException e)
		{
			Log.d(TAG, e.toString());
			// When reading fails, the method returns null instead of partial text.
			json = null;
		}
		return json;
	}
}
