/*
 * Holds the steps both onboarding tests share: dictionary refresh, finding and tapping text in
 * dialog fragments, running a picker activity started for a result, choosing a list row and
 * picking an uploaded photo. Each helper waits both for what it acts on and for its effect, so
 * calls can be chained in the order a form needs. pick builds the picker itself with Robolectric
 * and hands its result back through receiveResult. Nested pickers therefore work by passing the
 * current picker as from.
 */
package com.alberix.huilaidian.nagent.merchant.income

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.AboutUsActivity
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import net.welvenia.android.uikit.form.UIKitFormItemImage
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.io.File

/** Steps of the onboarding screens (进件) that the small-merchant and the company tests share */
abstract class IncomeTest : AppTest() {

    /** The bank, area and MCC tables, filled as the app does it: 我的 → 关于 → 检查更新 */
    protected fun refreshDictionaries(main: MainContentActivity) {
        main.findViewById<View>(R.id.rb_me).tap()
        main.findViewById<View>(R.id.itemAboutUs).tap()
        open(AboutUsActivity::class.java).findViewById<View>(R.id.btn_check_new_version).tap()
        // The refresh counts as done only when all three stored versions match at the same time,
        // not when the first one does.
        waitFor { mapOf("AREA" to "1.1.3", "INDUSTRY_INFO" to "1.0.1", "BANK" to "1.0.1").all { AppConfig.getStringValue("KEY_VERSION_${it.key}_OLD") == it.value } }
    }

    /**
     * Depth first; returns the first TextView whose text equals the given text, or null when there
     * is none.
     */
    protected fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** The view showing [text] in the open dialog fragments of [activity] */
    protected fun dialogText(activity: FragmentActivity, text: String): View? {
        // all walks child fragment managers too, so dialogs shown by a fragment are found as well
        // as the activity's own.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // Only DialogFragments whose dialog exists are searched, through the dialog window's decor
        // view; a plain Dialog not held by a fragment is not found here.
        return all(activity.supportFragmentManager).filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }.firstNotNullOfOrNull { find(it, text) }
    }

    /** Taps [text] in a dialog of [activity] once it shows, and waits for the dialog to close */
    protected fun tapDialog(activity: FragmentActivity, text: String) {
        waitFor { dialogText(activity, text) != null }
        dialogText(activity, text)!!.tap()
        // Waiting for the text to go makes the next step run after the dialog closed; if the same
        // text stays on screen, this wait is never met.
        waitFor { dialogText(activity, text) == null }
    }

    /** Opens the picker that [from] started for a result, lets [choose] pick in it, and hands its result back to [from] */
    protected fun <T : Activity> pick(from: Activity, cls: Class<T>, choose: T.() -> Unit) {
        var started: ShadowActivity.IntentForResult? = null
        // Polls the intents started for a result until one targets cls; each read takes an intent
        // off Robolectric's list, so starts of other classes in between are dropped.
        waitFor { started = shadowOf(from).nextStartedActivityForResult; started?.intent?.component?.className == cls.name }
        // nextStarted() is called and its result dropped; the picker is built from the recorded
        // intent instead.
        nextStarted()
        // setup() takes the picker through create, start and resume with the intent the app built.
        val picker = Robolectric.buildActivity(cls, started!!.intent).setup().get()
        picker.choose()
        waitFor { picker.isFinishing }
        // The picker's result code and data reach from as if the picker had returned through the
        // system.
        shadowOf(from).receiveResult(started!!.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Taps the row of a picker's list that shows [text] */
    protected fun Activity.row(text: String) {
        val list = findViewById<ListView>(R.id.list_item)
        // Builds each adapter row's view to search it, so rows not laid out are found too; the
        // position is looked up again at the click.
        fun position() = (0 until (list.adapter?.count ?: 0)).firstOrNull { find(list.adapter.getView(it, null, list), text) != null }
        waitFor { position() != null }
        Thread.sleep(510)
        list.performItemClick(null, position()!!, 0)
    }

    /** Picks a photo for [imageId] from the gallery (a file the test gives) and waits for its upload */
    protected fun BasePhotoActivity.photo(imageId: Int, photos: () -> List<PhotoImageBean>) {
        findViewById<UIKitFormItemImage>(imageId).imageView.tap()
        // When isFistShowCommitRemind is set, a reminder dialog comes first and must be dismissed.
        if (isFistShowCommitRemind) tapDialog(this, "我知道了")
        waitFor { dialogText(this, "从相册选择") != null }
        dialogText(this, "从相册选择")!!.tap()
        val pick = shadowOf(this).nextStartedActivityForResult
        // The gallery request must be an ACTION_GET_CONTENT intent.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = File(cacheDir, "photo.png")
        // A 40 by 30 PNG is written to the app's cache dir and handed back as the gallery's
        // result.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // photos is passed in because each activity keeps its photo list in a different place; the
        // wait ends when no entry is still marked isNeedUpdate.
        waitFor { photos().none { it.isNeedUpdate } }
    }
}
