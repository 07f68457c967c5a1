/*
 * Stores and reads single values in one private SharedPreferences store named by SCOPE, so every
 * caller in the app shares the same key space. Each writer opens an editor, puts or removes one
 * key and commits at once. Each reader opens the same store and falls back to a fixed default when
 * the key is absent. hasInShared tells an absent key apart from one holding that default.
 */
package com.jaldanex.torlak.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class SharedPrefHelper {

    /**
     * Name of the preferences store; changing it makes every value saved under the old name
     * unreachable.
     */
    public static final String SCOPE = "APP_SCOPE";

    private SharedPrefHelper() {
        //empty
    }

    public static void putStringToShared(final Context context, final String key, final String value) {
        final SharedPreferences.Editor editor = getEditorForWrite(context);
        editor.putString(key, value);
        // commit saves synchronously, so the write is on disk by the time the method returns.
        editor.commit();
    }

    public static void putIntegerToShared(final Context context, final String key, final int value) {
        final SharedPreferences.Editor editor = getEditorForWrite(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLongToShared(final Context context, final String key, final long value) {
        final SharedPreferences.Editor editor = getEditorForWrite(context);
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putStringSetToShared(final Context context, final String key, final Set<String> set) {
        final SharedPreferences.Editor editor = getEditorForWrite(context);
        editor.putStringSet(key, set);
        editor.commit();
    }

    public static void putBooleanToShared(final Context context, final String key, final boolean value) {
        final SharedPreferences.Editor editor = getEditorForWrite(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Set<String> getStringSetFromShared(final Context context, final String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SCOPE, Context.MODE_PRIVATE);
        // An absent key yields a fresh empty set rather than null.
        return sharedPreferences.getStringSet(key, new HashSet<String>());
    }

    public static void removeDataFromShared(final Context context, final String key) {
        final SharedPreferences.Editor editor = getEditorForWrite(context);
        editor.remove(key);
        editor.commit();
    }

    public static String getStringFromShared(final Context context, final String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SCOPE, Context.MODE_PRIVATE);
        // An absent string comes back as null, so callers must handle that case.
        return sharedPreferences.getString(key, null);
    }

    public static int getIntegerFromShared(final Context context, final String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SCOPE, Context.MODE_PRIVATE);
        // Absent ints and longs both read as 0, the same as a stored 0; use hasInShared to tell
        // the two apart.
        return sharedPreferences.getInt(key, 0);
    }

    public static long getLongFromShared(final Context context, final String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SCOPE, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0);
    }

    public static boolean getBooleanFromShared(final Context context, final String key) {
        // An absent boolean reads as false unless the three-argument overload is given another
        // default.
        return getBooleanFromShared(context, key, false);
    }

    public static boolean getBooleanFromShared(final Context context, final String key, final boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SCOPE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Every writer goes through here, so each one targets the SCOPE store in private mode.
     */
    private static SharedPreferences.Editor getEditorForWrite(final Context context) {
        return context.getSharedPreferences(SCOPE, Context.MODE_PRIVATE).edit();
    }

    public static boolean hasInShared(final Context context, final String key) {
        return context.getSharedPreferences(SCOPE, Context.MODE_PRIVATE).contains(key);
    }
}
