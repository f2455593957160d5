/*
 * Stand-in for Answers' share event, under the obfuscated name that helpers/Analytics.kt calls.
 * Each setter stores one value and returns the event.
 */
package com.crashlytics.android.a

class ag {

    internal var method = ""
    internal var id = ""
    internal var description = ""
    internal var type = ""

    fun a(method: String) = apply { this.method = method }

    fun b(id: String) = apply { this.id = id }

    fun c(description: String) = apply { this.description = description }

    fun d(type: String) = apply { this.type = type }
}
