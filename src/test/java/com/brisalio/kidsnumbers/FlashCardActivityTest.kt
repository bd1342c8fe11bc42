/*
 * Steps through the flash cards. Each card's caption must match both the label and the last spoken
 * text, and the card must show the number picture n and the card picture fl_ of the same number.
 * Back from card 1 wraps to 20, and next from 20 wraps to 1.
 */
package com.brisalio.kidsnumbers

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlashCardActivityTest {
    @Test
    fun cardsStepAndWrapBothWays() {
        Host.setUp()
        val flash = Host.open(R.id.btnFlash) as FlashCardActivity
        fun assertCard(number: Int, caption: String) {
            assertEquals(caption, flash.findViewById<TextView>(R.id.lblmessage).text)
            assertEquals(caption, Host.spoken)
            assertEquals("n$number", Host.picture(flash.findViewById(R.id.imgNumber)))
            assertEquals("fl_$number", Host.picture(flash.findViewById(R.id.imgCenter)))
        }
        assertCard(1, "One monkey")
        flash.findViewById<View>(R.id.btnBack).performClick()
        assertCard(20, "Twenty cars")
        flash.findViewById<View>(R.id.btnNext).performClick()
        assertCard(1, "One monkey")
        flash.findViewById<View>(R.id.btnNext).performClick()
        assertCard(2, "Two bananas")

        // Clearing first leaves only the sounds that the home press loads, which must be the
        // single tap.
        Host.sounds.clear()
        flash.findViewById<View>(R.id.btnHome).performClick()
        assertEquals(listOf("z_tap"), Host.sounds)
        assertTrue(flash.isFinishing)
    }
}
