/*
 * Derives a chat account name and password from a type and an id, and recovers the id from such a
 * name. buildAccount hashes type, uid and a fixed suffix with MD5.md5 and keeps 16 characters of
 * the digest. buildPassWord hashes that account name plus "_" and the suffix, so both depend only
 * on the inputs.
 */
package com.android.tanqin.utils;

public class BuildChatAccountUtils {

	public static String buildAccount(String type, String uid){
		String yiqilai = "yiqilai";
		StringBuilder mStringBuilder=new StringBuilder();
		StringBuilder mStringOde=new StringBuilder();
		StringBuilder mStringName=new StringBuilder();
		mStringBuilder.append(type)
		.append(uid)
		.append(yiqilai);
		
		String md5Str=MD5.md5(mStringBuilder.toString());
		
		// i takes 2, 6, ..., 30, eight steps of two characters each, so index pairs 2-3 through
		// 30-31 give 16 characters; md5Str needs at least 32 characters or charAt throws.
		for (int i = 2; i < 31; i+=4) {
			mStringOde.append(md5Str.charAt(i));
			mStringOde.append(md5Str.charAt(i+1));
		}
		mStringName.append(type)
		.append(uid+"_")
		.append(mStringOde);
		return mStringName.toString();
	}
	
	public static String buildPassWord(String type, String uid){
		String yiqilai = "yiqilai";
		String mStringName=buildAccount(type, uid);
		StringBuilder mPwd = new StringBuilder();
		mPwd.append(mStringName)
		.append("_"+yiqilai);
		String mPwdMd5=MD5.md5(mPwd.toString());
		return mPwdMd5;
	}
	
	public static String getUserID(String username){
		String userid="";
		if(username!=null&&!username.equals("")){
			// For type "user" and uid "42" the account is "user42_" plus 16 characters; split
			// keeps "user42", "user" sits at 0, and substring(4) gives "42". An id containing "_"
			// is cut at it.
			String usernamepre=username.split("\\_")[0];
			int position=usernamepre.indexOf("user");
			userid=usernamepre.substring(position+4);
		}
		return userid;
		
	}
	
	public static String getTeacherID(String teachername){
		String teacherid="";
		if(teachername!=null&&!teachername.equals("")){
			String usernamepre=teachername.split("\\_")[0];
			int position=usernamepre.indexOf("teacher");
			teacherid=usernamepre.substring(position+7);
		}
		return teacherid;
		
	}
	public static void main(String[] args) {
		
			
		
	}

}
