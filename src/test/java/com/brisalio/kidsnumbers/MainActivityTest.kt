/*
 * Checks the menu screen of a launched app. Its four buttons and the banner must show. Each tap
 * loads the tap sound and starts its screen, while an interstitial is replaced only on some taps.
 * The store links must build market intents, or web intents when no store app can take them.
 */
package com.brisalio.kidsnumbers

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val buttons = listOf(R.id.btnCount, R.id.btnFlash, R.id.btnQuiz, R.id.btnPair)

    @Before
    fun setUp() = Host.setUp()

    @Test
    fun launcherIntentShowsTheMenu() {
        val main = Host.launch()
        for (button in buttons) assertTrue(main.findViewById<Button>(button).isShown)
        assertTrue(main.findViewById<View>(R.id.adView) is AdView)
    }

    @Test
    fun eachButtonPlaysTheTapAndOpensItsScreenWithTheAdOnTaps1And4() {
        val main = Host.launch()
        // The interstitial is read by reflection through its field name, so a changed value means
        // the shown ad was replaced.
        val adField = MainActivity::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }
        // Five taps: the four buttons, then the count button again, so the count screen is asked
        // for twice.
        val screens = listOf(CountActivity::class, FlashCardActivity::class, QuizActivity::class, PairNumberActivity::class, CountActivity::class)
        for ((tap, screen) in screens.withIndex()) {
            Host.sounds.clear()
            val ad = adField.get(main)
            main.findViewById<Button>((buttons + R.id.btnCount)[tap]).performClick()
            assertEquals(listOf("z_tap"), Host.sounds)
            // Reading nextStartedActivity removes it, so each pass sees only the intent from its
            // own tap.
            assertEquals(screen.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            // A shown ad is closed and replaced by a new one before the screen opens.
            if (tap == 0 || tap == 3) assertNotSame(ad, adField.get(main)) else assertSame(ad, adField.get(main))
        }
    }

    @Test
    fun storeLinksOpenTheirMarketPagesOrTheWebPages() {
        val main = Host.launch()
        main.gotostoredrawing()
        assertEquals("market://details?id=com.example.drawingpad", shadowOf(main).nextStartedActivity.dataString)
        main.gotostoreapp()
        assertEquals("market://developer?id=Example+Studio", shadowOf(main).nextStartedActivity.dataString)

        // Without a store app, the same page opens on the web.
        shadowOf(main.application).checkActivities(true)
        val browser = ComponentName("web", "Browser")
        shadowOf(main.packageManager).addActivityIfNotPresent(browser)
        // The fake browser takes only VIEW intents with the https scheme and the default category,
        // so market intents still find nothing.
        shadowOf(main.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        main.gotostoreapp()
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", shadowOf(main).nextStartedActivity.dataString)
    }
}
