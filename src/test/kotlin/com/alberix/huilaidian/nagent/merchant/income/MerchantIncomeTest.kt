/*
 * Robolectric tests that drive the small-merchant onboarding form through its screens against the
 * stub server, then check the requests recorded in server.calls and the records in
 * server.merchants. The helpers build on each other in a fixed order. enterSmall reaches the form
 * and waits for its bank fragment. fillForm fills every picker and field on that form. filledForm
 * refreshes the dictionaries before both. sendApplication adds the photos and submits, so it must
 * come after fillForm. The short tests stop part way along this path to check one rule each, such
 * as the card lookup, name filtering or a validation toast.
 */
package com.alberix.huilaidian.nagent.merchant.income

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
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
import com.alberix.huilaidian.stub.merchants
import com.alberix.huilaidian.stub.str
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MerchantIncomeTest : IncomeTest() {

    /** Main screen → merchant tab → 进件 (the scene tab shows, as the server's scene apps say) → small merchant */
    private fun enterSmall(main: MainContentActivity = loginToMain()): InputSmallMrchInfoActivity {
        main.findViewById<RadioButton>(R.id.rb_merchant).tap()
        main.findViewById<View>(R.id.btn_goto_income).tap()
        val enter = open(MerchantEnterActivity::class.java)
        // The config request has to come back before the tab layout can turn visible, so the
        // helper waits for the call first and then for the tab.
        waitFor { "app/getConfigOther" in server.calls }
        waitFor { enter.findViewById<View>(R.id.tabLayout).visibility == View.VISIBLE }
        enter.findViewById<View>(R.id.line_merchant_type_small).tap()
        // Choosing the small-merchant line opens a dialog, and the form only opens once that
        // dialog is confirmed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSure).tap()
        // Later steps read fragmentSelectBank and its bean, so the helper returns only once the
        // fragment's view exists.
        return open(InputSmallMrchInfoActivity::class.java).also { waitFor { it.fragmentSelectBank?.view != null } }
    }

    /** A small merchant's form filled through its pickers (org, manager, area, MCC, ID term, bank place and branch), no photos */
    private fun InputSmallMrchInfoActivity.fillForm() {
        findViewById<View>(R.id.itemOrgName).tap()
        pick(this, SelectOrgItemActivity::class.java) { row("成都网点") }
        findViewById<View>(R.id.itemCustomerManager).tap()
        pick(this, SelectCustomerManagerActivity::class.java) { row("钱经理") }
        findViewById<View>(R.id.itemArea).tap()
        // The area dialog is confirmed with whatever it preselects; locationFillsTheAreaAndStreet
        // expects that to read 北京市-北京市辖区-东城区.
        tapDialog(this, "确定")
        findViewById<View>(R.id.itemOperatorItem).tap()
        // The operating category is a three-level pick: each choice opens the next
        // SelectItemsActivity, and the last one is confirmed in a dialog.
        pick(this, SelectItemsActivity::class.java) {
            row("零售")
            pick(this, SelectItemsActivity::class.java) {
                row("便利店")
                pick(this, SelectItemsActivity::class.java) { row("便利店"); tapDialog(this, "确定") }
            }
        }
        // These fields have no picker, so their text is set directly on the form inputs.
        mapOf(R.id.itemMerchantName to "好运来便利店", R.id.itemAddress to "北京市东城区王府井大街一号", R.id.itemMrchPhoneNo to "13912345678",
            R.id.itemMrchIdName to "吴九", R.id.itemMrchIdCardNo to "11010519491231002X").forEach { (id, text) -> findViewById<UIKitFormItemInput>(id).setText(text) }
        // Ticking the ID-term box opens a dialog that has to be confirmed before the form goes on.
        findViewById<CheckBox>(R.id.ck_id_card_exp).tap()
        tapDialog(this, "确定")
        enterCard("6222021234567890128")
        // The bank name comes from the card number, so the test waits for it before choosing the
        // bank's place and branch.
        waitFor { findViewById<UIKitFormItemText>(R.id.itemBankName).text == "中国工商银行" }
        findViewById<View>(R.id.itemBankOpenPlace).tap()
        tapDialog(this, "确定")
        findViewById<View>(R.id.itemBankSubbranch).tap()
        pick(this, SelectBankBranchActivity::class.java) { row("中国工商银行北京王府井支行") }
    }

    /** The dictionaries refreshed, then the small merchant's form opened and filled */
    private fun filledForm(main: MainContentActivity) = enterSmall(main.also { refreshDictionaries(it) }).apply { fillForm() }

    /** The form's photos taken and the application sent (下一步), up to the fee screen */
    private fun InputSmallMrchInfoActivity.sendApplication(): InputFeeActivityStandard {
        // All seven photos must be present, since missingPhotoStopsBeforeTheApplication shows that
        // the first one absent stops the submit with a toast.
        listOf(R.id.img_photo_crp_id_card_front, R.id.img_photo_crp_id_card_back, R.id.img_sett_bank_card2, R.id.img_hand_with_cry,
            R.id.img_store_logo, R.id.img_store_cashier, R.id.img_store_in_house).forEach { photo(it) { photoImgList } }
        findViewById<View>(R.id.btn_next).tap()
        // Tapping btn_next asks for confirmation, and only 下一步 in that dialog moves on to the fee
        // screen.
        tapDialog(this, "下一步")
        return open(InputFeeActivityStandard::class.java)
    }

    /**
     * Focus is taken before the number is set and dropped after, so the field goes through the
     * same focus change as typing by hand; the tests expect the card lookup to follow.
     */
    private fun InputSmallMrchInfoActivity.enterCard(cardNo: String) {
        val card = findViewById<ETextWithDelete>(R.id.et_settBankAccNo)
        card.requestFocus()
        card.setText(cardNo)
        card.clearFocus()
    }

    @Test
    fun pickedPhotoIsUploadedThenRead() {
        // Picking the settlement card photo should cause both an upload and a read of its text.
        enterSmall().let { it.photo(R.id.img_sett_bank_card) { it.photoImgList } }
        waitFor { "public/ocrInfo" in server.calls }
        // The test only waits for the OCR call, so by then the upload must already have been
        // recorded.
        assertTrue("cos/fileUpload" in server.calls)
    }

    @Test
    fun knownCardFillsItsBranch() {
        val input = enterSmall()
        input.enterCard("6222021234567890128")
        // The branch is filled asynchronously after the card lookup, so the test waits for
        // non-empty text before comparing.
        waitFor { input.findViewById<UIKitFormItemText>(R.id.itemBankSubbranch).text.isNotEmpty() }
        assertEquals("中国工商银行上海市分行营业部", input.findViewById<UIKitFormItemText>(R.id.itemBankSubbranch).text)
        // The branch code must reach the fragment's request bean, not only the screen.
        assertEquals("102290000011", input.fragmentSelectBank?.merchReqBean?.bankBranchCode)
    }

    @Test
    fun cardOfRestrictedBankIsRefused() {
        val input = enterSmall()
        input.enterCard("6217001234567890122")
        // A card from the bank barred for this organisation raises a dialog with this message, and
        // no branch is filled in.
        waitFor { dialogText(input, "机构限制中国建设银行卡进件，请更换结算卡") != null }
        assertEquals("", input.findViewById<UIKitFormItemText>(R.id.itemBankSubbranch).text)
    }

    @Test
    fun specialCharactersAreDroppedFromTheMerchantName() {
        val name = enterSmall().findViewById<UIKitFormItemInput>(R.id.itemMerchantName)
        name.setText("上海汇来点(测试)")
        // The name filter strips the brackets as the text is set, so 上海汇来点(测试) becomes 上海汇来点测试.
        assertEquals("上海汇来点测试", name.text)
    }

    @Test
    fun emptyFormStopsBeforeAnyUpload() {
        val input = enterSmall()
        // The call count is taken before the tap, so the check below looks only at requests made
        // after it.
        val calls = server.calls.size
        input.findViewById<View>(R.id.btn_next).tap()
        // On an empty form the first check that fails is the landing organisation.
        assertEquals("请选择落地机构", ShadowToast.getTextOfLatestToast())
        // the form's own requests may still come in; no upload, no application
        assertTrue(server.calls.drop(calls).none { it.startsWith("/nagent-fds/") || it.startsWith("/cos/") || it == "cos/fileUpload" || it == "mrchReg/incoming" })
    }

    @Test
    fun smallMerchantIsOnboardedAndListedInReview() {
        val main = loginToMain("13800000014")
        val input = filledForm(main)
        val fee = input.sendApplication()
        // The fee and the settlement timing type both load asynchronously and must be present
        // before the next step is tapped.
        waitFor { fee.bean.fee != null && fee.bean.currentSettAccTimeType != null }
        fee.findViewById<View>(R.id.btnNext).tap()
        var contract: EContractDialog? = null
        // The contract dialog is a fragment, so it is looked up in the fee activity's fragment
        // manager until its view has been created.
        waitFor { contract = fee.supportFragmentManager.fragments.filterIsInstance<EContractDialog>().firstOrNull(); contract?.view != null }
        // The auth code comes from the stub's income data, so it matches what the server expects.
        contract!!.requireView().findViewById<ETextWithDelete>(R.id.etAuthCode).setText(server.data("income").str("eSignCode"))
        tapDialog(fee, "确认")
        open(ResultActivity::class.java)
        // After the result screen, the new merchant must show up in the main screen's auditing
        // list.
        main.findViewById<View>(R.id.lineAuditing).tap()
        val list = main.findViewById<RecyclerView>(R.id.list_item)
        waitFor { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.tv_merchant_name).text.toString() == "好运来便利店" } }
    }

    @Test
    fun locationFillsTheAreaAndStreet() {
        val input = filledForm(loginToMain("13800000014"))
        shadowOf(input.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val area = input.findViewById<TextView>(R.id.itemArea)
        input.findViewById<View>(R.id.imGetLocation).tap()
        // Before any location is simulated, the first tap only produces this toast and leaves the
        // area from the form's dialog.
        waitFor { ShadowToast.getTextOfLatestToast() == "3201：该位置不在服务范围内" }
        assertEquals("北京市-北京市辖区-东城区", area.text.toString())
        // A GPS fix is injected through the shadow LocationManager, so the second tap resolves to
        // a new district and street.
        shadowOf(input.application.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.93; longitude = 116.45 })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the double-tap guard reads the looper's clock
        input.findViewById<View>(R.id.imGetLocation).tap()
        waitFor { area.text.toString() == "北京市-北京市辖区-朝阳区" }
        val address = input.findViewById<UIKitFormItemInput>(R.id.itemAddress)
        assertEquals("建国门外大街", address.text)
        // The street filled from the location is kept, and the rest of the address is added to it.
        address.setText(address.text + "甲一号国贸大厦")
        input.sendApplication()
        // The stored area code must follow the located district rather than the one picked in the
        // dialog; the last record with this name is the one just sent.
        assertEquals("110105", server.merchants.last { it.str("mrchName") == "好运来便利店" }.str("storeAreaCode"))
    }

    @Test
    fun missingPhotoStopsBeforeTheApplication() {
        val input = filledForm(loginToMain("13800000014"))
        input.findViewById<View>(R.id.btn_next).tap()
        // With every field filled but no photos, the first missing photo stops the submit, and no
        // application request is made.
        assertEquals("请获取身份证正面照", ShadowToast.getTextOfLatestToast())
        assertFalse("mrchReg/incoming" in server.calls)
    }
}
