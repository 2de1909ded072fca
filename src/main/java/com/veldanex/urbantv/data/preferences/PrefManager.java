/*
 * Keeps settings in the app's private SharedPreferences file, which is named after the package; T
 * is only the type that callers pass in and get back.
 */
package com.veldanex.urbantv.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings; the values are Strings and booleans. */
public class PrefManager<T> {

    private final SharedPreferences mPreferences;

    public PrefManager(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void set(String key, T value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value other than a Boolean must be a String, or this cast throws.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public T get(String key, T defaultValue) {
        // The stored object comes back unchecked, so a wrong T fails later, at the caller.
        return mPreferences.contains(key) ? (T) mPreferences.getAll().get(key) : defaultValue;
    }
}
