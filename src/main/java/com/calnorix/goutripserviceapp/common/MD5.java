/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex digits, left-padded with
 * zeros. If the digest throws, the input is returned unchanged.
 */
package com.calnorix.goutripserviceapp.common;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {
	
	public static String makeMD5(String password){
		String pwd = "";
		MessageDigest md5 = null;
		try{
			md5 = MessageDigest.getInstance("MD5");
			md5.update(password.getBytes());
			pwd = new BigInteger(1,md5.digest()).toString(16);
			while(pwd.length() < 32){    //小于32补零
				pwd = 0 + pwd;
			}
		}catch(Exception e){
			e.printStackTrace();
			pwd = password;
		}
		return pwd;
	}
}
