/*
 * Stand-in for Answers, the event tracker, under the obfuscated name that helpers/Analytics.kt
 * calls. There is no analytics service here: a recorded event is written to the Android log.
 */
package com.crashlytics.android.a

import android.util.Log

object b_2 {

    /** The one instance. */
    fun c(): b_2 = this

    /** Records a share event. */
    fun a(event: ag) {
        Log.i("Answers", "share id=${event.id} method=${event.method} type=${event.type} description=${event.description}")
    }
}
