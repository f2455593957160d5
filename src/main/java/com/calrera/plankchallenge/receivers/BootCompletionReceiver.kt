/*
 * Restores the daily reminder after the device boots by reading the stored hour and minute from
 * the shared preferences file and passing them to AlarmScheduler.
 */
package com.calrera.plankchallenge.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.calrera.plankchallenge.helpers.AlarmScheduler
import com.calrera.plankchallenge.utils.readPref
import com.calrera.plankchallenge.utils.sharedPreferences

class BootCompletionReceiver : BroadcastReceiver() {
    // Re-schedules the daily reminder with the stored time
    override fun onReceive(ctx: Context, intent: Intent) {
        val hour: Int = ctx.sharedPreferences("com.calrera.plankchallenge.PREFS").readPref("reminder-hourOfDay", 9)
        val minute: Int = ctx.sharedPreferences("com.calrera.plankchallenge.PREFS").readPref("reminder-minute", 0)

        // cancel always runs before scheduleDaily, so each boot broadcast schedules the reminder
        // again only after any existing alarm has been cancelled.
        AlarmScheduler.cancel(ctx)
        AlarmScheduler.scheduleDaily(ctx, hour, minute)
    }
}
