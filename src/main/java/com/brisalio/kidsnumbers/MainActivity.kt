/*
 * Runs a home screen whose four buttons each open a different activity. A tap plays a sound,
 * stores the choice in case and calls showInterstitial, which shows a ready interstitial on every
 * third tap and otherwise navigates at once. After an ad is shown, navigation waits for
 * onAdClosed, which first requests a replacement ad. Every ad request, banner or interstitial, is
 * marked child-directed. A launch counter in shared preferences decides when to offer a rating
 * dialog.
 */
package com.brisalio.kidsnumbers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

/**
 * The masked size classes are ordered, so >= LARGE is true for both large and xlarge screens.
 */
fun isTablet(ctx: Context): Boolean {
    return (ctx.getResources().getConfiguration().screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before onResume reads it; each new instance needs addActionAds, because
     * the listener belongs to one instance.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    var mediaPlayer: MediaPlayer? = null

    /**
     * Counts taps routed through showInterstitial; it starts at 0, so the first tap may already
     * show an ad.
     */
    var count = 0
    var idAds = "YOUR_INTERSTITIAL_AD_UNIT_ID"
    /**
     * Selects the target for pushVC: 1 count, 2 flash cards, 3 quiz, any other value pairs; each
     * button sets it before showInterstitial.
     */
    var case = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID")

        val adRequest = AdRequest.Builder().tagForChildDirectedTreatment(true).build()
        val mAdView = findViewById<AdView>(R.id.adView)
        mAdView.loadAd(adRequest)

        setting()

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = idAds
        val request = AdRequest.Builder().tagForChildDirectedTreatment(true).build()
        mInterstitialAd.loadAd(request)
        addActionAds()

        //rating app
        showRating()
    }

    override fun onResume() {
        super.onResume()
        // Builds and requests a new ad only when none is ready, for example after one was shown or
        // failed to load.
        if (!mInterstitialAd.isLoaded) {
            mInterstitialAd = InterstitialAd(this)
            mInterstitialAd.adUnitId = idAds
            val request = AdRequest.Builder().tagForChildDirectedTreatment(true).build()
            mInterstitialAd.loadAd(request)
            addActionAds()
        }
    }

    private fun showInterstitial() {
        // Trace: counts 0, 3, 6 show an ad if one is loaded, and 1, 2, 4, 5 navigate directly; if
        // no ad is ready at count 3, that turn is used up and the next chance is 6.
        if (mInterstitialAd.isLoaded && count % 3 == 0) {
            mInterstitialAd.show()
        } else {
            pushVC()
        }
        // Incremented on both branches, so a missed ad still advances the three-tap cycle.
        count++
    }

    fun addActionAds() {
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            // Nothing happens on failure; isLoaded stays false, so every tap falls through to
            // pushVC until onResume requests again.
            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
            }

            override fun onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // An interstitial is shown once, so a fresh one is requested before navigating; this
            // is the only navigation path when an ad was displayed.
            override fun onAdClosed() {
                mInterstitialAd = InterstitialAd(this@MainActivity)
                mInterstitialAd.adUnitId = idAds
                val request = AdRequest.Builder().tagForChildDirectedTreatment(true).build()
                mInterstitialAd.loadAd(request)
                addActionAds()
                pushVC()
            }
        }
    }

    /**
     * Reads case when called, so after an ad closes it opens the last button tapped.
     */
    fun pushVC() {
        if (case == 1) {
            val myIntent = Intent(this@MainActivity, CountActivity::class.java)
            startActivity(myIntent)
        } else if (case == 2) {
            val myIntent = Intent(this@MainActivity, FlashCardActivity::class.java)
            startActivity(myIntent)
        } else if (case == 3) {
            val myIntent = Intent(this@MainActivity, QuizActivity::class.java)
            startActivity(myIntent)
        } else {
            val myIntent = Intent(this@MainActivity, PairNumberActivity::class.java)
            startActivity(myIntent)
        }
    }

    fun setting() {
        findViewById<Button>(R.id.btnCount).setOnClickListener(View.OnClickListener {
            case = 1
            playSoundTouch()
            showInterstitial()
        })
        findViewById<Button>(R.id.btnFlash).setOnClickListener(View.OnClickListener {
            case = 2
            playSoundTouch()
            showInterstitial()
        })
        findViewById<Button>(R.id.btnQuiz).setOnClickListener(View.OnClickListener {
            case = 3
            playSoundTouch()
            showInterstitial()
        })
        findViewById<Button>(R.id.btnPair).setOnClickListener(View.OnClickListener {
            case = 4
            playSoundTouch()
            showInterstitial()
        })
    }

    /**
     * Runs once per onCreate. With "rate" at 0, launches one to three store 1, 2, 3; the fourth
     * shows the dialog if online. Accepting stores 4, so later launches count on from there and
     * never hit 3 again. Declining leaves 3, so the dialog returns next launch. Being offline at 3
     * stores 4 and ends the prompts.
     */
    fun showRating() {
        val number = getCache("rate")
        if (number == 3 && isNetworkAvailable()) {
            val builder = AlertDialog.Builder(this@MainActivity)
            builder.setTitle("Rate us")
            builder.setMessage("We're glad you're enjoying using our app! Would you mind giving us a review in the google play? It readlly helps us out! Thanks for your support :)")
            builder.setPositiveButton("Sure, take me there") { di, i ->
                gotostore()
                // The value 4 is written only when a network is present; otherwise it stays 3 and
                // the dialog repeats.
                if (isNetworkAvailable()) {
                    saveValueCache("rate", 4)
                }
            }
            builder.setNeutralButton("No, Thanks") { di, i -> }

            val dialog = builder.create()
            dialog.show()
        } else {
            saveValueCache("rate", getCache("rate") + 1)
        }
    }

    /**
     * Int values kept in the default shared preferences
     */
    fun getCache(key: String): Int {
        // A key that was never saved reads as 0.
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        return preferences.getInt(key, 0)
    }

    fun saveValueCache(key: String, value: Int) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = preferences.edit()
        editor.putInt(key, value)
        // commit writes synchronously, so a getCache right after sees the value.
        editor.commit()
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE)

        // Returns false when the service is unavailable or there is no active network.
        if (connectivityManager is ConnectivityManager) {
            val networkInfo = connectivityManager.getActiveNetworkInfo()
            return if (networkInfo == null) false else networkInfo.isConnected
        }

        return false
    }

    fun gotostore() {
        val packagename = getPackageName()
        try {
            // The market scheme needs a store app; if none handles it, ActivityNotFoundException
            // triggers the web URL instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)
                )
            )
        }
    }

    /**
     * Uses the same store-then-web fallback for a fixed package id.
     */
    fun gotostoredrawing() {
        val packagename = "com.example.drawingpad"
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + packagename))))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/details?id=" + packagename))))
        }
    }

    /**
     * Opens a developer page instead of an app page, with the same fallback.
     */
    fun gotostoreapp() {
        val packagename = "Example+Studio"
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(("market://developer?id=" + packagename))))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/developer?id=" + packagename))))
        }
    }

    override fun onDestroy() {
        // Releases the last tap sound; playSoundTouch keeps only one player at a time.
        mediaPlayer?.release()
        super.onDestroy()
    }

    fun playSoundTouch() {
        // Frees the previous player before creating one, so rapid taps never hold several players.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.z_tap)
        mediaPlayer!!.isLooping = false
        mediaPlayer!!.start()
    }

}
