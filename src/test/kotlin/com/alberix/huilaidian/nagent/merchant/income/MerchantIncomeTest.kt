package com.alberix.huilaidian.nagent.merchant.income

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.AboutUsActivity
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.SelectBankBranchActivity
import com.alberix.huilaidian.nagent.ui.activities.SelectCustomerManagerActivity
import com.alberix.huilaidian.nagent.ui.activities.SelectItemsActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputSmallMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputFeeActivityStandard
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgItemActivity
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.ui.widget.dialog.econtract.EContractDialog
import com.alberix.huilaidian.stub.str
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MerchantIncomeTest : AppTest() {

    /** Main screen → merchant tab → 进件 (the scene tab shows, as the server's scene apps say) → small merchant */
    private fun enterSmall(main: MainContentActivity = loginToMain()): InputSmallMrchInfoActivity {
        main.findViewById<RadioButton>(R.id.rb_merchant).tap()
        main.findViewById<View>(R.id.btn_goto_income).tap()
        val enter = open(MerchantEnterActivity::class.java)
        waitFor { "app/getConfigOther" in server.calls }
        waitFor { enter.findViewById<View>(R.id.tabLayout).visibility == View.VISIBLE }
        enter.findViewById<View>(R.id.line_merchant_type_small).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSure).tap()
        return open(InputSmallMrchInfoActivity::class.java).also { waitFor { it.fragmentSelectBank?.view != null } }
    }

    /** The bank, area and MCC tables, filled as the app does it: 我的 → 关于 → 检查更新 */
    private fun refreshDictionaries(main: MainContentActivity) {
        main.findViewById<View>(R.id.rb_me).tap()
        main.findViewById<View>(R.id.itemAboutUs).tap()
        open(AboutUsActivity::class.java).findViewById<View>(R.id.btn_check_new_version).tap()
        waitFor { mapOf("AREA" to "1.1.3", "INDUSTRY_INFO" to "1.0.1", "BANK" to "1.0.1").all { AppConfig.getStringValue("KEY_VERSION_${it.key}_OLD") == it.value } }
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** The view showing [text] in the open dialog fragments of [activity] */
    private fun dialogText(activity: FragmentActivity, text: String): View? {
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(activity.supportFragmentManager).filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }.firstNotNullOfOrNull { find(it, text) }
    }

    /** Taps [text] in a dialog of [activity] once it shows, and waits for the dialog to close */
    private fun tapDialog(activity: FragmentActivity, text: String) {
        waitFor { dialogText(activity, text) != null }
        dialogText(activity, text)!!.tap()
        waitFor { dialogText(activity, text) == null }
    }

    /** Opens the picker that [from] started for a result, lets [choose] pick in it, and hands its result back to [from] */
    private fun <T : Activity> pick(from: Activity, cls: Class<T>, choose: T.() -> Unit) {
        var started: ShadowActivity.IntentForResult? = null
        waitFor { started = shadowOf(from).nextStartedActivityForResult; started?.intent?.component?.className == cls.name }
        nextStarted()
        val picker = Robolectric.buildActivity(cls, started!!.intent).setup().get()
        picker.choose()
        waitFor { picker.isFinishing }
        shadowOf(from).receiveResult(started!!.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Taps the row of a picker's list that shows [text] */
    private fun Activity.row(text: String) {
        val list = findViewById<ListView>(R.id.list_item)
        fun position() = (0 until (list.adapter?.count ?: 0)).firstOrNull { find(list.adapter.getView(it, null, list), text) != null }
        waitFor { position() != null }
        Thread.sleep(510)
        list.performItemClick(null, position()!!, 0)
    }

    /** Picks a photo for [imageId] from the gallery (a file the test gives) and waits for its upload */
    private fun InputSmallMrchInfoActivity.photo(imageId: Int) {
        findViewById<UIKitFormItemImage>(imageId).imageView.tap()
        if (isFistShowCommitRemind) tapDialog(this, "我知道了")
        waitFor { dialogText(this, "从相册选择") != null }
        dialogText(this, "从相册选择")!!.tap()
        val pick = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = File(cacheDir, "photo.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { photoImgList.none { it.isNeedUpdate } }
    }

    /** A small merchant's form filled through its pickers (org, manager, area, MCC, ID term, bank place and branch), no photos */
    private fun InputSmallMrchInfoActivity.fillForm() {
        findViewById<View>(R.id.itemOrgName).tap()
        pick(this, SelectOrgItemActivity::class.java) { row("成都网点") }
        findViewById<View>(R.id.itemCustomerManager).tap()
        pick(this, SelectCustomerManagerActivity::class.java) { row("钱经理") }
        findViewById<View>(R.id.itemArea).tap()
        tapDialog(this, "确定")
        findViewById<View>(R.id.itemOperatorItem).tap()
        pick(this, SelectItemsActivity::class.java) {
            row("零售")
            pick(this, SelectItemsActivity::class.java) {
                row("便利店")
                pick(this, SelectItemsActivity::class.java) { row("便利店"); tapDialog(this, "确定") }
            }
        }
        mapOf(R.id.itemMerchantName to "好运来便利店", R.id.itemAddress to "北京市东城区王府井大街一号", R.id.itemMrchPhoneNo to "13912345678",
            R.id.itemMrchIdName to "吴九", R.id.itemMrchIdCardNo to "11010519491231002X").forEach { (id, text) -> findViewById<UIKitFormItemInput>(id).setText(text) }
        findViewById<CheckBox>(R.id.ck_id_card_exp).tap()
        tapDialog(this, "确定")
        enterCard("6222021234567890128")
        waitFor { findViewById<UIKitFormItemText>(R.id.itemBankName).text == "中国工商银行" }
        findViewById<View>(R.id.itemBankOpenPlace).tap()
        tapDialog(this, "确定")
        findViewById<View>(R.id.itemBankSubbranch).tap()
        pick(this, SelectBankBranchActivity::class.java) { row("中国工商银行北京王府井支行") }
    }

    private fun InputSmallMrchInfoActivity.enterCard(cardNo: String) {
        val card = findViewById<ETextWithDelete>(R.id.et_settBankAccNo)
        card.requestFocus()
        card.setText(cardNo)
        card.clearFocus()
    }

    @Test
    fun pickedPhotoIsUploadedThenRead() {
        enterSmall().photo(R.id.img_sett_bank_card)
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

    @Test
    fun smallMerchantIsOnboardedAndListedInReview() {
        val main = loginToMain("13800000014")
        refreshDictionaries(main)
        val input = enterSmall(main)
        input.fillForm()
        listOf(R.id.img_photo_crp_id_card_front, R.id.img_photo_crp_id_card_back, R.id.img_sett_bank_card2, R.id.img_hand_with_cry,
            R.id.img_store_logo, R.id.img_store_cashier, R.id.img_store_in_house).forEach { input.photo(it) }
        input.findViewById<View>(R.id.btn_next).tap()
        tapDialog(input, "下一步")
        val fee = open(InputFeeActivityStandard::class.java)
        waitFor { fee.bean.fee != null && fee.bean.currentSettAccTimeType != null }
        fee.findViewById<View>(R.id.btnNext).tap()
        var contract: EContractDialog? = null
        waitFor { contract = fee.supportFragmentManager.fragments.filterIsInstance<EContractDialog>().firstOrNull(); contract?.view != null }
        contract!!.requireView().findViewById<ETextWithDelete>(R.id.etAuthCode).setText(server.data("income").str("eSignCode"))
        tapDialog(fee, "确认")
        open(ResultActivity::class.java)
        main.findViewById<View>(R.id.lineAuditing).tap()
        val list = main.findViewById<RecyclerView>(R.id.list_item)
        waitFor { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.tv_merchant_name).text.toString() == "好运来便利店" } }
    }

    @Test
    fun missingPhotoStopsBeforeTheApplication() {
        val main = loginToMain("13800000014")
        refreshDictionaries(main)
        val input = enterSmall(main)
        input.fillForm()
        input.findViewById<View>(R.id.btn_next).tap()
        assertEquals("请获取身份证正面照", ShadowToast.getTextOfLatestToast())
        assertFalse("mrchReg/incoming" in server.calls)
    }
}
