/*
 * Runs a memory pairs game: a 5-by-4 grid holds ten names picked at random from a pool of twenty,
 * each placed twice, and the player taps two cells at a time to find matching pairs. onCreate
 * fills the pool, attaches an ImageAdapter to the grid and calls genLevel, which sizes the grid
 * and pushes a newly built list into that adapter. Each tap goes through didSelectedItemGridview,
 * which keeps the open pick in listSelected and matched cells in listCorrect, copies both into the
 * adapter and reattaches it to redraw. All feedback sounds share one MediaPlayer field, and
 * clearing the whole grid starts a new level.
 */
package com.brisalio.kidsnumbers

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.io.IOException
import java.util.Locale

class PairNumberActivity : AppCompatActivity() {

    var widthItem = 0.0f

    var animals : ArrayList<String> = ArrayList()

    var currentLevel = 1

    /**
     * Grid positions of the open pick; it holds zero or one index between taps, because a second
     * pick is resolved and cleared in the same call.
     */
    var listSelected : ArrayList<Int> = ArrayList()

    /**
     * Grid positions already matched, added two at a time; when its size reaches currentList.size
     * the level is won.
     */
    var listCorrect : ArrayList<Int> = ArrayList()

    var numberOfColumns = 4

    var numberOfRows = 4

    /**
     * Name under the first pick, compared with the second pick's name; each new first pick
     * overwrites it.
     */
    var first = ""

    /**
     * Incremented each time a grid is fully cleared.
     */
    var count = 1

    /**
     * Names in grid order, one per cell; genLevel rebuilds it so each chosen name appears exactly
     * twice.
     */
    var currentList : ArrayList<String> = ArrayList()

    lateinit var mTTS : TextToSpeech

    var loaded = false

    /**
     * Shared by every play method, each of which releases it before creating the next player;
     * onDestroy releases the last one.
     */
    var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pair_number)
        setupData()

        // The listener runs after construction returns, so mTTS is already assigned when it sets
        // US English, which happens only when init does not report ERROR.
        mTTS = TextToSpeech(applicationContext, TextToSpeech.OnInitListener { i->
            if (i != TextToSpeech.ERROR) {
                mTTS.language = Locale.US
            }
        })
        val gridview = findViewById<GridView>(R.id.mainCollection)
        // currentList is still empty here; genLevel later hands the adapter the real list.
        val adapter = ImageAdapter(this, currentList, "")
        gridview.adapter = adapter
        findViewById<GridView>(R.id.mainCollection).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                didSelectedItemGridview(position)
            }
        }
        // genLevel must run after the adapter is attached, because it reads the adapter back from
        // the grid to give it the new list.
        genLevel()

        findViewById<Button>(R.id.btnHome).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // Ads are requested with the child-directed flag set.
        val adRequest = AdRequest.Builder()
            .tagForChildDirectedTreatment(true)
            .build()
        findViewById<AdView>(R.id.adViewConnect).loadAd(adRequest)

    }

    override fun onResume() {
        super.onResume()
        // Only records that the activity has resumed at least once.
        if (!loaded) {
            loaded = true
        }
    }

    override fun onDestroy() {
        mTTS.shutdown()
        mediaPlayer?.release()
        super.onDestroy()
    }

    /**
     * Each play call releases the player started before it, so when one tap requests several
     * sounds only the last one started keeps playing; a winning tap ends on the win clip.
     */
    fun didSelectedItemGridview(select : Int) {
        // A cell already picked or matched cannot pair with itself or match again.
        if (listSelected.contains(select) || listCorrect.contains(select)) return
        playSoundTouch()
        val adapter = (findViewById<GridView>(R.id.mainCollection).adapter as? ImageAdapter)

        // Keeps the adapter on the list object genLevel last built, since genLevel replaces
        // currentList each level.
        adapter?.imagelist = currentList

        if (listSelected.size == 0) {
            adapter?.select1 = select
            first = currentList.get(select)
            listSelected.add(select)
        } else {
            if (listSelected.size == 1) {
                adapter?.select2 = select
                listSelected.add(select)
                // Names are compared rather than positions, because the two copies of a name sit
                // in different cells.
                if (first.equals(currentList.get(select))) {
                    playSoundTouchCorrect()
                    listCorrect.add(listSelected.first())
                    listCorrect.add(listSelected.last())
                    listSelected = ArrayList<Int>()
                    var a = ArrayList<String>()
                    a.add("applause_excellent")
                    a.add("applause_greatjob")
                    a.add("applause_intelligent")
                    a.add("applause_terrific")
                    a.add("applause_youdid")
                    playSoundWithName(a.random())
                    // With 20 cells, the tenth matched pair brings listCorrect to 20 and moves on
                    // to a new level.
                    if (listCorrect.size == currentList.size) {
                        fadeInOut()
                        playSoundTouchWin()
                        listCorrect = ArrayList<Int>()
                        first = ""
                        adapter?.select1 = -1
                        adapter?.select2 = -1
                        count = count + 1
                        genLevel()
                    }
                } else {
                    listSelected = ArrayList<Int>()
                    first = ""
                    adapter?.select1 = -1
                    adapter?.select2 = -1
                    playSoundTouchWrong()
                }
            } else {
                adapter?.select1 = -1
                adapter?.select2 = -1
                listSelected = ArrayList<Int>()
            }
        }

        // Resetting the adapter on the grid makes every cell rebind with the new pick and matched
        // state.
        adapter?.listCorrect = listCorrect
        findViewById<GridView>(R.id.mainCollection).invalidate()
        findViewById<GridView>(R.id.mainCollection).adapter = adapter
    }

    /**
     * Fades the grid in over the first second, then out from 1 s to 3 s; the animation is set on
     * the grid, not started directly.
     */
    fun fadeInOut() {
        val in_anim = AlphaAnimation(0.0f, 1.0f);
        in_anim.interpolator = DecelerateInterpolator();
        in_anim.duration = 1000;

        val out_anim = AlphaAnimation (1.0f, 0.0f);
        out_anim.interpolator = AccelerateInterpolator();
        out_anim.startOffset = 1000;
        out_anim.duration = 2000;

        // false lets each alpha step keep its own interpolator instead of sharing one.
        val animation = AnimationSet(false)
        animation.addAnimation(in_anim);
        animation.addAnimation(out_anim);
        findViewById<GridView>(R.id.mainCollection).animation = animation
    }

    /**
     * Both device branches give 5 rows by 4 columns; only the width differs, 320 dp on phones and
     * 450 dp on tablets.
     */
    fun genLevel() {
        listCorrect = ArrayList<Int>()
        listSelected = ArrayList<Int>()
        var widthGridview = 0f
        if (!isTablet(this)) {
            numberOfRows = 5
            numberOfColumns = 4
            widthGridview = 320f
        } else {
            numberOfRows = 5
            numberOfColumns = 4
            widthGridview = 450f
        }
        // Cell width subtracts three 2-unit gaps and 6 more, then divides by the columns: phone
        // (320 - 6 - 6) / 4 = 77, tablet (450 - 12) / 4 = 109.5.
        val widthOneIteamGridview = if (!isTablet(this)) {
            (widthGridview - (numberOfColumns - 1) * 2 - 6) / numberOfColumns
        } else (widthGridview - (numberOfColumns - 1) * 2 - 6) / numberOfColumns
        val height = widthOneIteamGridview * numberOfRows + 7 + (numberOfRows -1)*2
        widthItem = (widthOneIteamGridview-(numberOfColumns - 1) * 2 - 6) / numberOfColumns
        findViewById<GridView>(R.id.mainCollection).numColumns = numberOfColumns
        // Converts the dp width to pixels; the grid is then made 10 pixels wider than that.
        val width = dpsToPixels(this, widthGridview.toInt())
        val height1 = dpsToPixels(this, height.toInt())
        val params = findViewById<GridView>(R.id.mainCollection).layoutParams
        params.width = width+10
        findViewById<GridView>(R.id.mainCollection).layoutParams = params
        findViewById<GridView>(R.id.mainCollection).isVerticalScrollBarEnabled = false
        findViewById<GridView>(R.id.mainCollection).isHorizontalScrollBarEnabled = false
        // Number of distinct items; each one is placed twice on the grid
        var sizeData = numberOfRows * numberOfColumns
        // When rows and columns are both odd, one cell is dropped so the count stays even, e.g. 5
        // by 5 gives 24 cells and 12 names.
        if (numberOfColumns % 2 != 0 && numberOfRows % 2 != 0) {
            sizeData = ((numberOfRows * numberOfColumns) - 1)
        }
        sizeData = sizeData / 2
        var newData = ArrayList(animals)
        var currentDataTemp = ArrayList<String>()
        // Removing each pick from the copy keeps the names distinct; the pool must hold at least
        // sizeData names, or random() fails on an empty list.
        for (i in 0..sizeData-1) {
            val item = newData.random()
            currentDataTemp.add(item)
            newData.remove(item)
        }

        currentList = ArrayList(currentDataTemp)
        // Each name gets a second copy inserted before the first occurrence of a randomly chosen
        // entry, e.g. [a, b] can become [a, a, b] and then [b, a, a, b].
        for(item in currentDataTemp) {
            val item2 = currentList.random()
            val index = currentList.indexOf(item2)
            currentList.add(index, item)
        }
        val adapter = findViewById<GridView>(R.id.mainCollection).adapter as? ImageAdapter
        adapter?.imagelist = currentList
        // Pixel width per cell in integer math, e.g. at 640 pixels wide (640 - 12) / 4 = 157.
        adapter?.widthItem = (width - (numberOfColumns - 1) * 2 - 6) / numberOfColumns
        findViewById<GridView>(R.id.mainCollection).invalidate()
        findViewById<GridView>(R.id.mainCollection).adapter = adapter
    }

    /**
     * Divides by densityDpi over 160, e.g. 300 px at 480 dpi gives 100 dp.
     */
    fun convertPixelsToDp(px: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        val dp = px / (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
        return dp
    }

    /**
     * Same ratio as convertPixelsToDp, rounded to the nearest whole dp.
     */
    private fun pixelsToDps(context: Context, pixels: Int): Int {
        val r = context.resources
        return Math.round(pixels / (r.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()))
    }

    /**
     * applyDimension scales by display density and the result is truncated, e.g. 320 dp at density
     * 2.625 gives 840 px.
     */
    private fun dpsToPixels(activity: Activity, dps: Int): Int {
        val r = activity.resources
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps.toFloat(), r.displayMetrics)
        return px.toInt()
    }

    /**
     * Fixed pool of twenty names; each level draws half its cell count from it.
     */
    fun setupData() {
        animals = ArrayList()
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
    }

    /**
     * MediaPlayer.create returns null if the clip cannot be prepared, in which case the !! throws.
     */
    fun playSoundTouch() {
        if (mediaPlayer  != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }

        mediaPlayer = MediaPlayer.create(this, R.raw.z_tap)
        mediaPlayer!!.setLooping(false)
        mediaPlayer!!.start()
    }

    fun playSoundTouchCorrect() {
        if (mediaPlayer  != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }

        mediaPlayer = MediaPlayer.create(this, R.raw.tap_correct)
        mediaPlayer!!.setLooping(false)
        mediaPlayer!!.start()
    }

    fun playSoundTouchWrong() {
        if (mediaPlayer  != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }

        mediaPlayer = MediaPlayer.create(this, R.raw.wrong)
        mediaPlayer!!.setLooping(false)
        mediaPlayer!!.start()
    }

    fun playSoundTouchWin() {
        if (mediaPlayer  != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }

        mediaPlayer = MediaPlayer.create(this, R.raw.win)
        mediaPlayer!!.setLooping(false)
        mediaPlayer!!.start()
    }

    /**
     * Unlike the fixed-clip methods, this one resolves a raw resource by its name, so the name
     * must match a file in res/raw.
     */
    fun playSoundWithName(filename : String) {
        if(mediaPlayer  != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }

        mediaPlayer = MediaPlayer()
        val r = Uri.parse("android.resource://$packageName/raw/$filename")
        try {
            mediaPlayer?.setDataSource(this, r)
            mediaPlayer?.prepare()
            mediaPlayer?.start()
        } catch (e: IOException ) {
            e.printStackTrace()
        }
    }
}
