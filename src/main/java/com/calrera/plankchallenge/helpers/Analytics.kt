package com.calrera.plankchallenge.helpers

import com.crashlytics.android.a.ag

/**
 * Utilities to facilitate tracking share events with Crashlytics Answers
 */
object Analytics {

    /**
     * The event is sent only when this check passes. Otherwise it is dropped without any error.
     */
    fun logEvent(event: ShareEvent) {
        if (a.a.a.a.c.j()) {
            // Each enum field maps to one builder call. Changing the order of the fields in the
            // enum constructor does not change this mapping.
            com.crashlytics.android.a.b_2.c().a(ag()
                .b(event.eventId)
                .a(event.eventMethod)
                .d(event.eventType)
                .c(event.eventDescription))
        }
    }

    /**
     * Share and promotion event types
     */
    enum class ShareEvent(val eventId: String, val eventType: String,
                          val eventMethod: String, val eventDescription: String) {

        /** Sharing the app from the action bar   */
        APP_SHARE("1001", "Share", "ActionBar", "App promotion"),

        /** Sharing the progress of a challenge day    */
        DAY_SHARE("1002", "Share", "Day progress", "Challenge progress promotion");
    }
}
