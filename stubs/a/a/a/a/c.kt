/*
 * Stand-in for Fabric, the analytics kit host, under the obfuscated name that helpers/Analytics.kt
 * calls. The real service can't be had here; this one only knows whether the app has started it.
 */
package a.a.a.a

object c {

    private var started = false

    /** The app starts Fabric once, when its home screen is created. */
    fun start() {
        started = true
    }

    /** True once the app has started Fabric; Analytics drops every event before that. */
    fun j(): Boolean = started
}
