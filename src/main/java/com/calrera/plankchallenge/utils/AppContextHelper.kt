/*
 * Stateless pass-throughs to Context and Calendar, so the helpers and extension functions get
 * strings, preferences, the alarm service and clock fields from one place.
 */
package com.calrera.plankchallenge.utils

import android.app.AlarmManager
import android.content.Context
import android.content.SharedPreferences
import java.util.Calendar

object AppContextHelper {

    /**
     * The current time in the default time zone. Callers change the returned calendar freely.
     */
    fun currentCalendar(): Calendar = Calendar.getInstance()

    /**
     * HOUR_OF_DAY runs from 0 to 23, so 9 p.m. reads 21.
     */
    fun hourOf(calendar: Calendar): Int = calendar.get(Calendar.HOUR_OF_DAY)

    fun minuteOf(calendar: Calendar): Int = calendar.get(Calendar.MINUTE)

    fun getString(ctx: Context, id: Int): String = ctx.getString(id)

    fun alarmManager(ctx: Context): AlarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * The app's private preferences file with this name.
     */
    fun getPrefs(ctx: Context, name: String): SharedPreferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE)
}
