/*
 * Plays the matching game on a grid of twenty tiles, ten pictures each used twice. A first tap
 * selects a tile and a second tap on it is ignored. A mismatch clears both selections with the
 * wrong sound. A match hides both tiles with the correct sound and applause. Clearing every pair
 * plays the win sound, animates the grid and deals a fresh board.
 */
package com.brisalio.kidsnumbers

import android.view.View
import android.widget.GridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PairNumberActivityTest {
    @Test
    fun mismatchMatchAndAFinishedBoard() {
        Host.setUp()
        val pair = Host.open(R.id.btnPair) as PairNumberActivity
        val grid = pair.findViewById<GridView>(R.id.mainCollection)
        val adapter = grid.adapter as ImageAdapter
        fun cell(i: Int) = adapter.getView(i, null, grid)
        fun tap(i: Int) = grid.performItemClick(null, i, i.toLong())
        fun assertBoard() {
            assertEquals(4, grid.numColumns)
            assertEquals(20, adapter.count)
            // Every picture name must appear exactly twice, so twenty cells hold ten pairs, and
            // the drawn cells must follow currentList in order.
            assertTrue(pair.currentList.groupingBy { it }.eachCount().values.all { it == 2 })
            assertEquals(pair.currentList, (0 until 20).map { Host.picture(cell(it).findViewById(R.id.imageColoring)) })
        }
        assertBoard()
        val board = pair.currentList
        // twin is the other tile of tile 0's pair, and other is any tile with a different picture;
        // the pairing rule guarantees both exist.
        val twin = (1 until 20).first { board[it] == board[0] }
        val other = (1 until 20).first { board[it] != board[0] }

        tap(0)
        tap(0)
        assertEquals(listOf(0), pair.listSelected)
        assertEquals(View.VISIBLE, cell(0).findViewById<View>(R.id.imgSelected).visibility)
        Host.sounds.clear()
        tap(other)
        assertEquals(listOf("z_tap", "wrong"), Host.sounds)
        assertEquals(View.GONE, cell(0).findViewById<View>(R.id.imgSelected).visibility)
        assertEquals(View.GONE, cell(other).findViewById<View>(R.id.imgSelected).visibility)

        tap(0)
        Host.sounds.clear()
        tap(twin)
        assertEquals(listOf("z_tap", "tap_correct"), Host.sounds.take(2))
        assertTrue(Host.sounds[2].startsWith("applause_"))
        for (i in listOf(0, twin)) assertEquals(View.GONE, cell(i).findViewById<View>(R.id.imageColoring).visibility)
        // Taps on tiles that are already matched must leave listCorrect unchanged.
        tap(0)
        tap(twin)
        assertEquals(listOf(0, twin), pair.listCorrect)

        val rest = (1 until 20).filter { it != twin }
        // Taps each remaining pair in turn, clearing sounds before each pair, so the last sound
        // after the last pair is the win.
        for (name in rest.map { board[it] }.distinct()) {
            Host.sounds.clear()
            rest.filter { board[it] == name }.forEach { tap(it) }
        }
        assertEquals("win", Host.sounds.last())
        assertNotNull(grid.animation)
        assertEquals(2, pair.count)
        assertBoard()
        assertEquals(View.VISIBLE, cell(0).findViewById<View>(R.id.imageColoring).visibility)

        pair.findViewById<View>(R.id.btnHome).performClick()
        assertTrue(pair.isFinishing)
    }
}
