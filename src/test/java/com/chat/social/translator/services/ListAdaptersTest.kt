/*
 * Robolectric tests for four pieces: the overlay menu adapter, the language list adapter with its
 * filter, the media picker adapter with ad rows, and the gallery screen that returns a picked
 * image. Views are checked after a real measure and layout. lay() sizes a RecyclerView to 1000 by
 * 20000 pixels so every row is bound at once, row() fetches a bound row by position, and await()
 * polls the main looper until a value appears. Each test clicks rows and compares callbacks,
 * visibility, flags and results with expected values.
 */
package com.chat.social.translator.services

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper.getMainLooper
import android.content.ContentValues
import android.provider.MediaStore.Images.Media.DATE_ADDED
import android.provider.MediaStore.Images.Media.DISPLAY_NAME
import android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.social.translator.R
import com.chat.social.translator.services.overlays.OverlayMenuAdapter
import com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation.Language
import com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation.activities.MediaPickerAdapter
import com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation.activities.PickerGalleryActivity
import com.chat.social.translator.utils.MyTranslatorApplication
import model.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListAdaptersTest {
    private val app = RuntimeEnvironment.getApplication() as MyTranslatorApplication

    private fun RecyclerView.lay() = apply {
        // The tall height lets all rows of these lists be laid out together; call it again after
        // data changes to rebind the rows.
        measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(20000, EXACTLY)); layout(0, 0, 1000, 20000)
    }
    private fun rv(a: RecyclerView.Adapter<*>) =
        RecyclerView(app).apply { layoutManager = LinearLayoutManager(app); adapter = a }.lay()
    /**
     * Fails with a null-pointer error if the position has not been laid out.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * The resource id the flag drawable was created from, so flags are compared by resource rather
     * than by pixels.
     */
    private fun View.flag() = shadowOf(findViewById<ImageView>(R.id.flagImage).drawable).createdFromResId
    /**
     * Each round advances the main looper 20 ms and sleeps 10 ms. Past 10 s, check() throws, so a
     * missing value fails the test instead of hanging.
     */
    private fun <T> await(get: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20))
            get()?.let { return it }
            check(System.currentTimeMillis() < end); Thread.sleep(10)
        }
    }

    @Test
    fun overlayMenuRowsBadgeArrowAndTap() {
        val taps = mutableListOf<String>()
        val icon = app.getDrawable(R.drawable.ic_global)
        val adapter = OverlayMenuAdapter(app) { taps += it }
        // Six titles, t0 to t5, share one icon.
        adapter.submitList((0..5).map { "t$it" to icon })
        val list = rv(adapter)
        assertEquals(6, list.childCount)
        for (i in 0..5) {
            val row = list.row(i)
            assertEquals("t$i", row.findViewById<TextView>(R.id.tvTitle).text.toString())
            // The icon is set as the start compound drawable of the title and is the same instance
            // that was passed in.
            assertTrue(row.findViewById<TextView>(R.id.tvTitle).compoundDrawablesRelative[0] === icon)
            // Only row 4 shows the premium badge, and rows 3 to 5 show the forward arrow.
            assertEquals("row $i", i == 4, row.shown(R.id.icpremium))
            assertEquals("row $i", i >= 3, row.shown(R.id.icForward))
        }
        list.row(4).performClick()
        // A tap reports the row's title.
        assertEquals(listOf("t4"), taps)

        // commit() writes synchronously, so the rebound row already sees the premium flag and
        // hides the badge.
        app.getSharedPreferences("PURCHASE_PREFS", 0).edit().putBoolean("IS_PREMIUM_USER", true).commit()
        adapter.notifyDataSetChanged()
        assertTrue(!list.lay().row(4).shown(R.id.icpremium))
    }

    private val english = Language("English", "gb", "en")
    private val french = Language("French", "fr", "fr")
    private val events = mutableListOf<String>()
    /**
     * The callbacks append "found <hasItems>" for each published filter result and the language
     * name for each selection, so events records them in order.
     */
    private fun languages(list: List<Language>, selected: String) =
        LanguageListAdapter(app, list, 1, selected).apply {
            setListener(object : LanguageListAdapter.LanguageSelectionListener {
                override fun onResultsPublished(hasItems: Boolean) { events += "found $hasItems" }
                override fun onLanguageSelected(language: Language) { events += language.name }
            })
        }

    @Test
    fun languageRowsHeadersFlagsAndSelection() {
        val detect = Language(app.getString(R.string.detect_language), "auto", "auto")
        val defaults = Language(app.getString(R.string.default_languages), "gb", "en")
        val plc = Language("Pick", "plc", "")
        // Rows 1 and 2 are the header entries, matched by their names from string resources. The
        // other four are regular language rows, two of them with the "plc" code.
        val list = rv(languages(listOf(plc, detect, defaults, english, french, plc.copy(name = "Other")), "English"))

        // The two headers are plain TextViews and use different text colours.
        assertEquals(0xFF08C690.toInt(), (list.row(1) as TextView).currentTextColor)
        assertEquals(detect.name, (list.row(1) as TextView).text.toString())
        assertEquals(0xFF3D5AFE.toInt(), (list.row(2) as TextView).currentTextColor)
        // Both "plc" rows share a code, yet the first gets select_language and the last, named
        // Other, gets ic_global; gb and fr map to their flag drawables.
        assertEquals(R.drawable.select_language, list.row(0).flag())
        assertEquals(R.drawable.flag_gb, list.row(3).flag())
        assertEquals(R.drawable.flag_fr, list.row(4).flag())
        assertEquals(R.drawable.ic_global, list.row(5).flag())
        assertEquals("French", list.row(4).findViewById<TextView>(R.id.languageName).text.toString())
        // Headers are skipped because they have no selectedIcon. Only the row named English, the
        // selected name passed to the adapter, shows it.
        assertEquals(listOf(false, false, false, true, false, false), (0..5).map { it != 1 && it != 2 && list.row(it).shown(R.id.selectedIcon) })

        list.row(3).performClick()
        // Tapping the language that is already selected reports nothing.
        assertEquals(listOf<String>(), events)
        list.row(4).performClick()
        assertEquals(listOf("French"), events)
        // Laying out again rebinds the rows, so the tick now shows on French only.
        list.lay()
        assertTrue(list.row(4).shown(R.id.selectedIcon) && !list.row(3).shown(R.id.selectedIcon))
    }

    @Test
    fun languageFilterMatchesAnyCaseOnceAndResets() {
        val all = listOf(english, french, Language("French", "ca", "fr"), Language("Frisian", "nl", "fy"))
        val adapter = languages(all, "English")
        // Builds a new RecyclerView on each call, so the names come from freshly bound rows.
        val names = { val l = rv(adapter); (0 until adapter.itemCount).map { l.row(it).findViewById<TextView>(R.id.languageName).text.toString() } }
        fun filter(q: String): List<String> {
            // events is cleared first so await() waits for this query's published result rather
            // than an older one.
            events.clear(); adapter.filter.filter(q); await { events.firstOrNull() }; return names()
        }
        // The filtering step runs on a worker thread: the rows change only when the results are published.
        val filter = adapter.filter
        // Running performFiltering alone leaves itemCount at 4, showing that the rows change only
        // in the publish step.
        filter.javaClass.getDeclaredMethod("performFiltering", CharSequence::class.java).apply { isAccessible = true }.invoke(filter, "fR")
        assertEquals(4, adapter.itemCount)
        // The match ignores case and lists each name once, so the two French entries give one row.
        assertEquals(listOf("French", "Frisian"), filter("fR"))
        assertEquals(listOf("found true"), events)
        assertEquals(listOf<String>(), filter("xyz"))
        assertEquals(listOf("found false"), events)
        // An empty query restores every entry, duplicates included.
        assertEquals(listOf("English", "French", "French", "Frisian"), filter(""))
        assertEquals(listOf("found true"), events)
        filter("sh")
        // resetFilteredList brings back all four entries after a query that matched only English.
        adapter.resetFilteredList()
        assertEquals(4, adapter.itemCount)
    }

    /**
     * Inserts n MediaStore images named 0.png, 1.png and so on, then sets each one's DATE_ADDED to
     * its index so their order is fixed. It then starts the gallery activity and returns the URIs
     * together with the activity.
     */
    private fun gallery(n: Int) = List(n) {
        val r = app.contentResolver
        r.insert(EXTERNAL_CONTENT_URI, ContentValues().apply { put(DISPLAY_NAME, "$it.png") })!!
            .also { u -> r.update(u, ContentValues().apply { put(DATE_ADDED, it) }, null, null) }
    } to Robolectric.buildActivity(PickerGalleryActivity::class.java).setup().get()

    @Test
    fun mediaPickerThumbnailsAdsAndSelection() {
        var ads = 0
        // The fake counts native-ad requests and reports each one as failed at once.
        app.adManager = object : admanager.AdManager(app) {
            override fun loadNativeAd(context: android.content.Context, key: String, container: FrameLayout, callback: (Boolean) -> Unit) { ads++; callback(false) }
        }
        val file = File(app.cacheDir, "a.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val items = List(15) { MediaItem(Uri.fromFile(file)) }
        val picks = mutableListOf<Boolean>()
        val activity = gallery(0).second
        // The selection callback receives a Boolean for each pick; the test only records it.
        val adapter = MediaPickerAdapter(activity, items) { picks += it }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list, ViewGroup.LayoutParams(-1, 20000))
        await { list.findViewHolderForAdapterPosition(14) }
        // Fifteen items give 17 positions, two of them ad rows, and each ad row requests an ad
        // once.
        assertEquals(2, ads)
        // Position 13 is an ad row whose failed load leaves it hidden.
        assertEquals(View.GONE, list.row(13).visibility)
        adapter.notifyDataSetChanged()
        await { list.findViewHolderForAdapterPosition(14) }
        // Rebinding every row requests no further ads, so the count stays at 2.
        assertEquals(2, ads)
        val image = { i: Int -> list.row(i).findViewById<ImageView>(R.id.imageView) }
        // Thumbnails load asynchronously, so the test waits for the first drawable.
        await { image(0).drawable }

        list.row(0).performClick()
        list.row(1).performClick()
        // Each tap reports true, and the second pick replaces the first: only row 1 shows the
        // check, is dimmed to 0.5 and is returned by getSelectedMedia.
        assertEquals(listOf(true, true), picks)
        assertEquals(listOf(1f, 0.5f), listOf(image(0).alpha, image(1).alpha))
        assertTrue(list.row(1).shown(R.id.checkIcon) && !list.row(0).shown(R.id.checkIcon))
        assertTrue(adapter.getSelectedMedia() === items[1])
        assertEquals(17, adapter.itemCount)
        // Position 16 maps to items[14] because two ad positions come before it.
        await { list.findViewHolderForAdapterPosition(16) }.itemView.performClick()
        assertTrue(adapter.getSelectedMedia() === items[14])
    }

    @Test
    fun galleryListsDeviceImagesAroundAdRowsAndReturnsThePick() {
        // Fourteen images give 16 positions, two of them ad rows, in the RecyclerView the activity
        // sets as its content.
        val (images, activity) = gallery(14)
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        assertEquals(16, list.adapter!!.itemCount)
        // Row 4 is expected to return images[10]; the activity sets RESULT_OK with that URI and
        // finishes.
        list.row(4).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(images[10], shadowOf(activity).resultIntent.data)
        assertTrue(activity.isFinishing)
    }
}
