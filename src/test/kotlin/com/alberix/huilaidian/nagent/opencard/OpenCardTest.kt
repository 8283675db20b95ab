/*
 * Tests open-card registration from the workbench: `records()` reaches the tab screen, and
 * `register()` fills the form, picks the Shanghai branch, runs optional extra steps and submits.
 * `row()` then waits for a named record in a list. The branch screen's result is handed back to
 * the register screen by hand with `receiveResult`, since Robolectric does not return activity
 * results to the caller by itself. Each test then checks the record's detail, the stored photo's
 * fetch, or that no submit request reached `server.calls` when the branch is missing.
 */
package com.alberix.huilaidian.nagent.opencard

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.opencard.AcceptRecordDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.opencard.AcceptRecordFragment
import com.alberix.huilaidian.nagent.ui.activities.opencard.OpenCardDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.opencard.OpenCardMainActivity
import com.alberix.huilaidian.nagent.ui.activities.opencard.OpenCardRegisteredActivity
import com.alberix.huilaidian.nagent.ui.activities.opencard.OpenCardSelectBranchActivity
import com.alberix.huilaidian.nagent.ui.activities.opencard.OpenCardTabActivity
import com.alberix.huilaidian.nagent.writeoff.rows
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class OpenCardTest : AppTest() {

    /** Workbench → open card → the records, then the register form */
    private fun records(): OpenCardTabActivity {
        val main = loginToMain()
        main.findViewById<View>(R.id.rb_workbench).tap()
        main.findViewById<View>(R.id.llOpenCard).tap()
        open(OpenCardMainActivity::class.java).findViewById<View>(R.id.tvEmsBankReq).tap()
        return open(OpenCardTabActivity::class.java)
    }

    /**
     * Sets name, phone, ID number and address but never the branch. This lets the missing-branch
     * test reuse it and still be refused.
     */
    private fun OpenCardRegisteredActivity.fill(name: String) {
        findViewById<UIKitFormItemInput>(R.id.opRegisterName).setText(name)
        findViewById<UIKitFormItemInput>(R.id.opRegisterTel).setText("13700000001")
        findViewById<UIKitFormItemInput>(R.id.opRegisterId).setText("110101199001011234")
        findViewById<UIKitFormItemInput>(R.id.opRegisterAddress).setText("北京市朝阳区9号")
    }

    /** 开卡登记 of [name] at the Shanghai branch, with the [extra] steps before it is submitted */
    private fun OpenCardTabActivity.register(name: String, extra: OpenCardRegisteredActivity.() -> Unit = {}) {
        // The register button may not be attached yet when the tab screen opens, so the wait keeps
        // `findViewById` from returning null.
        waitFor { findViewById<View>(R.id.btnOPRegistered) != null }
        findViewById<View>(R.id.btnOPRegistered).tap()
        val register = open(OpenCardRegisteredActivity::class.java)
        register.fill(name)
        register.findViewById<View>(R.id.opRegisterBranch).tap()
        val branch = open(OpenCardSelectBranchActivity::class.java)
        // `first` throws `NoSuchElementException` when no bound row names that branch, which fails
        // the test at this step.
        branch.findViewById<RecyclerView>(R.id.rvOPSelStore).rows(this@OpenCardTest).first { it.findViewById<TextView>(R.id.tvOPSelStoreName).text == "邮储银行上海分行" }.tap()
        branch.findViewById<View>(R.id.btnSelStore).tap()
        // Feeds the branch screen's result code and intent into the register screen, as if the
        // branch screen had finished and returned them.
        shadowOf(register).receiveResult(branch.intent, shadowOf(branch).resultCode, shadowOf(branch).resultIntent)
        // The sub-branch text is filled from that result. Waiting for it ensures the branch is set
        // before [extra] runs and the form is submitted.
        waitFor { register.findViewById<TextView>(R.id.opRegisterPreBank).text.toString() == "邮储银行上海浦东支行" }
        register.extra()
        register.findViewById<View>(R.id.btnOPSubmit).tap()
        // A successful submit finishes the register screen. Waiting for `isFinishing` keeps
        // callers from reading records before the submit has gone through.
        waitFor { register.isFinishing }
    }

    /** The row of [list] whose [nameId] shows [name], once the list holds it */
    private fun row(list: RecyclerView, nameId: Int, name: String): View {
        // `find` is a local function, so the list is searched again on every poll, and once more
        // to return the row that the wait proved present.
        fun find() = list.rows(this).firstOrNull { it.findViewById<TextView>(nameId).text == name }
        waitFor { find() != null }
        return find()!!
    }

    @Test
    fun registeredRequestIsListedWithItsStatusAndDetail() {
        val tab = records()
        tab.register("孙八")

        // Forces a reload so the new record is fetched. In the wait, `?:` binds tighter than `>`,
        // so a badge text that is not a number counts as 0.
        tab.findViewById<SmartRefreshLayout>(R.id.swipe_container).autoRefresh()
        waitFor { tab.findViewById<TextView>(R.id.radioOPWait).text.toString().toIntOrNull() ?: 0 > 0 }
        row(tab.findViewById(R.id.rvOPRecord), R.id.tvOPRecStoreName, "孙八").tap()
        val detail = open(OpenCardDetailActivity::class.java)
        waitFor { detail.findViewById<TextView>(R.id.tvOPDetBranch).text.isNotEmpty() }
        assertEquals("邮储银行上海分行", detail.findViewById<TextView>(R.id.tvOPDetBranch).text.toString())
        assertEquals("邮储银行上海浦东支行", detail.findViewById<TextView>(R.id.tvOPDetPreBranch).text.toString())
        assertEquals("孙八", detail.findViewById<TextView>(R.id.tvOPDetName).text.toString())
    }

    @Test
    fun photoOfARequestLoadsBackInItsAcceptRecord() {
        val tab = records()
        var photo = ""
        tab.register("钱多多") {
            // Taps the photo item, then hands the screen a 40×30 bitmap as an album pick. The wait
            // keeps the picture id from the first `photoImgList` entry in `photo` once the screen
            // has set one.
            findViewById<UIKitFormItemImage>(R.id.img_extra_logo1).imageView.tap()
            displayImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), BasePhotoActivity.PIC_LOAD_TYPE_ALBUM, null)
            waitFor { photoImgList[0].imgePicId.orEmpty().also { photo = it }.isNotEmpty() }
        }
        // The accept records sit in their own fragment of the tab activity, found by type.
        val accept = tab.supportFragmentManager.fragments.first { it is AcceptRecordFragment }.requireView()
        accept.findViewById<SmartRefreshLayout>(R.id.swipe_container).autoRefresh()
        row(accept.findViewById(R.id.rvAcceptRecord), R.id.tvAcceptRecordName, "钱多多").tap()
        val image = open(AcceptRecordDetailActivity::class.java).findViewById<UIKitFormItemImage>(R.id.img_extra_logo1).imageView
        // the photo read from the stored address, cropped to the view (the placeholder is a 48-px icon)
        waitFor { (image.drawable as? BitmapDrawable)?.bitmap?.let { it.width to it.height } == image.width to image.height }
        // Only the path of the stored photo URL is looked up in `server.calls`, which shows the
        // detail fetched the photo from that address.
        assertTrue(URL(photo).path in server.calls)
    }

    @Test
    fun requestWithoutBranchIsNotSent() {
        val tab = records()
        tab.findViewById<View>(R.id.btnOPRegistered).tap()
        val register = open(OpenCardRegisteredActivity::class.java)
        register.fill("周九")
        // `fill` left the branch empty, so the submit must stop at the toast and never reach the
        // submit endpoint.
        register.findViewById<View>(R.id.btnOPSubmit).tap()
        assertEquals("请选择开卡分行", ShadowToast.getTextOfLatestToast())
        assertTrue("openCard/openCardSubmit" !in server.calls)
    }
}
