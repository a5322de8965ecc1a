/*
 * Shows a title-less gender picker dialog whose two rows both report clicks to the listener given
 * by the caller, while an image beside each row is shown or hidden to mark whichever of 男 or 女
 * matches the passed string.
 */
package com.raldarix.goutripservice.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldarix.goutripservice.R;

public class ChangeGenderDialog extends Dialog {

    private Context context;
    private String str_gender;
    private ImageView iv_nan, iv_nv;
    private RelativeLayout nan, nv;
    private  View.OnClickListener mClickListener;

    public ChangeGenderDialog(Context context, String str_gender,View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.str_gender = str_gender;
        // The listener is only stored here and attached in onCreate to both rows, so the caller
        // tells the rows apart by view id.
        mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this before setContentView; requesting a window feature after content
        // is added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.profile_change_sex);
        this.setCanceledOnTouchOutside(true);
        nan = (RelativeLayout) findViewById(R.id.nan);
        nan.setOnClickListener(mClickListener);
        nv = (RelativeLayout) findViewById(R.id.nv);
        nv.setOnClickListener(mClickListener);

        iv_nan = (ImageView) findViewById(R.id.iv_nan);
        iv_nv = (ImageView) findViewById(R.id.iv_nv);

        // Null or empty hides both marks; any value other than 男 or 女 falls through both branches
        // and leaves the images as the layout defines them.
        if (str_gender == null || "".equals(str_gender)){
            iv_nan.setVisibility(View.INVISIBLE);
            iv_nv.setVisibility(View.INVISIBLE);
        }else{
            if (str_gender.equals("男")){
                iv_nan.setVisibility(View.VISIBLE);
                iv_nv.setVisibility(View.INVISIBLE);
            }else if (str_gender.equals("女")){
                iv_nan.setVisibility(View.INVISIBLE);
                iv_nv.setVisibility(View.VISIBLE);
            }
        }

    }

}
