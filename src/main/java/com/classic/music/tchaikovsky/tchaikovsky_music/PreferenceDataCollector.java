/*
 * Static helpers that read and write int and string values in a named SharedPreferences file
 * opened in private mode. The file name comes from each call, so callers choose the file, and the
 * key constants name the entries they store.
 */
package com.classic.music.tchaikovsky.tchaikovsky_music;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceDataCollector {

	public final static String PREF_NAME = "PUZZLE";
	public final static int MODE = Context.MODE_PRIVATE;
	public static final String ANIMAL_TYPE = "ANIMAL TYPE";
	public static final String NUMBER = "NUMBER";
	public static final String INDEX_POSITION = "INDEX POSITION";
	public static final String PUZZLE_SIZE = "PUZZLE SIZE";
    /**
     * Same key string as RUNTIME_SCORE, so both constants address one stored value.
     */
    public static final String NEW_RECORD = "RUNTIME_SCORE";
    public static final String DEFAULTLOCALE="DEFAULTLOCALE";
    public static final String RATE = "rate";
    public static final String AD="AD";
    public static final String IAP="IAP";
	public static final String UNLOCK_POSITION = "UNLOCK POSITION";
	public static final String SOUND = "SOUND";
	public static final String HIGH_SCORE = "HIGH_SCORE";
	public static final String LANGUAGE = "LANGUAGE";
	public static final String RUNTIME_SCORE = "RUNTIME_SCORE";
	public static final String RATECOUNT = "ratecount";
	public static final String PAYLOAD = "PAYLOAD";
	public static final String GoogleOrAmazon="googleoramazon";

	/**
	 * Each write opens a fresh editor and commits it synchronously, so the value is stored when
	 * the call returns; the commit result is ignored.
	 */
	public static void writeInteger(Context c, String key, int value, String prefname) {
		getEditor(c,prefname).putInt(key, value).commit();
	}

	/**
	 * Returns defValue when the key is absent from the file.
	 */
	public static int readInteger(Context c, String key, int defValue, String prefname) {
		return getPreferences(c,prefname).getInt(key, defValue);
	}

	public static void writeString(Context c, String key, String value, String prefname) {
		getEditor(c,prefname).putString(key, value).commit();
	}

	public static String readString(Context c, String key, String defValue, String prefname) {
		return getPreferences(c, prefname).getString(key, defValue);
	}

	public static SharedPreferences getPreferences(Context c, String prefname) {
		return c.getSharedPreferences(prefname, MODE);
	}

	/**
	 * Each call returns a new editor; its changes take effect only after commit or apply.
	 */
	public static SharedPreferences.Editor getEditor(Context c, String prefname) {
		return getPreferences(c, prefname).edit();
	}
}
