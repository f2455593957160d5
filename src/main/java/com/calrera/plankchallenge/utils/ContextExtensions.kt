/*
 * Extension shortcuts that forward to AppContextHelper and PreferenceAccess, letting callers write
 * sharedPreferences(name).readPref(key, default) as HomeActivity does.
 */
package com.calrera.plankchallenge.utils

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences

fun Context.notificationManager(): NotificationManager =
    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

fun Context.stringOf(id: Int): String = AppContextHelper.getString(this, id)

fun Context.sharedPreferences(name: String): SharedPreferences = AppContextHelper.getPrefs(this, name)

fun <T> SharedPreferences.readPref(key: String, default: T): T = PreferenceAccess.get(this, key, default)
