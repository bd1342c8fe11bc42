/*
 * Checks the rate-us dialog, which is driven by the rate counter in the default shared
 * preferences. Each launch raises the counter, and the fourth launch shows the dialog. The
 * positive button opens the app's store page. The neutral button keeps the counter at 3, so the
 * next launch asks again. An offline launch at three moves past without asking.
 */
package com.brisalio.kidsnumbers

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read fresh on every access, defaulting to 0 before the first launch.
     */
    private val rate get() = PreferenceManager.getDefaultSharedPreferences(app).getInt("rate", 0)

    @Before
    fun setUp() = Host.setUp()

    private fun launchToDialog(): Pair<MainActivity, AlertDialog> {
        val main = Host.launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Rate us", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        return main to dialog
    }

    @Test
    fun fourthLaunchAsksAndSureOpensTheStore() {
        repeat(3) { Host.launch() }
        // Launches one to three show no dialog at all.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(3, rate)

        val (main, dialog) = launchToDialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The button's click handling is posted to the looper, so the looper must run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=com.brisalio.kidsnumbers", shadowOf(main).nextStartedActivity.dataString)
        assertEquals(4, rate)
    }

    @Test
    fun noThanksAsksAgainOnTheNextLaunch() {
        // commit writes synchronously, so the next launch reads 3.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("rate", 3).commit()
        launchToDialog().second.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, rate)
        launchToDialog()
    }

    @Test
    fun offlineAtThreeNeverAsks() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("rate", 3).commit()
        // A null active network makes the app see no connection.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        Host.launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(4, rate)
    }
}
