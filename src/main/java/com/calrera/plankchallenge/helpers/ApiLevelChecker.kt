/*
 * Reports whether the device runs Android KitKat (API 19) or newer.
 */
package com.calrera.plankchallenge.helpers

import android.os.Build

object ApiLevelChecker {
    val isKitKatOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
}
