/*
 * Wraps one named, app-private SharedPreferences file with typed load methods and a single save
 * that picks the put method from the value's runtime type. Every write goes through an editor and
 * commit(), which writes synchronously on the calling thread. A value must be read with the same
 * type it was saved with.
 */
package net.garrafen.integralplanner.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Set;

/***
 *
 * util class for SharedPreference
***/
public class SharedPreferenceHelper {

    private final SharedPreferences mSharedPreferences;

    private SharedPreferenceHelper(final Context context, final String prefName) {
        mSharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceHelper newInstance(final Context context, final String prefName) {
        return new SharedPreferenceHelper(context, prefName);
    }

    @SuppressWarnings("unchecked")
    public void save(final String key, final Object value) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        // The checks run from Integer to Set; any other type, including null or a Double such as
        // 1.5, throws IllegalArgumentException before commit, so nothing is written.
        if (value instanceof Integer) {
            prefsEditor.putInt(key, (int) value);
        } else if (value instanceof Long) {
            prefsEditor.putLong(key, (long) value);
        } else if (value instanceof Float) {
            prefsEditor.putFloat(key, (float) value);
        } else if (value instanceof Boolean) {
            prefsEditor.putBoolean(key, (boolean) value);
        } else if (value instanceof String) {
            prefsEditor.putString(key, (String) value);
        } else if(value instanceof Set){
            // Any Set is cast to Set<String> unchecked and passed to putStringSet.
            prefsEditor.putStringSet(key, (Set<String>) value);
        }else {
            throw new IllegalArgumentException("지원 하지 않는 SharedPreference 자료형");
        }
        // commit's boolean result is ignored.
        prefsEditor.commit();
    }

    public int loadInt(final String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public long loadLong(final String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public float loadFloat(final String key, float defaultValue) {
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public boolean loadBoolean(final String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public String loadString(final String key, final String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public Set<String> loadStringSet(final String key, final Set<String> defaultValue) {
        return mSharedPreferences.getStringSet(key, defaultValue);
    }

    public boolean isContains(final String key) {
        return !(mSharedPreferences == null) && mSharedPreferences.contains(key);
    }

    public void clearAll() {
        // Removes every key in this file, not only those AppPreference defines.
        mSharedPreferences.edit().clear().commit();
    }

    public void clear(final List<String> clearList) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        // All removals go into one editor and one commit; keys not present are ignored.
        for (String key : clearList) {
            prefsEditor.remove(key);
        }
        prefsEditor.commit();
    }
}
