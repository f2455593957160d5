/*
 * Schedules and cancels a daily repeating broadcast to AlarmNotifyBroadcast. Both paths build
 * their PendingIntent the same way, so cancel matches the alarm that scheduleDaily set.
 */
package com.calrera.plankchallenge.helpers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.calrera.plankchallenge.utils.AppContextHelper
import com.calrera.plankchallenge.receivers.AlarmNotifyBroadcast
import java.util.Calendar

object AlarmScheduler {

    /**
     * Every PendingIntent uses this one request code, so a new schedule replaces the previous
     * alarm instead of adding a second one.
     */
    private var requestCode = 2222

    fun scheduleDaily(ctx: Context, hour: Int, minute: Int) {
        val today = AppContextHelper.currentCalendar()
        val nowMillis = today.timeInMillis
        today.set(Calendar.HOUR_OF_DAY, hour)
        today.set(Calendar.MINUTE, minute)
        var firstMillis = today.timeInMillis
        // Example: at 10:00, a request for 9:30 gives a time earlier than now, so the first alarm
        // moves to 9:30 tomorrow.
        if (firstMillis < nowMillis) {
            // add 1 day if in past
            today.add(Calendar.DAY_OF_MONTH, 1)
            firstMillis = today.timeInMillis
        }
        // The alarm is inexact, so Android may shift each firing; it repeats every day and wakes
        // the device.
        AppContextHelper.alarmManager(ctx).setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, AlarmManager.INTERVAL_DAY, createPendingIntent(ctx))
    }

    fun cancel(ctx: Context) = AppContextHelper.alarmManager(ctx).cancel(createPendingIntent(ctx))

    private fun createPendingIntent(ctx: Context) =
        PendingIntent.getBroadcast(
            ctx,
            requestCode,
            Intent(ctx, AlarmNotifyBroadcast::class.java),
            0
        )
}
