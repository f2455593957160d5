/*
 * Wraps the Appodeal ad SDK in one object: initialize sets banner options and starts the SDK for
 * an Activity, and the other methods show a banner, resume it, or show a loaded interstitial.
 */
package com.calrera.plankchallenge.helpers

import android.app.Activity
import com.appodeal.ads.Appodeal
import com.calrera.plankchallenge.R

object AdManager {

    fun initialize(ctx: Activity) {
        Appodeal.setTesting(false)
        Appodeal.setSmartBanners(true)
        Appodeal.setBannerViewId(R.id.bottomAdBanner)
        Appodeal.disableWriteExternalStoragePermissionCheck()
        // Ad types are passed as raw Appodeal flags
        Appodeal.initialize(ctx, "YOUR_APPODEAL_APP_KEY", 7)
    }

    fun showBanner(ctx: Activity) {
        Appodeal.show(ctx, 64)
    }

    fun resumeBanner(ctx: Activity) {
        Appodeal.onResume(ctx, 64)
    }

    /**
     * The same flag is checked and then shown, so nothing appears until Appodeal reports that ad
     * type loaded.
     */
    fun showInterstitialIfLoaded(ctx: Activity) {
        if (Appodeal.isLoaded(3)) {
            Appodeal.show(ctx, 3)
        }
    }
}
