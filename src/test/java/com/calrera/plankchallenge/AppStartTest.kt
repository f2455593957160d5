/*
 * Finds the launcher activity through the package manager instead of naming it, builds it with
 * Robolectric, and checks the thirty day rows and the banner's Ad view before rendering the
 * window.
 */
package com.calrera.plankchallenge

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as the launcher would and saves its home screen to target/home.png (the README's
 * start command).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun launcherOpensHomeWithDaysAndBanner() {
        val app = RuntimeEnvironment.getApplication()
        // !! fails the test at once when the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val home = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
            .setup().get()

        assertEquals(30, home.findViewById<ListView>(R.id.days).adapter.count)
        val banner = home.findViewById<ViewGroup>(R.id.bottomAdBanner).getChildAt(0) as TextView
        assertEquals("Ad", banner.text)

        val screen = home.window.decorView
        // setup has laid the window out, so the decor view has a real size, and native graphics
        // mode makes draw paint actual pixels.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // outputStream throws if the target directory does not exist.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
