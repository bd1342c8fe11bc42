/*
 * Shows a grid of the number images n1 to n20. Tapping one puts its image in the centre view,
 * speaks its number aloud and shows a popup overlay for one second, with the grid disabled
 * meanwhile. onCreate creates the speech engine and an ImageAdapter over the still empty
 * currentList. settingData then fills the list through setupData, sizes the grid from a dp width
 * and hands the list and a per-item width to that same adapter. currentList is the shared state:
 * the adapter draws it and the click handler indexes it by grid position.
 */
package com.brisalio.kidsnumbers

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.util.Locale

class CountActivity : AppCompatActivity() {

    var animals:ArrayList<String> = arrayListOf()
    var currentLevel:Int = 1
    var widthItem:Float = 0f
    var numberOfColumns = 4
    var numberOfRows = 4
    var count = 1
    lateinit var mTTS:TextToSpeech
    var mediaPlayer: MediaPlayer? = null
    var loaded :Boolean = false
    var currentList:ArrayList<String> = arrayListOf()
    var listSelected:ArrayList<Int> = arrayListOf()
    var first:String = ""
    var listCorrect:ArrayList<Int> = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_count)
        findViewById<FrameLayout>(R.id.pupImage).visibility = View.GONE

        // The init callback runs asynchronously, and the language is set to US English only when
        // setup did not report an error.
        mTTS = TextToSpeech(
            applicationContext, TextToSpeech.OnInitListener { status ->
                if (status != TextToSpeech.ERROR) {
                    mTTS.language = Locale.US
                }
            })

       // The adapter starts with the empty currentList. settingData swaps in the filled list later
       // and reads this adapter back from the grid, so it must run after this line.
       findViewById<GridView>(R.id.mainCollection).adapter = ImageAdapter(this,currentList,"")
        findViewById<GridView>(R.id.mainCollection).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ -> didSelectedItemGridview(position)
            }


        findViewById<Button>(R.id.btnHome).setOnClickListener {
            super.onBackPressed()
        }

        // The ad request is marked for child-directed treatment.
        var adRequest  = AdRequest.Builder().tagForChildDirectedTreatment(true).build()
        findViewById<AdView>(R.id.adViewConnect).loadAd(adRequest)

        settingData()



    }

    override fun onDestroy() {
        // Releases the speech engine's resources when the screen is destroyed.
        mTTS.shutdown()
        super.onDestroy()
    }
    fun didSelectedItemGridview(item:Int){
        val resID = resources.getIdentifier(currentList[item], "drawable", packageName)
        findViewById<ImageView>(R.id.imgCenter).setImageResource(resID)
        // Drops every n, in either case, from the resource name so only the digits are spoken; for
        // example n12 becomes 12.
        var selectItem = currentList[item].replace( "n","",true)
        // QUEUE_FLUSH discards speech still pending, so a quick second tap cuts off the first
        // number.
        mTTS.speak(selectItem, TextToSpeech.QUEUE_FLUSH, null)
        showPopup()
    }
    fun fadeOut() {
        var fadeOut  = AlphaAnimation(1.0f, 0.0f ).apply {
        duration= 1000
        repeatCount =0
        repeatMode = Animation.REVERSE
        }
        val view = findViewById<FrameLayout>(R.id.pupImage)
        view.startAnimation(fadeOut)
    }
    fun showPopup(){
        findViewById<FrameLayout>(R.id.pupImage).visibility =  View.VISIBLE
        // The grid stays disabled while the overlay is up, and the delayed task hides the overlay
        // and re-enables the grid after 1000 ms.
        findViewById<GridView>(R.id.mainCollection).isEnabled = false
        Handler().postDelayed({
            findViewById<FrameLayout>(R.id.pupImage).visibility =  View.GONE
            findViewById<GridView>(R.id.mainCollection).isEnabled = true
        }, 1000)

    }
    fun settingData(){
        setupData()
        var isTablet =  false
         if (!isTablet(this)) {
             numberOfRows = 5
             numberOfColumns = 4
             isTablet = false
         }else{
            numberOfRows = 5
            numberOfColumns = 4
            isTablet = true
        }

        var deviceWith = if (isTablet) 500f else 350f

        widthItem = (0f - ((numberOfColumns -1)*2) - 6)/numberOfColumns
        // The grid gets numberOfColumns columns, which is 4 here.
        findViewById<GridView>(R.id.mainCollection).numColumns =  numberOfColumns
        // Example at density 2.0: 350 dp becomes 700 px, and the grid is made 710 px wide.
        var newSize =  dpsToPixels(this,deviceWith.toInt())
        var layoutParams = findViewById<GridView>(R.id.mainCollection).layoutParams
        layoutParams.width = newSize +10
        findViewById<GridView>(R.id.mainCollection).layoutParams = layoutParams
        findViewById<GridView>(R.id.mainCollection).isVerticalScrollBarEnabled =  false
        findViewById<GridView>(R.id.mainCollection).isHorizontalScrollBarEnabled =  false
        var adap = findViewById<GridView>(R.id.mainCollection).adapter as? ImageAdapter
        adap?.imagelist = currentList
        // Each item's width takes 2 px per gap between columns plus 6 px off the width, then
        // splits the rest evenly with integer division: (700 - 6 - 6) / 4 = 172 px.
        adap?.widthItem =  ((newSize - ((numberOfColumns -1)*2) - 6)/numberOfColumns)
        findViewById<GridView>(R.id.mainCollection).invalidate()
        // Setting the adapter again makes the grid reload its items with the new list and width.
        findViewById<GridView>(R.id.mainCollection).adapter = adap
    }
    // Pixels -> dp
   fun convertPixelsToDp(px: Float, context: Context): Float {
        val resources: Resources = context.resources
        val metrics: DisplayMetrics = resources.getDisplayMetrics()
        // densityDpi divided by the 160 dpi baseline gives the scale, so 100 px at 320 dpi is 50
        // dp.
        val dp = px / (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
        return dp
    }
    private fun pixelsToDps(context: Context, pixels:Int):Int{
        val resources= context. resources

        // Uses the same scale as convertPixelsToDp, rounded to the nearest whole dp.
        return Math.round(pixels/ (resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()))
    }
    private fun dpsToPixels(activity: Activity, dps:Int):Int{
        val resources= activity.getResources()
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dps.toFloat(), resources.displayMetrics).toInt()
    }
    fun setupData(){
        animals = arrayListOf()
        animals.add("n1")
        animals.add("n2")
        animals.add("n3")
        animals.add("n4")
        animals.add("n5")
        animals.add("n6")
        animals.add("n7")
        animals.add("n8")
        animals.add("n9")
        animals.add("n10")
        animals.add("n11")
        animals.add("n12")
        animals.add("n13")
        animals.add("n14")
        animals.add("n15")
        animals.add("n16")
        animals.add("n17")
        animals.add("n18")
        animals.add("n19")
        animals.add("n20")
        // currentList points at the same list object as animals, not a copy.
        currentList = animals
    }
}
