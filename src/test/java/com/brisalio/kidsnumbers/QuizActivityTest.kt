/*
 * Exercises the quiz screen. Four distinct number pictures are offered, and the title asks for the
 * one at indexAnswer and is spoken later. A wrong tap only plays the wrong sound, while a right
 * tap plays applause, raises count and asks a new question. Leaving the screen must end the media
 * players and shut down text-to-speech.
 */
package com.brisalio.kidsnumbers

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuizActivityTest {
    private val answers = listOf(R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4)

    @Test
    fun wrongTapKeepsTheQuestionAndTheRightOneAsksANewOne() {
        Host.setUp()
        val quiz = Host.open(R.id.btnQuiz) as QuizActivity
        val title = quiz.findViewById<TextView>(R.id.lblTitle)
        val shown = answers.map { Host.picture(quiz.findViewById<ImageButton>(it)) }
        assertEquals(quiz.listAnswer, shown)
        assertEquals(4, shown.toSet().size)
        // The answer picture is named n<number>, so stripping n gives the number passed to text.
        assertEquals(quiz.text(quiz.listAnswer[quiz.indexAnswer].removePrefix("n").toInt()), title.text)
        assertTrue(title.text.startsWith("Touch number "))
        // The question is spoken only after the main looper advances 1.5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(title.text, Host.spoken)

        val question = title.text
        val right = quiz.indexAnswer
        Host.sounds.clear()
        // (right + 1) % 4 always picks a wrong button, wrapping index 3 to 0.
        quiz.findViewById<View>(answers[(right + 1) % 4]).performClick()
        assertEquals(listOf("wrong"), Host.sounds)
        assertEquals(question, title.text)
        assertEquals(right, quiz.indexAnswer)
        assertEquals(0, quiz.count)

        Host.sounds.clear()
        quiz.findViewById<View>(answers[right]).performClick()
        assertTrue(Host.sounds.single().startsWith("applause_"))
        assertEquals(1, quiz.count)
        assertEquals(quiz.text(quiz.listAnswer[quiz.indexAnswer].removePrefix("n").toInt()), title.text)
        // The applause player is kept so the next tap can be shown to end it.
        val applause = quiz.mediaPlayer!!
        quiz.findViewById<View>(answers[(quiz.indexAnswer + 1) % 4]).performClick()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(applause).state)

        quiz.findViewById<View>(R.id.btnHomeShape).performClick()
        assertTrue(quiz.isFinishing)
        val tap = quiz.mediaPlayer!!
        // Pausing, stopping and destroying the screen must shut down speech and end the last tap
        // player.
        Host.last.pause().stop().destroy()
        assertTrue(shadowOf(quiz.mTTS).isShutdown)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tap).state)
    }

    @Test
    fun everyNumberReadsTouchNumberAndItsName() {
        Host.setUp()
        val quiz = Host.open(R.id.btnQuiz) as QuizActivity
        for (number in 1..20) assertTrue(quiz.text(number), quiz.text(number).matches(Regex("Touch number [A-Z][a-z]+")))
        // 7 and 17 must read differently, so the teens need their own names.
        assertNotEquals(quiz.text(7), quiz.text(17))
    }
}
