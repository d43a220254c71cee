/*
 * Checks that the manifest's launcher intent names InitialSplashActivity, and that once
 * Robolectric creates, starts and resumes that screen, some TextView on it shows the app's name.
 */
package com.chat.social.translator

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.chat.social.translator.uiScreens.navigation.InitialSplashActivity
import com.chat.social.translator.utils.MyTranslatorApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherIntentOpensTheSplash() {
        val app = RuntimeEnvironment.getApplication() as MyTranslatorApplication
        // A null launch intent here, which the !! turns into a failure, means the manifest
        // declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(InitialSplashActivity::class.java.name, launch.component!!.className)

        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()

        val texts = mutableListOf<String>()
        // Walks the view tree depth-first and collects the text of every TextView, including those
        // nested in groups.
        fun collect(view: android.view.View) {
            if (view is TextView) texts.add(view.text.toString())
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        println("${activity.javaClass.simpleName} shows: ${texts.joinToString(" | ")}")
        // The collected texts serve as the failure message, so a miss shows what was on screen.
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.app_name)))
    }
}
