/*
 * Steps through twenty flash cards, one for each number from 1 to 20, each showing a number image,
 * a matching picture and a caption that is also spoken aloud. count holds the shared position: the
 * Next and Back buttons change it with wrap-around and then call updateData, which looks up images
 * by name and speaks the caption. mTTS is created in onCreate before the first updateData, since
 * updateData speaks through it. Each button press also plays a short tap sound through a player
 * that is replaced on every press.
 */
package com.brisalio.kidsnumbers

import android.media.MediaPlayer
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.util.Locale

class FlashCardActivity : AppCompatActivity() {
    /**
     * Holds the most recent tap-sound player; playSoundTouch replaces it and onDestroy releases
     * it.
     */
    var mediaPlayer: MediaPlayer? = null
    lateinit var mTTS:TextToSpeech
    /**
     * Current card number, kept in the range 1 to 20 by next and back.
     */
    var count = 1
    var number:ArrayList<ImageModel> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_card)
        var adRequest  = AdRequest.Builder().tagForChildDirectedTreatment(true).build()
        findViewById<AdView>(R.id.adViewConnect).loadAd(adRequest)

        mTTS = TextToSpeech(
            applicationContext, TextToSpeech.OnInitListener { status ->
                if (status != TextToSpeech.ERROR) {
                    mTTS.language = Locale.US
                }
            })

        setting()
        // Shows card 1 on launch.
        updateData(count)
    }

    override fun onDestroy() {
        mTTS.shutdown()
        // The ?. call skips release when no tap sound has been played yet.
        mediaPlayer?.release()
        super.onDestroy()
    }

    fun setting(){
        findViewById<Button>(R.id.btnHome).setOnClickListener {
            playSoundTouch()
            super.onBackPressed()
        }
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            playSoundTouch()
            next()
        }
        findViewById<Button>(R.id.btnBack).setOnClickListener {
            playSoundTouch()
            back()
        }

    }
    fun next(){
          // Wraps forward, so from 20 the next card is 1.
          if(count < 20)
            count++
          else{
            count = 1
        }
        updateData(count)
    }
    fun back(){
        // Wraps backward, so from 1 the previous card is 20.
        if(count > 1)
            count--
        else{
            count = 20
        }
        updateData(count)
    }
    fun updateData(index:Int){


        val fadeIn  = AlphaAnimation(0.0f, 1.0f).apply {
            interpolator = DecelerateInterpolator()
            duration= 600
        }

        val fadeOut = AlphaAnimation(1.0f, 0.0f).apply {
            interpolator = AccelerateInterpolator()
            startOffset = 0
            duration = 0
        }

        // Passing false lets each child animation keep its own interpolator. This one set is
        // attached to the number image, the picture and the caption.
        val animation = AnimationSet(false)
        animation.addAnimation(fadeIn)
        animation.addAnimation(fadeOut)

        findViewById<ImageView>(R.id.imgNumber).animation = animation

        findViewById<ImageView>(R.id.imgCenter).animation = animation
        findViewById<TextView>(R.id.lblmessage).animation = animation
        // An index outside 1 to 20 matches no branch, so the caption keeps its previous text.
        when(index){
            1-> findViewById<TextView>(R.id.lblmessage).text = "One monkey"
            2-> findViewById<TextView>(R.id.lblmessage).text = "Two bananas"
            3-> findViewById<TextView>(R.id.lblmessage).text = "Three apples"
            4-> findViewById<TextView>(R.id.lblmessage).text = "Four trees"
            5-> findViewById<TextView>(R.id.lblmessage).text = "Five parrots"
            6-> findViewById<TextView>(R.id.lblmessage).text = "Six flute"
            7-> findViewById<TextView>(R.id.lblmessage).text = "Seven cats"
            8-> findViewById<TextView>(R.id.lblmessage).text = "Eight flowers"
            9-> findViewById<TextView>(R.id.lblmessage).text = "Nine bears"
            10-> findViewById<TextView>(R.id.lblmessage).text = "Ten clocks"
            11-> findViewById<TextView>(R.id.lblmessage).text = "Eleven ball"
            12-> findViewById<TextView>(R.id.lblmessage).text = "Twelve cakes"
            13-> findViewById<TextView>(R.id.lblmessage).text = "Thirteen fish"
            14-> findViewById<TextView>(R.id.lblmessage).text = "Fourteen bread"
            15-> findViewById<TextView>(R.id.lblmessage).text = "Fifteen balloons"
            16-> findViewById<TextView>(R.id.lblmessage).text = "Sixteen pencils"
            17-> findViewById<TextView>(R.id.lblmessage).text = "Seventeen water jugs"
            18-> findViewById<TextView>(R.id.lblmessage).text = "Eighteen suns"
            19-> findViewById<TextView>(R.id.lblmessage).text = "Nineteen houses"
            20-> findViewById<TextView>(R.id.lblmessage).text = "Twenty cars"




        }



        // Images are found by name; for example index 7 loads n7 and fl_7. getIdentifier returns 0
        // when no drawable has that name.
        var resID = resources.getIdentifier("n" + index.toString(), "drawable", packageName)
        findViewById<ImageView>(R.id.imgNumber).setImageResource(resID)
        resID = resources.getIdentifier("fl_" + index.toString(), "drawable", packageName)
        findViewById<ImageView>(R.id.imgCenter).setImageResource(resID)

        // Speaks the caption set above. QUEUE_FLUSH cuts off any card still being read when the
        // user moves on.
        mTTS.speak(findViewById<TextView>(R.id.lblmessage).text?.toString(), TextToSpeech.QUEUE_FLUSH, null)

    }
    fun playSoundTouch() {

        // Releasing the previous player first means only one player is held at a time, even with
        // rapid taps.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.z_tap)
        // Non-looping, so the tap plays once.
        mediaPlayer!!.isLooping = false
        mediaPlayer!!.start()


    }
}
