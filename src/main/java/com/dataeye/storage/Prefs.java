/*
 * Wraps Android SharedPreferences as two static stores: a common file shared by every appid and a
 * per-appid raw file. Nothing works until init opens both; before that, reads return the caller's
 * default, writes are dropped and removals return false. Account-scoped methods add the current
 * account id and an underscore to the key, then go through the raw file, so each account keeps its
 * own copy of a key.
 */
package com.dataeye.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

	/**
	 * With appid "abc" the format yields the raw file name "dc.abc.preferences".
	 */
	public static String prefsNameFormat = "dc.%1$s.preferences";
	public static String defaultPrefsName = "dc.preferences";
	
	private static SharedPreferences rawPrefs = null;
	private static SharedPreferences commonPrefs = null;
	
	/**
	 * Calling again with another appid re-points the raw store, and with it every account-scoped
	 * key, at that app's file; the common store stays the same file.
	 */
	public static void init(Context context, String appid)
	{
		commonPrefs = context.getApplicationContext().getSharedPreferences(defaultPrefsName, Context.MODE_PRIVATE);
		rawPrefs = context.getApplicationContext().getSharedPreferences(String.format(prefsNameFormat,appid), Context.MODE_PRIVATE);
	}
	
	// The following accessors prefix the key with the current account id
	public static String getString(String aKey, String aDefault)
	{
		return getRawString(Account.getAccountId()+"_"+aKey, aDefault);
	}
	public static long getLong(String aKey, long aDefault)
	{
		return getRawLong( Account.getAccountId()+"_"+aKey, aDefault);
	}
	public static void putString( String aKey, String aValue )
	{
		putRawString( Account.getAccountId()+"_"+aKey, aValue );
	}
	public static void putLong( String aKey, long aValue)
	{
		putRawLong( Account.getAccountId()+"_"+aKey, aValue );
	}	
	/**
	 * Returns the result of commit, which writes synchronously; also false when init has not run.
	 */
	public static boolean removeKey( String aKey ){
		if (rawPrefs != null) {
			SharedPreferences.Editor editor = rawPrefs.edit();
			return editor.remove(Account.getAccountId()+"_"+aKey).commit();
		}
		return false;
	}
	/**
	 * A read that throws, such as when the key holds a non-string value, is logged and answered
	 * with the default.
	 */
	public static String getRawString(String aKey, String aDefault)
	{
        try{
            if (rawPrefs == null) {
                return aDefault;
            }
            return rawPrefs.getString(aKey, aDefault);
        }catch (Exception e){
            Logger.logError("Get SharedPreferences Info , error"+e.getMessage(),e);
            return aDefault;
        }
	}

    public static String getCommonString(String aKey, String aDefault)
    {
        try{
            if (commonPrefs == null) {
                return aDefault;
            }
            return commonPrefs.getString(aKey, aDefault);
        }catch (Exception e){
            Logger.logError("Get SharedPreferences Info , error"+e.getMessage(),e);
            return aDefault;
        }

    }
	
	public static long getRawLong(String aKey, long aDefault)
	{
		if (rawPrefs != null) {
			return rawPrefs.getLong(aKey, aDefault);
		} else {
			return aDefault;
		}
	}

	/**
	 * Writes commit at once and ignore its result, so a failed write is not reported to the
	 * caller.
	 */
	public static void putRawString( String aKey, String aValue )
	{
		if (rawPrefs != null) {
			SharedPreferences.Editor editor = rawPrefs.edit();
			editor.putString(aKey, aValue);
            editor.commit();
		}
	}

    public static void putCommonString( String aKey, String aValue )
    {
        if (commonPrefs != null) {
            SharedPreferences.Editor editor = commonPrefs.edit();
            editor.putString(aKey, aValue);
            editor.commit();
        }
    }

	public static void putRawLong( String aKey, long aValue )
	{
		if (rawPrefs != null) {
			SharedPreferences.Editor editor = rawPrefs.edit();
			editor.putLong(aKey, aValue);
            editor.commit();
		}
	}

	public static boolean removeRawKey( String aKey ){
		if (rawPrefs != null) {
			SharedPreferences.Editor editor = rawPrefs.edit();
			return editor.remove(aKey).commit();
        }
		return false;
	}	
}
