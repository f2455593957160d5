/*
 * Drives HomeActivity the way a user would, through list clicks, menu items and dialog buttons. It
 * then checks what the activity leaves behind: preference values, alarms in the shadow
 * AlarmManager, posted notifications, started intents and the lines logged under the Answers tag.
 * Helpers open a day dialog or the reminder picker and press buttons, idling the main looper so
 * that queued handlers run before the asserts.
 */
package com.calrera.plankchallenge

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.calrera.plankchallenge.helpers.AlarmScheduler
import com.calrera.plankchallenge.helpers.Analytics
import com.calrera.plankchallenge.helpers.Analytics.ShareEvent
import com.calrera.plankchallenge.helpers.ChallengeProgress
import com.calrera.plankchallenge.utils.PreferenceAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The challenge, the reminder and sharing, each through the home screen as the app joins them. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * JUnit makes a new instance for each test, so these fields refer to the application
     * Robolectric built for that test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("com.calrera.plankchallenge.PREFS", Context.MODE_PRIVATE)
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * setup runs create, start and resume and makes the window visible, so the list, completion
     * view and banner are ready.
     */
    private fun launchHome() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun HomeActivity.openDay(day: Int): AlertDialog {
        // The position is the day minus one, matching HomeActivity's +1; day 3 clicks position 2.
        findViewById<ListView>(R.id.days).performItemClick(null, day - 1, 0)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun HomeActivity.openPicker(): TimePickerDialog {
        shadowOf(this).clickMenuItem(R.id.reminder)
        return ShadowDialog.getLatestDialog() as TimePickerDialog
    }

    private fun AlertDialog.click(which: Int) {
        getButton(which).performClick()
        // AlertDialog posts its button handlers to the main looper, so without idle the Done or
        // Share action would not have run yet.
        idle()
    }

    private fun storeReminder(hour: Int, minute: Int) =
        prefs.edit().putInt("reminder-hourOfDay", hour).putInt("reminder-minute", minute).commit()

    /** Exactly one daily alarm stands, at the next hour:minute to come. */
    private fun assertOneDailyAlarmAt(hour: Int, minute: Int) {
        // single fails both on no alarm and on two, which is how the tests catch a duplicate.
        val alarm = alarms.scheduledAlarms.single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        assertEquals(listOf(hour, minute), listOf(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)))
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
        // Accepts anything from a minute ago to one day ahead; a time equal to now lands a few
        // milliseconds in the past by the time this check runs.
        assertTrue(alarm.triggerAtMs - System.currentTimeMillis() in -60_000..AlarmManager.INTERVAL_DAY)
    }

    @Test
    fun dayDialogShowsThePlanOrARestDay() {
        val home = launchHome()
        val training = shadowOf(home.openDay(3))
        assertEquals("Day 3", training.title)
        val plan = training.view as LinearLayout
        val texts = (0..2).map { (plan.getChildAt(it) as TextView).text.toString() }
        // Day 3 is a training day: the first exercise's title, instruction and seconds come first,
        // and its animation image comes fourth.
        assertEquals(listOf("Plank", home.getString(R.string.instruction_plank), "30 seconds"), texts)
        assertNotNull((plan.getChildAt(3) as ImageView).drawable)

        val rest = shadowOf(home.openDay(6)).view as LinearLayout
        assertEquals(1, rest.childCount)
        assertEquals(home.getString(R.string.rest_day), (rest.getChildAt(0) as TextView).text)
    }

    @Test
    fun completionShowsOnlyAfterAllThirtyDaysAreDone() {
        val home = launchHome()
        val completed = home.findViewById<View>(R.id.challengeCompleted)
        for (day in 1..30) {
            assertEquals(View.GONE, completed.visibility)
            home.openDay(day).click(AlertDialog.BUTTON_POSITIVE)
        }
        assertEquals(View.VISIBLE, completed.visibility)
    }

    @Test
    fun resetClearsTheDaysAndSchedulesTheReminderAtTheStoredTime() {
        storeReminder(7, 45)
        // Checking every day before launch lets onCreate show the completion view at once.
        for (day in 0..29) ChallengeProgress.markDayChecked(app, day)
        val home = launchHome()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.challengeCompleted).visibility)

        shadowOf(home).clickMenuItem(R.id.reset)
        assertEquals(View.GONE, home.findViewById<View>(R.id.challengeCompleted).visibility)
        // With a default of true, a removed key would fail this check, so reset must store false
        // for each of the 30 flags.
        assertTrue((0..29).none { prefs.getBoolean("com.calrera.plankchallenge.CHECKED$it", true) })
        assertTrue(PreferenceAccess.defaultPreferences(app).getBoolean(app.getString(R.string.prefKeyNotification), false))
        // Reset also turns the notification setting on and schedules the reminder at the stored
        // 7:45.
        assertOneDailyAlarmAt(7, 45)
    }

    @Test
    fun reminderSetStoresTheTimeAndLeavesOneDailyAlarm() {
        storeReminder(7, 30)
        val home = launchHome()
        // OK on the picker's initial stored time still yields a single alarm.
        home.openPicker().click(AlertDialog.BUTTON_POSITIVE)
        assertOneDailyAlarmAt(7, 30)

        val picker = home.openPicker()
        picker.updateTime(6, 15)
        picker.click(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf(6, 15), listOf(prefs.getInt("reminder-hourOfDay", -1), prefs.getInt("reminder-minute", -1)))
        // The new time replaces the 7:30 alarm rather than adding one beside it.
        assertOneDailyAlarmAt(6, 15)
    }

    @Test
    fun reminderCancelChangesNothing() {
        val picker = launchHome().openPicker()
        picker.updateTime(6, 15)
        picker.click(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(prefs.contains("reminder-hourOfDay"))
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun scheduleDailyRollsAPastTimeToTomorrowAndKeepsAnEqualTimeToday() {
        val zone = TimeZone.getDefault()
        val now = System.currentTimeMillis()
        // A zone in which it is now 12:00:30, so that neither time crosses midnight.
        TimeZone.setDefault(SimpleTimeZone((43_230_000 - now % AlarmManager.INTERVAL_DAY).toInt(), "noon"))
        try {
            AlarmScheduler.scheduleDaily(app, 11, 0)
            val tomorrow = alarms.scheduledAlarms.single().triggerAtMs - now
            // An 11:00 alarm made at 12:00:30 lands within a second of 23 hours ahead, so it keeps
            // now's seconds and moves to tomorrow.
            assertTrue(tomorrow - (AlarmManager.INTERVAL_DAY - 3_600_000) in 0..1_000)
            AlarmScheduler.scheduleDaily(app, 12, 0)
            // 12:00 at 12:00:30 counts as equal and stays today, within a second of now; single
            // also shows that the second call replaced the first.
            assertTrue(alarms.scheduledAlarms.single().triggerAtMs - now in 0..1_000)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun alarmPostsTheReminderWhoseTapOpensHome() {
        AlarmScheduler.scheduleDaily(app, 9, 0)
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.msg_reminder), notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(HomeActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun bootSchedulesOneAlarmAtTheStoredTimeOrNine() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        // With no stored time, boot falls back to 9:00.
        assertOneDailyAlarmAt(9, 0)

        storeReminder(21, 30)
        // Two boots still leave one alarm, now at the stored 21:30.
        repeat(2) { app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED)) }
        idle()
        assertOneDailyAlarmAt(21, 30)
    }

    private fun assertSharedAndRecorded(home: HomeActivity, event: ShareEvent) {
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).isNullOrEmpty())
        // The last line logged under Answers must carry the event's four fields, in the format
        // written under that tag.
        assertEquals(
            "share id=${event.eventId} method=${event.eventMethod} type=${event.eventType} description=${event.eventDescription}",
            ShadowLog.getLogsForTag("Answers").last().msg
        )
    }

    @Test
    fun eachShareSendsAChooserAndRecordsItsEvent() {
        val home = launchHome()
        shadowOf(home).clickMenuItem(R.id.share)
        assertSharedAndRecorded(home, ShareEvent.APP_SHARE)
        home.openDay(5).click(AlertDialog.BUTTON_NEUTRAL)
        assertSharedAndRecorded(home, ShareEvent.DAY_SHARE)
    }

    @Test
    fun shareEventBeforeFabricStartsIsDropped() {
        // Fabric's stand-in lives as long as the test JVM: put it back to before the app starts it.
        a.a.a.a.c::class.java.getDeclaredField("started").apply { isAccessible = true }.setBoolean(null, false)
        Analytics.logEvent(ShareEvent.APP_SHARE)
        // No log line means the event never reached the recorder while the flag was false.
        assertTrue(ShadowLog.getLogsForTag("Answers").isEmpty())
    }
}
