/*
 * Drives a company onboarding form from the main screen through every picker and field, then
 * through certification to the confirm dialog. It then checks what that dialog shows and what
 * follows from it. certifyCompany is the shared path. The tests differ in the licence, company and
 * legal-person name they pass, which select different stub certification answers. Assertions read
 * the stub server's call log and the dialogs found by fragment tag.
 */
package com.alberix.huilaidian.nagent.merchant.income

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.SelectBankBranchActivity
import com.alberix.huilaidian.nagent.ui.activities.SelectItemsActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputFeeActivityStandard
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgItemActivity
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoTipsDialog
import net.welvenia.android.uikit.form.UIKitFormItemInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A company's onboarding (企业商户) up to the certification (stubs/server CertRoutes) and its dialogs */
@RunWith(RobolectricTestRunner::class)
class CompanyIncomeTest : IncomeTest() {

    /**
     * A hidden text view reads as "", so tips that are not shown count as empty when texts are
     * joined.
     */
    private fun SureMrchInfoDialog.text(id: Int) = requireView().findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    /**
     * Main screen → merchant tab → 进件 → 企业商户, the whole form through its pickers (an org whose
     * onboarding checks are on, area, MCC, long-term dates, 法人结算, bank and branch) with the
     * licence [licNo] / [licName] of legal person [legalName] and the required photos; then 下一步
     * and the confirm dialog that the certification leads to.
     */
    private fun certifyCompany(licNo: String, licName: String, legalName: String): SureMrchInfoDialog {
        val main = loginToMain("13800000014")
        refreshDictionaries(main)
        main.findViewById<View>(R.id.rb_merchant).tap()
        main.findViewById<View>(R.id.btn_goto_income).tap()
        open(MerchantEnterActivity::class.java).findViewById<View>(R.id.line_merchant_type_company).tap()
        // Choosing the company type raises a native dialog whose confirm button leads on to the
        // form.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSure).tap()
        val input = open(InputMrchInfoActivity::class.java)
        // Filling starts only once the bank-selection part of the form has a view.
        waitFor { input.fragmentSelectBank?.view != null }
        input.findViewById<View>(R.id.itemOrgName).tap()
        pick(input, SelectOrgItemActivity::class.java) { row("绵阳网点") }
        // The org pick sets this config flag, and later steps depend on the name check being
        // switched on.
        waitFor { AppConfig.getBooleanValue("KEY_IS_CHECK_MRCHANT_NAME", false) }
        input.findViewById<View>(R.id.itemArea).tap()
        tapDialog(input, "确定")
        input.findViewById<View>(R.id.itemOperatorItem).tap()
        // The business category is picked over three nested screens, each opened from the previous
        // one, and the last level is confirmed with 确定.
        pick(input, SelectItemsActivity::class.java) {
            row("零售")
            pick(this, SelectItemsActivity::class.java) {
                row("便利店")
                pick(this, SelectItemsActivity::class.java) { row("便利店"); tapDialog(this, "确定") }
            }
        }
        mapOf(R.id.itemLicenseName to licName, R.id.itemLicenseNo to licNo, R.id.itemMerchantName to "汇来点测试商贸",
            R.id.itemAddress to "北京市东城区王府井大街一号", R.id.itemMrchPhoneNo to "13912345678", R.id.itemMrchIdName to legalName,
            R.id.itemMrchIdCardNo to "310115199001011232", R.id.itemStoreName to "汇来点测试商贸", R.id.itemStoreManageName to "张三",
            R.id.itemStoreManageIdCard to "310115199001011232", R.id.itemStorePhoneNo to "13912345678")
            .forEach { (id, text) -> input.findViewById<UIKitFormItemInput>(id).setText(text) }
        // Each long-term checkbox opens a date dialog, which is confirmed before moving on.
        listOf(R.id.ck_bus_lic_exp, R.id.ck_id_card_exp).forEach { input.findViewById<CheckBox>(it).tap(); tapDialog(input, "确定") }
        input.findViewById<View>(R.id.itemSettleType).tap()
        tapDialog(input, "法人结算")
        // Walks the card form item level by level and takes its first EditText, the inner field
        // that receives focus and text.
        val card = generateSequence(listOf<View>(input.findViewById(R.id.itemSettBankAccNo))) { it.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) } }
            .flatten().filterIsInstance<EditText>().first()
        // Focusing and then clearing focus fires the focus-loss card-bin check, just as leaving
        // the field by hand would.
        card.requestFocus(); card.setText("6222021234567890128"); card.clearFocus()
        input.findViewById<View>(R.id.itemBankName).tap()
        pick(input, SelectBankBranchActivity::class.java) { row("中国工商银行") }
        input.findViewById<View>(R.id.itemBankOpenPlace).tap()
        tapDialog(input, "确定")
        input.findViewById<View>(R.id.itemBankSubbranch).tap()
        pick(input, SelectBankBranchActivity::class.java) { row("中国工商银行北京王府井支行") }
        // All required photos are supplied through the form's photo list, including the settlement
        // bank card photo needed for private settlement.
        listOf(R.id.img_license, R.id.img_photo_crp_id_card_front, R.id.img_photo_crp_id_card_back, R.id.img_store_logo,
            R.id.img_store_cashier, R.id.img_store_in_house, R.id.img_sett_bank_card).forEach { input.photo(it) { input.inComeBean.photoImgList } }
        input.findViewById<View>(R.id.btnNext).tap()
        val fm = input.supportFragmentManager
        waitFor { fm.findFragmentByTag("mrchInfo")?.view != null }
        // After 下一步 the company query must already have run by the time the confirm dialog exists.
        assertTrue("/tj_certification/hydCompany/companyQuery" in server.calls)
        return fm.findFragmentByTag("mrchInfo") as SureMrchInfoDialog
    }

    @Test
    fun companyWithLicenceIsCertifiedInTheConfirmDialog() {
        val dialog = certifyCompany("310115000123456", "上海汇来点测试商贸有限公司", "张三")
        assertTrue("/tj_certification/certService/cert" in server.calls)
        assertEquals("310115000123456", dialog.text(R.id.tvBusLicNo))
        // Both tip rows must be hidden for a company whose certification matches.
        assertEquals("", dialog.text(R.id.tv_bus_lic_no_tips) + dialog.text(R.id.tv_settAccBankName_tips))
        dialogText(dialog.requireActivity(), "下一步")!!.tap()
        // Confirming moves on to the standard fee screen and submits the onboarding request.
        waitFor { nextStarted()?.component?.className == InputFeeActivityStandard::class.java.name }
        assertTrue("mrchReg/incoming" in server.calls)
    }

    @Test
    fun certificationMismatchShowsTheTipsDialog() {
        val dialog = certifyCompany("310115000654321", "上海已注销贸易有限公司", "王五")
        assertTrue(dialog.text(R.id.tv_bus_lic_no_tips).endsWith("企业为非正常在营状态，请核实"))
        assertTrue(dialog.text(R.id.tv_settAccBankName_tips).endsWith("请核实结算人姓名、身份证、结算账号是否一致"))
        // Eleven seconds of main-looper time pass before 下一步 is tapped. The cancel test below taps
        // during that countdown instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        dialogText(dialog.requireActivity(), "下一步")!!.tap()
        val fm = dialog.requireActivity().supportFragmentManager
        waitFor { fm.findFragmentByTag("sure")?.view != null }
        val tips = fm.findFragmentByTag("sure") as SureMrchInfoTipsDialog
        // The tips dialog names the mismatched company items and shows the element-check row.
        assertTrue(tips.requireView().findViewById<TextView>(R.id.tvCompany).text.endsWith("企业状态、法人姓名"))
        assertEquals(View.VISIBLE, tips.requireView().findViewById<TextView>(R.id.tvYaosu).visibility)
    }

    @Test
    fun cancellingDuringTheCountdownClosesTheDialog() {
        // a company of its own: the certification keeps each company's answer for the app's life
        val dialog = certifyCompany("310115000999999", "上海查无此名贸易有限公司", "王五")
        val fm = dialog.requireActivity().supportFragmentManager
        dialogText(dialog.requireActivity(), "取消")!!.tap()
        // Two seconds of looper time are run after cancelling, before the confirm dialog's tag
        // must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { fm.findFragmentByTag("mrchInfo") == null }
    }

    @Test
    fun turningTheScreenKeepsTheFormWithItsConfirmDialog() {
        val dialog = certifyCompany("310115000888888", "上海又无此名贸易有限公司", "王五")
        val controller = ReflectionHelpers.getField<ActivityController<InputMrchInfoActivity>>(shadowOf(dialog.requireActivity()), "controller")
        // The confirm dialog must come back under its tag in the recreated activity.
        controller.recreate()
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("mrchInfo") is SureMrchInfoDialog)
    }
}
