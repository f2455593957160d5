/*
 * Posts a reminder notification whenever this receiver gets a broadcast; the intent's contents are
 * not read. On Android O and later it first registers a channel under channelId, and the builder
 * uses the same id, so the two must stay equal or the notification has no channel to post to.
 * Tapping the notification opens HomeActivity in a new task through a PendingIntent. Because
 * notificationId is fixed, each new reminder replaces the one already shown instead of stacking.
 */
package com.calrera.plankchallenge.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.calrera.plankchallenge.HomeActivity
import com.calrera.plankchallenge.R
import com.calrera.plankchallenge.utils.notificationManager
import com.calrera.plankchallenge.utils.stringOf

class AlarmNotifyBroadcast : BroadcastReceiver() {

    /**
     * Used only as the channel's user-visible name on O and later, not as the notification's
     * title.
     */
    private val title = "fitness:AbsChallenge"
    private val channelId = "absChallenge:notification"
    private val action = "intent::ACTION_NOTIFICATION"
    /**
     * Together with the intent, this fixed code identifies the PendingIntent, so every alarm
     * reuses the same one and FLAG_UPDATE_CURRENT refreshes it in place.
     */
    private val requestCode = 8008
    private val notificationId = 1001



    override fun onReceive(ctx: Context, intent: Intent) {
        val notificationSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


        // Recreating a channel that already exists keeps the settings it was first created with,
        // so changes to lights, vibration or importance here won't reach existing installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                title,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(true)
            notificationChannel.lightColor = Color.RED
            ctx.notificationManager().createNotificationChannel(notificationChannel)
        }

        // Below O, NotificationCompat ignores the channel id.
        val notificationBuilder = NotificationCompat.Builder(ctx, channelId)
            .setContentTitle(ctx.stringOf(R.string.app_name))
            .setContentText(ctx.stringOf(R.string.msg_reminder))
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(getSmallIconRes())
            .setLargeIcon(getLargeIcon(ctx))
            .setSound(notificationSoundUri)
            .setContentIntent(buildContentIntent(ctx))

        ctx.notificationManager().notify(notificationId, notificationBuilder.build())
    }

    private fun getSmallIconRes(): Int = R.drawable.ic_notification

    /**
     * The launcher bitmap is decoded again on every broadcast.
     */
    private fun getLargeIcon(context: Context): Bitmap = BitmapFactory.decodeResource(
        context.resources,
        R.mipmap.ic_launcher
    )

    private fun buildContentIntent(context: Context): PendingIntent {
        val i = Intent(context, HomeActivity::class.java)
        i.action = action
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TASK drops the
        // existing task, so HomeActivity becomes its only activity.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        return PendingIntent.getActivity(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
