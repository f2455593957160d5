/*
 * Shows the thirty challenge days as a list. Tapping a row opens a dialog with that day's
 * exercises or a rest notice, and its Done button checks the day, may show an interstitial and
 * refreshes the completion view. The action bar shares the app, resets progress, or opens a time
 * picker whose choice is stored in the PREFS file and turned into a daily alarm. Day numbers are
 * 1-based on screen and 0-based in the list and in the checked flags.
 */
package com.calrera.plankchallenge

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.calrera.plankchallenge.dialogs.ReminderTimePicker
import com.calrera.plankchallenge.exercise.Exercise
import com.calrera.plankchallenge.helpers.AdManager
import com.calrera.plankchallenge.helpers.AlarmScheduler
import com.calrera.plankchallenge.helpers.Analytics
import com.calrera.plankchallenge.helpers.ChallengeProgress
import com.calrera.plankchallenge.utils.readPref
import com.calrera.plankchallenge.utils.sharedPreferences

/**
 * The app's start: the 30 challenge days, the banner ad, and the action bar's Share, Reminder and
 * Reset.
 */
class HomeActivity : Activity(), ReminderTimePicker.OnTimeSelectedListener {

    /**
     * Private preferences file holding reminder-hourOfDay and reminder-minute; the tests open the
     * same name.
     */
    private val prefs = "com.calrera.plankchallenge.PREFS"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        a.a.a.a.c.start()
        val days = findViewById<ListView>(R.id.days)
        // Row labels for days 1 to 30; a row's position is one less than its day, hence the +1 on
        // click.
        days.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, (1..30).map { getString(R.string.day, it) })
        days.setOnItemClickListener { _, _, position, _ -> showDay(position + 1) }
        showCompletion()
        AdManager.initialize(this)
        AdManager.showBanner(this)
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after the first onCreate, so on launch the banner is requested
        // twice.
        AdManager.resumeBanner(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.share -> share(getString(R.string.share_app), Analytics.ShareEvent.APP_SHARE)
            // The picker opens at the stored time, or at 9:00 when nothing is stored yet.
            R.id.reminder -> ReminderTimePicker(this, this).showAt(
                sharedPreferences(prefs).readPref("reminder-hourOfDay", 9),
                sharedPreferences(prefs).readPref("reminder-minute", 0)
            )
            R.id.reset -> {
                ChallengeProgress.reset(this)
                // Refreshed at once, since reset clears the checked days that the completion view
                // depends on.
                showCompletion()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onTimeSelected(hour: Int, minute: Int) {
        sharedPreferences(prefs).edit().putInt("reminder-hourOfDay", hour).putInt("reminder-minute", minute).apply()
        // Cancelling first means that choosing a time again replaces the earlier alarm; the tests
        // expect exactly one to remain.
        AlarmScheduler.cancel(this)
        AlarmScheduler.scheduleDaily(this, hour, minute)
    }

    /**
     * Day N's plan: each exercise with the seconds that the day's array gives it, or a rest day
     * where the day has no array.
     */
    private fun showDay(day: Int) {
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(48, 24, 48, 0)
        val plan = ChallengeProgress.getDayExercises(this, day)
        if (plan == null) {
            content.addView(text(getString(R.string.rest_day)))
        } else {
            // plan[i] is the seconds for the i-th exercise in getAll() order; day 3, for instance,
            // gives the plank 30 seconds.
            Exercise.getAll().forEachIndexed { i, exercise ->
                content.addView(text(getString(exercise.titleRes)))
                content.addView(text(getString(exercise.descriptionRes)))
                content.addView(text(getString(R.string.seconds, plan[i])))
                val animation = ImageView(this)
                animation.setImageURI(ChallengeProgress.getDayUri(this, exercise.animationRes))
                content.addView(animation)
            }
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.day, day))
            .setView(content)
            .setPositiveButton(R.string.done) { _, _ ->
                ChallengeProgress.markDayChecked(this, day - 1)
                AdManager.showInterstitialIfLoaded(this)
                showCompletion()
            }
            .setNeutralButton(R.string.share) { _, _ ->
                share(getString(R.string.share_day, day), Analytics.ShareEvent.DAY_SHARE)
            }
            .show()
    }

    private fun text(value: String) = TextView(this).apply { text = value }

    private fun showCompletion() {
        findViewById<View>(R.id.challengeCompleted).visibility =
            if (ChallengeProgress.isChallengeCompleted(this)) View.VISIBLE else View.GONE
    }

    private fun share(text: String, event: Analytics.ShareEvent) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, getString(R.string.share)))
        // Logged as soon as the chooser starts, whether or not the user then sends anything.
        Analytics.logEvent(event)
    }
}
