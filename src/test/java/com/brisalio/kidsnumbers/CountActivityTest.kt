/*
 * Drives the counting screen opened from the menu. It checks a four-column grid of twenty number
 * pictures, then taps two cells and follows the popup through its one-second life on Robolectric's
 * paused main looper, and finally presses home. Host.setUp must run first so that picture names
 * and the spoken text come from a fresh host.
 */
package com.brisalio.kidsnumbers

import android.os.Looper
import android.view.View
import android.widget.GridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CountActivityTest {
    @Test
    fun tappedNumberShowsInThePopupIsSpokenAndHidesAfterOneSecond() {
        Host.setUp()
        val count = Host.open(R.id.btnCount) as CountActivity
        val grid = count.findViewById<GridView>(R.id.mainCollection)
        val popup = count.findViewById<View>(R.id.pupImage)
        assertEquals(4, grid.numColumns)
        assertEquals(20, grid.adapter.count)
        // Cell i shows picture n(i+1), so cell 11 shows n12.
        for (i in 0 until 20) assertEquals("n${i + 1}", Host.picture(grid.adapter.getView(i, null, grid).findViewById(R.id.imageColoring)))
        assertEquals(View.GONE, popup.visibility)

        // Each pair is a cell index and the number it must show and say.
        for ((cell, number) in listOf(11 to "12", 0 to "1")) {
            grid.performItemClick(null, cell, cell.toLong())
            assertEquals("n$number", Host.picture(count.findViewById(R.id.imgCenter)))
            assertEquals(number, Host.spoken)
            assertEquals(View.VISIBLE, popup.visibility)
            assertFalse(grid.isEnabled)
            // The looper advances exactly: at 999 ms the popup still shows, and one more
            // millisecond hides it and re-enables the grid.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
            assertEquals(View.VISIBLE, popup.visibility)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
            assertEquals(View.GONE, popup.visibility)
            assertTrue(grid.isEnabled)
        }

        count.findViewById<View>(R.id.btnHome).performClick()
        assertTrue(count.isFinishing)
    }
}
