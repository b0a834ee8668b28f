/*
 * Thin static wrapper over one private SharedPreferences file named FashionFlute. Setters write a
 * single key and commit it with apply, getters read a key with a caller-supplied default, and two
 * helpers test for or remove a key. Writes reach disk asynchronously, but later reads in the same
 * process already see them.
 */
package com.torvevia.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationSharedPreferences {

    private static final String APPLICATION_PREFERENCES_NAME = "FashionFlute";

    public static boolean containsKey(Context context, String key) {

        if (context.getSharedPreferences(APPLICATION_PREFERENCES_NAME, Context.MODE_PRIVATE).contains(key)) {
            return true;
        }
        return false;
    }

    public static void set(String key, String value, Context context) {
        if (value != null) {
            // Stored values are trimmed, so "  42 " is saved as "42". A null value goes to
            // putString as null, which SharedPreferences treats as removing the key.
            value = value.trim();
        }
        SharedPreferences.Editor appPref = context.getSharedPreferences(APPLICATION_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        appPref.putString(key, value);
        appPref.apply();
    }

    public static void set(String key, int value, Context context) {
        SharedPreferences.Editor appPref = context.getSharedPreferences(APPLICATION_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        appPref.putInt(key, value);
        appPref.apply();
    }

    public static void set(String key, boolean value, Context context) {
        SharedPreferences.Editor appPref = context.getSharedPreferences(APPLICATION_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        appPref.putBoolean(key, value);
        appPref.apply();
    }

    public static void removeKeyAndValue(Context context, String key) {
        SharedPreferences.Editor appPref = context.getSharedPreferences(APPLICATION_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        appPref.remove(key);
        appPref.apply();
    }

    /**
     * Returns val when the key is absent; a key stored under another type makes the getter throw
     * ClassCastException.
     */
    public static String getStringValue(String key, String val, Context context) {

        return context.getSharedPreferences(APPLICATION_PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, val);
    }

    public static int getIntValue(String key, int val, Context context) {
        return context.getSharedPreferences(APPLICATION_PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(key, val);
    }

    /**
     * The result is boxed from the primitive read, so it is never null.
     */
    public static Boolean getBooleanValue(String key, boolean val, Context context) {

        return context.getSharedPreferences(APPLICATION_PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(key, val);
    }
}
