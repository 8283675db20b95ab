package com.alberix.huilaidian.nagent.merchant.income

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputSmallMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MerchantIncomeTest : AppTest() {

    /** Main screen → merchant tab → 进件 (the scene tab shows, as the server's scene apps say) → small merchant */
    private fun enterSmall(): InputSmallMrchInfoActivity {
        val main = loginToMain()
        main.findViewById<RadioButton>(R.id.rb_merchant).tap()
        main.findViewById<View>(R.id.btn_goto_income).tap()
        val enter = open(MerchantEnterActivity::class.java)
        waitFor { "app/getConfigOther" in server.calls }
        waitFor { enter.findViewById<View>(R.id.tabLayout).visibility == View.VISIBLE }
        enter.findViewById<View>(R.id.line_merchant_type_small).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSure).tap()
        return open(InputSmallMrchInfoActivity::class.java).also { waitFor { it.fragmentSelectBank?.view != null } }
    }

    /** The view showing [text] in the open dialog fragments of [activity] */
    private fun dialogText(activity: FragmentActivity, text: String): View? {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(activity.supportFragmentManager).filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }.firstNotNullOfOrNull { find(it) }
    }

    private fun InputSmallMrchInfoActivity.enterCard(cardNo: String) {
        val card = findViewById<ETextWithDelete>(R.id.et_settBankAccNo)
        card.requestFocus()
        card.setText(cardNo)
        card.clearFocus()
    }

    @Test
    fun pickedPhotoIsUploadedThenRead() {
        val input = enterSmall()
        val image = input.findViewById<UIKitFormItemImage>(R.id.img_sett_bank_card)
        image.imageView.tap()
        waitFor { dialogText(input, "我知道了") != null }
        dialogText(input, "我知道了")!!.tap()
        waitFor { dialogText(input, "从相册选择") != null }
        dialogText(input, "从相册选择")!!.tap()
        val pick = shadowOf(input).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = File(input.cacheDir, "card.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(input).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { "public/ocrInfo" in server.calls }
        assertTrue("/nagent-fds/app/pic" in server.calls)
    }

    @Test
    fun knownCardFillsItsBranch() {
        val input = enterSmall()
        input.enterCard("6222021234567890128")
        waitFor { input.findViewById<UIKitFormItemText>(R.id.itemBankSubbranch).text.isNotEmpty() }
        assertEquals("中国工商银行上海市分行营业部", input.findViewById<UIKitFormItemText>(R.id.itemBankSubbranch).text)
    }

    @Test
    fun cardOfRestrictedBankIsRefused() {
        val input = enterSmall()
        input.enterCard("6217001234567890122")
        waitFor { dialogText(input, "机构限制中国建设银行卡进件，请更换结算卡") != null }
        assertEquals("", input.findViewById<UIKitFormItemText>(R.id.itemBankSubbranch).text)
    }

    @Test
    fun emptyFormStopsBeforeAnyUpload() {
        val input = enterSmall()
        val calls = server.calls.size
        input.findViewById<View>(R.id.btn_next).tap()
        assertEquals("请选择落地机构", ShadowToast.getTextOfLatestToast())
        assertEquals(calls, server.calls.size)
    }
}
