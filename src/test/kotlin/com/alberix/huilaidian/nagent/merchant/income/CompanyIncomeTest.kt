package com.alberix.huilaidian.nagent.merchant.income

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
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
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.GotoNextInComeCallback
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputFeeActivityStandard
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoTipsDialog
import net.welvenia.android.uikit.form.UIKitFormItemImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** A company's onboarding (企业商户) up to the certification (stubs/server CertRoutes) and its dialogs */
@RunWith(RobolectricTestRunner::class)
class CompanyIncomeTest : AppTest() {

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

    /**
     * Main screen → merchant tab → 进件 → 企业商户, the licence photo picked from the gallery (a file
     * the test gives) and uploaded, the form's licence, legal person and settlement data; then the
     * screen's certification step (what 下一步 runs once the form's checks pass) and its confirm dialog.
     */
    private fun certifyCompany(licNo: String, licName: String, settName: String): SureMrchInfoDialog {
        val main = loginToMain()
        main.findViewById<RadioButton>(R.id.rb_merchant).tap()
        main.findViewById<View>(R.id.btn_goto_income).tap()
        open(MerchantEnterActivity::class.java).findViewById<View>(R.id.line_merchant_type_company).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSure).tap()
        val input = open(InputMrchInfoActivity::class.java)
        waitFor { input.fragmentSelectBank?.view != null }
        input.findViewById<UIKitFormItemImage>(R.id.img_license).imageView.tap()
        waitFor { dialogText(input, "我知道了") != null }
        dialogText(input, "我知道了")!!.tap()
        waitFor { dialogText(input, "从相册选择") != null }
        dialogText(input, "从相册选择")!!.tap()
        val pick = shadowOf(input).nextStartedActivityForResult
        val file = File(input.cacheDir, "licence.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(input).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { !input.inComeBean.merchReqBean?.busLicPicId.isNullOrEmpty() }
        val bean = input.inComeBean.merchReqBean!!.apply {
            busLicNo = licNo; busLicName = licName; mrchName = "汇来点测试商贸"; mrchIdName = "张三"; mrchIdCardNo = "310115199001011232"
            settAccBankName = settName; settBankAccNo = "6222021234567890128"; settAccIdCardNo = "310115199001011232"
        }
        input.mPresenter!!.checkYsOrCompanyAndNext(true, true, bean, GotoNextInComeCallback(input.inComeBean, input, bean))
        waitFor { input.supportFragmentManager.findFragmentByTag("mrchInfo")?.view != null }
        assertTrue("/tj_certification/hydCompany/companyQuery" in server.calls)
        return input.supportFragmentManager.findFragmentByTag("mrchInfo") as SureMrchInfoDialog
    }

    private fun SureMrchInfoDialog.text(id: Int) = requireView().findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    @Test
    fun companyWithLicenceIsCertifiedInTheConfirmDialog() {
        val dialog = certifyCompany("310115000123456", "上海汇来点测试商贸有限公司", "张三")
        assertTrue("/tj_certification/certService/cert" in server.calls)
        assertEquals("310115000123456", dialog.text(R.id.tvBusLicNo))
        assertEquals("", dialog.text(R.id.tv_bus_lic_no_tips) + dialog.text(R.id.tv_settAccBankName_tips))
        dialogText(dialog.requireActivity(), "下一步")!!.tap()
        waitFor { nextStarted()?.component?.className == InputFeeActivityStandard::class.java.name }
        assertTrue("mrchReg/incoming" in server.calls)
    }

    @Test
    fun certificationMismatchShowsTheTipsDialog() {
        val dialog = certifyCompany("310115000654321", "上海已注销贸易有限公司", "王五")
        assertTrue(dialog.text(R.id.tv_bus_lic_no_tips).endsWith("企业为非正常在营状态，请核实"))
        assertTrue(dialog.text(R.id.tv_settAccBankName_tips).endsWith("请核实结算人姓名、身份证、结算账号是否一致"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        dialogText(dialog.requireActivity(), "下一步")!!.tap()
        val fm = dialog.requireActivity().supportFragmentManager
        waitFor { fm.findFragmentByTag("sure")?.view != null }
        val tips = fm.findFragmentByTag("sure") as SureMrchInfoTipsDialog
        assertTrue(tips.requireView().findViewById<TextView>(R.id.tvCompany).text.endsWith("企业状态、法人姓名"))
        assertEquals(View.VISIBLE, tips.requireView().findViewById<TextView>(R.id.tvYaosu).visibility)
    }
}
