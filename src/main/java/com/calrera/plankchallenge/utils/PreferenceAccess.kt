/*
 * Small read and write helpers over SharedPreferences. get picks the getter from the default's
 * type, so any default that is not a Boolean is cast to Int; a String default, for example, throws
 * ClassCastException.
 */
package com.calrera.plankchallenge.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object PreferenceAccess {

    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /**
     * Reads a Boolean or an Int, the type given by the default, which is returned when the key is
     * not stored.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(prefs: SharedPreferences, key: String, default: T): T =
        (if (default is Boolean) prefs.getBoolean(key, default) else prefs.getInt(key, default as Int)) as T

    @Suppress("DEPRECATION")
    fun defaultPreferences(ctx: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx)
}
