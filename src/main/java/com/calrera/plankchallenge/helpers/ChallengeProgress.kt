/*
 * Keeps challenge state in a named SharedPreferences file, with one boolean per day.
 * markDayChecked sets a day's flag, isChallengeCompleted reads the flags, and reset clears them.
 * reset also turns the notification preference on and re-creates the daily reminder through
 * AlarmScheduler at the stored time. getDayExercises maps a day number to its integer-array
 * resource.
 */
package com.calrera.plankchallenge.helpers

import android.content.Context
import android.net.Uri
import com.calrera.plankchallenge.R
import com.calrera.plankchallenge.utils.AppContextHelper
import com.calrera.plankchallenge.utils.PreferenceAccess
import com.calrera.plankchallenge.exercise.Exercise

object ChallengeProgress {

    /**
     * These are the limits of our exercise progress
     */
    private val PREFS = "com.calrera.plankchallenge.PREFS"
    /**
     * A day's key is this prefix followed by the day number. For example, day 3 is stored under
     * com.calrera.plankchallenge.CHECKED3.
     */
    private val PREFS_CHECKED = "com.calrera.plankchallenge.CHECKED"
    /**
     * Days 0 through 29 inclusive are checked and reset, 30 keys in all.
     */
    private val FIRST_DAY = 0
    private val LAST_DAY = 29


    /**
     * True only while the enum holds exactly one constant, as it does now.
     */
    val isSingleExercise: Boolean
        get() = Exercise.values().size == 1

    val isEnabled: Boolean
        get() = true

    /**
     * Builds an android.resource URI from this app's package name and a raw resource id.
     */
    fun getDayUri(ctx: Context, id: Int): Uri = Uri.parse("android.resource://" + ctx.packageName + "/" + id)

    fun markDayChecked(ctx: Context, day: Int) {
        PreferenceAccess.putBoolean(
            AppContextHelper.getPrefs(ctx, PREFS),
            "$PREFS_CHECKED$day",
            true
        )
    }

    /**
     * Returns false at the first unchecked day. A day never written reads as false, so fresh data
     * never counts as completed.
     */
    fun isChallengeCompleted(ctx: Context): Boolean {
        for (day in FIRST_DAY..LAST_DAY) {
            if (!isDayChecked(ctx, day)) return false
        }
        return true
    }

    private fun isDayChecked(ctx: Context, day: Int): Boolean =
        PreferenceAccess.get(
            AppContextHelper.getPrefs(ctx, PREFS),
            "$PREFS_CHECKED$day",
            false
        )

    /**
     * Clears all 30 day flags and the completed flag, enables notifications in the default
     * preferences, then restarts the reminder alarm.
     */
    fun reset(ctx: Context) {
        // Reset each challenge day
        for (day in FIRST_DAY..LAST_DAY) PreferenceAccess.putBoolean(
            AppContextHelper.getPrefs(ctx, PREFS),
            "$PREFS_CHECKED$day",
            false
        )
        // This completed flag lives in the same file as the day flags, but no method here reads
        // it.
        PreferenceAccess.putBoolean(
            AppContextHelper.getPrefs(ctx, PREFS),
            "workoutChallengeCompleted",
            false
        )
        PreferenceAccess.defaultPreferences(ctx)
            .edit().putBoolean(
                    AppContextHelper.getString(ctx, R.string.prefKeyNotification),
                    true
                )
            .apply()
        // The reminder falls back to 9:00 when no hour or minute is stored in this file.
        val hour: Int = PreferenceAccess.get(AppContextHelper.getPrefs(ctx, PREFS), "reminder-hourOfDay", 9)
        val minute: Int = PreferenceAccess.get(AppContextHelper.getPrefs(ctx, PREFS), "reminder-minute", 0)
        // The old alarm is cancelled first, so the new schedule starts from the stored time.
        AlarmScheduler.cancel(ctx)
        AlarmScheduler.scheduleDaily(
            ctx,
            hour,
            minute
        )
    }

    /**
     * Returns the day's integer-array resource, or null for any day without a case. That includes
     * 0, 6, 13, 19, 26 and every number above 30.
     */
    fun getDayExercises(ctx: Context, day: Int): IntArray? {
        when (day) {
            1 -> return ctx.resources.getIntArray(R.array.day_1)
            2 -> return ctx.resources.getIntArray(R.array.day_2)
            3 -> return ctx.resources.getIntArray(R.array.day_3)
            4 -> return ctx.resources.getIntArray(R.array.day_4)
            5 -> return ctx.resources.getIntArray(R.array.day_5)
            7 -> return ctx.resources.getIntArray(R.array.day_7)
            8 -> return ctx.resources.getIntArray(R.array.day_8)
            9 -> return ctx.resources.getIntArray(R.array.day_9)
            10 -> return ctx.resources.getIntArray(R.array.day_10)
            11 -> return ctx.resources.getIntArray(R.array.day_11)
            12 -> return ctx.resources.getIntArray(R.array.day_12)
            14 -> return ctx.resources.getIntArray(R.array.day_14)
            15 -> return ctx.resources.getIntArray(R.array.day_15)
            16 -> return ctx.resources.getIntArray(R.array.day_16)
            17 -> return ctx.resources.getIntArray(R.array.day_17)
            18 -> return ctx.resources.getIntArray(R.array.day_18)
            20 -> return ctx.resources.getIntArray(R.array.day_20)
            21 -> return ctx.resources.getIntArray(R.array.day_21)
            22 -> return ctx.resources.getIntArray(R.array.day_22)
            23 -> return ctx.resources.getIntArray(R.array.day_23)
            24 -> return ctx.resources.getIntArray(R.array.day_24)
            25 -> return ctx.resources.getIntArray(R.array.day_25)
            27 -> return ctx.resources.getIntArray(R.array.day_27)
            28 -> return ctx.resources.getIntArray(R.array.day_28)
            29 -> return ctx.resources.getIntArray(R.array.day_29)
            30 -> return ctx.resources.getIntArray(R.array.day_30)
            else -> return null
        }
    }
}
