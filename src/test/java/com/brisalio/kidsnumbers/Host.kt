/*
 * Shares one Robolectric host between the tests and the start. setUp empties sounds and makes the
 * shadow media player record the name of every raw sound it loads. launch and start build
 * activities from intents, and open taps a menu button on a fresh main screen and starts whatever
 * it launched. State lives in the object, so setUp must run before each test, and last keeps only
 * the newest controller.
 */
package com.brisalio.kidsnumbers

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource

/**
 * The host that the start and the tests give the app: Robolectric, where every sound is playable
 * and is recorded by its raw name, and activities start from the intents the app sends.
 */
object Host {
    /** The raw sounds loaded since [setUp], oldest first. */
    val sounds = mutableListOf<String>()

    fun setUp() {
        sounds.clear()
        val packageName = RuntimeEnvironment.getApplication().packageName
        val names = HashMap<DataSource, String>()
        for (field in R.raw::class.java.fields) {
            // MediaPlayer.create loads a sound by id, the app's own code by name.
            names[DataSource.toDataSource("android.resource://$packageName/${field.getInt(null)}")] = field.name
            names[DataSource.toDataSource("android.resource://$packageName/raw/${field.name}")] = field.name
        }
        // Called for each data source a media player is given; a source not in the map is recorded
        // as unknown, and the default MediaInfo stands for every sound.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            sounds += names[source] ?: "unknown"
            ShadowMediaPlayer.MediaInfo()
        }
    }

    /** Launches the activity that the manifest's launcher intent names. */
    fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Throws if the package has no launcher activity, and the cast fails if that activity is
        // not MainActivity.
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!) as MainActivity
    }

    /** The controller of the activity that [start] started last, to take it to its end. */
    lateinit var last: ActivityController<Activity>

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        // The activity class is the one named by the intent's component, so an intent without a
        // component throws here.
        last = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        // setup runs create, start, post-create, resume and visible before the activity is
        // returned.
        return last.setup().get()
    }

    /** What the app's text-to-speech said last. */
    val spoken: String? get() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText

    /** The name of the drawable that [view] shows, such as "n12". */
    fun picture(view: ImageView): String =
        view.resources.getResourceEntryName(shadowOf(view.drawable).createdFromResId)

    /** Taps a menu button and starts the screen that it asks for. */
    fun open(button: Int): Activity {
        val main = launch()
        main.findViewById<View>(button).performClick()
        // nextStartedActivity consumes the intent that the tap recorded; if the button started
        // nothing, it is null and start throws.
        return start(shadowOf(main).nextStartedActivity)
    }
}
