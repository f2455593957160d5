/*
 * Stand-in for the Appodeal ad network SDK: the members that helpers/AdManager.kt calls, with the
 * raw ad type flags it passes. There is no ad network here, so the types that initialize asked for
 * count as loaded, and an ad is a plain placeholder with the word "Ad".
 */
package com.appodeal.ads

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

object Appodeal {

    private const val INTERSTITIAL = 3
    private const val BANNER = 4
    private const val BANNER_VIEW = 64

    private var testing = false
    private var smartBanners = false
    private var storagePermissionCheck = true
    private var bannerViewId = 0
    private var loadedTypes = 0

    /**
     * Only stored here, and nothing in this stub reads it, whereas the Appodeal SDK's test mode
     * makes it serve test ads.
     */
    fun setTesting(testing: Boolean) { this.testing = testing }

    fun setSmartBanners(smartBanners: Boolean) { this.smartBanners = smartBanners }

    fun setBannerViewId(id: Int) { bannerViewId = id }

    fun disableWriteExternalStoragePermissionCheck() { storagePermissionCheck = false }

    /**
     * The app key is ignored here; the SDK needs it to identify the app.
     */
    fun initialize(activity: Activity, appKey: String, adTypes: Int) { loadedTypes = adTypes }

    fun isLoaded(adTypes: Int): Boolean = adTypes and loadedTypes == adTypes

    /**
     * Fills the banner view with the placeholder, or shows the interstitial placeholder dialog.
     * Returns whether something was shown.
     */
    fun show(activity: Activity, adTypes: Int): Boolean {
        if (adTypes == BANNER_VIEW && isLoaded(BANNER)) {
            val banner = activity.findViewById<ViewGroup>(bannerViewId) ?: return false
            val ad = TextView(activity)
            ad.text = "Ad"
            ad.gravity = Gravity.CENTER
            ad.setTextColor(Color.WHITE)
            ad.setBackgroundColor(Color.rgb(21, 101, 192))
            ad.minHeight = (50 * activity.resources.displayMetrics.density).toInt()
            banner.removeAllViews()
            banner.addView(ad)
            return true
        }
        if (adTypes == INTERSTITIAL && isLoaded(INTERSTITIAL)) {
            AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton(android.R.string.ok, null).show()
            return true
        }
        return false
    }

    fun onResume(activity: Activity, adTypes: Int) { show(activity, adTypes) }
}
