/*
 * A number-recognition quiz screen that shows four number pictures as image buttons and asks the
 * child to touch the one named in a text prompt, which is also spoken. onCreate fills listNumber
 * through data() and then calls nextQuestion(), which picks four distinct keys, shuffles them and
 * records the slot of the correct one in indexAnswer. Each answer button compares its fixed slot
 * with indexAnswer, plays a cheering or a wrong sound, and asks a new question after a correct
 * pick. All three sound methods share the mediaPlayer field, and onDestroy releases it along with
 * the speech engine.
 */
package com.brisalio.kidsnumbers

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.io.IOException
import java.util.Locale

class QuizActivity : AppCompatActivity() {
    /**
     * Holds at most one player at a time; each play method releases the previous one before
     * assigning a new one, so a new sound cuts off the old instead of overlapping it.
     */
    var mediaPlayer: MediaPlayer? = null
    var count: Int = 0
    var numberQuestion:String? = null
    /**
     * Slot 0 to 3 of the correct picture; written by nextQuestion and compared by selectAnsA to
     * selectAnsD, which belong to buttons 1 to 4.
     */
    var indexAnswer:Int = 0
    var listNumber = arrayListOf<String>()
    var listAnswer = arrayListOf<String>()
    /**
     * Raised by one on every third correct answer.
     */
    var currentLevel = 0
    /**
     * Assigned in onCreate before nextQuestion schedules the first speak call; shut down in
     * onDestroy.
     */
    lateinit var mTTS: TextToSpeech
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)


        // Plays the tap sound and then goes back just as the system back button would.
        findViewById<Button>(R.id.btnHomeShape).setOnClickListener(){
            playSoundTouch()
            super.onBackPressed()

        }

        findViewById<ImageButton>(R.id.btnAnswer1).setOnClickListener {
            selectAnsA()
        }

        findViewById<ImageButton>(R.id.btnAnswer2).setOnClickListener {
            selectAnsB()
        }
        findViewById<ImageButton>(R.id.btnAnswer3).setOnClickListener {
            selectAnsC()
        }
        findViewById<ImageButton>(R.id.btnAnswer4).setOnClickListener {
            selectAnsD()
        }

        mTTS = TextToSpeech(applicationContext, TextToSpeech.OnInitListener { i ->
            if (i != TextToSpeech.ERROR) {
                // The language is set only when initialization does not report ERROR; otherwise it
                // is left unset.
                mTTS.language= Locale.US
            }
        })

        // Must run before nextQuestion(), which draws its four choices from listNumber.
        data()
        nextQuestion()

        // The request is marked as child-directed before the banner loads it.
        val adRequest = AdRequest.Builder()
            .tagForChildDirectedTreatment(true)
            .build()
        findViewById<AdView>(R.id.adViewShape).loadAd(adRequest)

    }

    override fun onDestroy() {
        // Frees the speech engine and whichever player mediaPlayer still holds.
        mTTS.shutdown()
        mediaPlayer?.release()
        super.onDestroy()
    }

    /**
     * Button 1 maps to slot 0, and selectAnsB, selectAnsC and selectAnsD repeat this logic for
     * slots 1, 2 and 3, so any scoring change must be made in all four. A wrong pick only plays a
     * sound and leaves the question and count unchanged.
     */
    fun selectAnsA(){
        if(indexAnswer == 0){
            playSoundCorrect()
            // count holds 0 to 2. Correct answers move it 0, 1, 2, and the third resets it to 0
            // and advances currentLevel. A new question follows either way.
            if(count < 2){
                count+=1
                nextQuestion()
            }else{
                count = 0
                currentLevel += 1
                nextQuestion()
            }
        }else{
            playSoundWrong()
        }
    }
    fun selectAnsB(){
        if(indexAnswer == 1){
            playSoundCorrect()
            if(count < 2){
                count+=1
                nextQuestion()
            }else{
                count = 0
                currentLevel += 1
                nextQuestion()
            }
        }else{
            playSoundWrong()
        }
    }

    fun selectAnsC(){
        if(indexAnswer == 2){
            playSoundCorrect()
            if(count < 2){
                count+=1
                nextQuestion()
            }else{
                count = 0
                currentLevel += 1
                nextQuestion()
            }
        }else{
            playSoundWrong()
        }
    }



    fun selectAnsD(){
        if(indexAnswer == 3){
            playSoundCorrect()
            if(count < 2){
                count+=1

                nextQuestion()
            }else{
                count = 0
                currentLevel += 1
                nextQuestion()
            }
        }else{
            playSoundWrong()
        }
    }
    /**
     * Picks one of five raw sound names at random and plays it from an android.resource URI built
     * from the package name, so each name must match a file in res/raw. prepare() blocks until the
     * player is ready. On IOException the trace is printed, no sound plays, and the unprepared
     * player stays in mediaPlayer until the next play call releases it.
     */
    fun playSoundCorrect() {

        var listSound = arrayListOf<String>("applause_excellent","applause_greatjob","applause_intelligent","applause_terrific","applause_youdid")

        val sound = listSound.random()


        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }

        mediaPlayer = MediaPlayer()
        val path = "android.resource://$packageName/raw/$sound"
        try {
            mediaPlayer?.setDataSource(this, Uri.parse(path))
            mediaPlayer?.prepare()

            mediaPlayer?.start()

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * MediaPlayer.create returns an already prepared player, so start can follow directly without
     * a prepare step.
     */
    fun playSoundWrong(){
        if (mediaPlayer != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.wrong)
        mediaPlayer!!.isLooping = false
        mediaPlayer!!.start()
    }


    /**
     * Same pattern as playSoundWrong, but with the tap sound.
     */
    fun playSoundTouch(){
        if (mediaPlayer != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.z_tap)
        mediaPlayer!!.isLooping = false
        mediaPlayer!!.start()
    }



    /**
     * Draws four distinct keys, reorders them with a second round of random draws, chooses one as
     * the answer, sets the prompt, schedules speech and assigns a drawable to each button by slot.
     */
    fun nextQuestion(){


        listAnswer = arrayListOf<String>()
        // Works on a copy so the removals below never shrink listNumber. At least four entries are
        // needed, since random() throws on an empty list.
        val listDataNumber = ArrayList(listNumber)

       // Each key occurs once in listNumber, so removing by value deletes exactly the drawn entry
       // and the four picks are distinct.
       var a = listDataNumber.random()
        this.listAnswer.add(a)
        listDataNumber.remove(a)

        val b = listDataNumber.random()
        this.listAnswer.add(b)
        listDataNumber.remove(b)

        val c = listDataNumber.random()
        this.listAnswer.add(c)
        listDataNumber.remove(c)

        val d = listDataNumber.random()
        this.listAnswer.add(d)
        listDataNumber.remove(d)

        // shuffle the four picked answers into a new order
        val lastAnswer = arrayListOf<String>()

        val x1 = listAnswer.random()
        lastAnswer.add(x1)
        listAnswer.remove(x1)

        val x2 = listAnswer.random()
        lastAnswer.add(x2)
        listAnswer.remove(x2)

        val x3 = listAnswer.random()
        lastAnswer.add(x3)
        listAnswer.remove(x3)

        // The fourth pick is the only entry left, so it needs no removal before listAnswer is
        // replaced.
        val x4 = listAnswer.random()
        lastAnswer.add(x4)


        listAnswer = lastAnswer

        // indexOf is exact because the entries are distinct. For example, with
        // ["n3","n17","n9","n1"] and "n9" drawn, indexAnswer becomes 2, so only selectAnsC counts
        // as correct.
        var randomCorrectAnswer = listAnswer.random()
        indexAnswer = listAnswer.indexOf(randomCorrectAnswer)

        // Strips the "n" prefix, ignoring case, so "n7" becomes 7 for text(). Every entry in
        // listNumber must be "n" plus digits, or toInt() throws NumberFormatException.
        var position = randomCorrectAnswer.replace("n", "",true).toInt()

        findViewById<TextView>(R.id.lblTitle).text = text(position)

        // need delay at the begin
        Handler().postDelayed(
            {
                mTTS.speak(
                    findViewById<TextView>(R.id.lblTitle).text.toString(),
                    TextToSpeech.QUEUE_FLUSH,
                    null
                )
            }, 1500)


        // Both branches give the same name, because listAnswer[indexAnswer] is
        // randomCorrectAnswer; each button shows the drawable named by its slot. getIdentifier
        // returns 0 when no drawable has that name.
        if(indexAnswer == 0){
            var resID = resources.getIdentifier(randomCorrectAnswer, "drawable", packageName)
            findViewById<ImageButton>(R.id.btnAnswer1).setImageResource(resID)
        }else{
            var resID = resources.getIdentifier(listAnswer[0], "drawable", packageName)
            findViewById<ImageButton>(R.id.btnAnswer1).setImageResource(resID)
        }
        if(indexAnswer == 1){
            var resID = resources.getIdentifier(randomCorrectAnswer, "drawable", packageName)
            findViewById<ImageButton>(R.id.btnAnswer2).setImageResource(resID)
        }else{
            var resID = resources.getIdentifier(listAnswer[1], "drawable", packageName)
            findViewById<ImageButton>(R.id.btnAnswer2).setImageResource(resID)
        }

        if(indexAnswer == 2){
            var resID = resources.getIdentifier(randomCorrectAnswer, "drawable", packageName)
            findViewById<ImageButton>(R.id.btnAnswer3).setImageResource(resID)
        }else{
            var resID = resources.getIdentifier(listAnswer[2], "drawable", packageName)
            findViewById<ImageButton>(R.id.btnAnswer3).setImageResource(resID)
        }
        if(indexAnswer == 3){
            var resID = resources.getIdentifier(randomCorrectAnswer, "drawable", packageName)
            findViewById<ImageButton>(R.id.btnAnswer4).setImageResource(resID)
        }else{
            var resID = resources.getIdentifier(listAnswer[3], "drawable", packageName)
            findViewById<ImageButton>(R.id.btnAnswer4).setImageResource(resID)
        }



    }
    fun data(){

        // The list is rebuilt from scratch, so calling data() again does not duplicate entries.
        // Each entry is "n" plus 1 to 20, used both as a drawable name and, once stripped, as the
        // key for text().
        listNumber = ArrayList<String>()
        this.listNumber.add("n1")
        this.listNumber.add("n2")
        this.listNumber.add("n3")
        this.listNumber.add("n4")
        this.listNumber.add("n5")
        this.listNumber.add("n6")
        this.listNumber.add("n7")
        this.listNumber.add("n8")
        this.listNumber.add("n9")
        this.listNumber.add("n10")

        this.listNumber.add("n11")
        this.listNumber.add("n12")
        this.listNumber.add("n13")
        this.listNumber.add("n14")
        this.listNumber.add("n15")
        this.listNumber.add("n16")
        this.listNumber.add("n17")
        this.listNumber.add("n18")
        this.listNumber.add("n19")
        this.listNumber.add("n20")

    }


    /**
     * Maps 1 to 20 to a prompt; any other value returns "", which leaves the label blank.
     */
    fun text(index: Int): String{

        when(index){
            1 -> return "Touch number One"
            2 -> return "Touch number Two"
            3 -> return "Touch number Three"
            4 -> return "Touch number Four"
            5 -> return "Touch number Five"
            6 -> return "Touch number Six"
            7 -> return "Touch number Seven"
            8 -> return "Touch number Eight"
            9 -> return "Touch number Nine"
            10 -> return "Touch number Ten"
            11 -> return "Touch number Eleven"
            12 -> return "Touch number Twelve"
            13 -> return "Touch number Thirteen"
            14 -> return "Touch number Fourteen"
            15 -> return "Touch number Fifteen"
            16 -> return "Touch number Sixteen"
            17 -> return "Touch number Seventeen"
            18 -> return "Touch number Eighteen"
            19 -> return "Touch number Nineteen"
            20 -> return "Touch number Twenty"

            else -> {
                return ""
            }
        }
    }

}
