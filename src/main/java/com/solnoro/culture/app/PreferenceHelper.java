package com.solnoro.culture.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors for the login SharedPreferences file; every call opens it by name in private
 * mode.
 */
public class PreferenceHelper {
	
	/**
	 * sharedPreference文件名称
	 */
	public static final String LOGIN_PREFERENCE_NAME = "gongjijin";
	
	/**
	 * 用户名
	 */
	private static final String USERName = "userName";
	/**
	 * 用户密码
	 */
	private static final String USERPwd = "userPwd";
	/**
	 * hash
	 */
	private static final String Hash = "hash";
	
	
	/**
	 * 获取用户名
	 * @param context
	 * @return 用户名
	 */
	public static String getUserName(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A missing key reads as an empty string, never null.
		return sp.getString(USERName, "");
	}
	
	/**
	 * 保存用户名
	 * @param context
	 * @param userName 用户名
	 */
	public static void saveUserName(Context context,String userName){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// commit() writes synchronously and blocks until the value is stored, unlike apply().
		sp.edit().putString(USERName, userName).commit();
	}
	
	/**
	 * 获取用户密码
	 * @param context
	 * @return 用户密码
	 */
	public static String getUserPwd(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		return sp.getString(USERPwd, "");
	}
	
	/**
	 * 保存用户密码
	 * @param context
	 * @param userpwd 用户密码
	 */
	public static void saveUserPwd(Context context,String userpwd){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(USERPwd, userpwd).commit();
	}
	
	/**
	 * 获取hash
	 * @param context
	 * @return hash
	 */
	public static String getHash(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		return sp.getString(Hash, "");
	}
	
	/**
	 * 保存hash
	 * @param context
	 * @param hash hash
	 */
	public static void saveHash(Context context,String hash){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(Hash, hash).commit();
	}
	
}
