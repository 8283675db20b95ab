/*
 * Robolectric tests that drive the merchant screens of the real app against the stub server. They
 * assert on view contents, toasts and the server's record of called endpoints. Each test reseeds
 * the merchant list first. Helpers log in and open the merchant tab, run a search, select a detail
 * tab and wait for its fragment view, and find rows by merchant name or views by their text. Most
 * steps wait for a condition rather than assuming that the screen has already loaded.
 */
package com.alberix.huilaidian.nagent.merchant

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.auth.ModifyAuthInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.auth.ModifyAuthInfoResultActivity
import com.alberix.huilaidian.nagent.ui.activities.changecode.SearchMerchantActivity
import com.alberix.huilaidian.nagent.ui.activities.hzg.HzgRegisterActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantAuditRecodeActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantDraftActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.EContractActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantInfoActivity
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantDetailFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantIdDetailFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoIncomeMsgFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoValueAddServiceFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantSettleWayFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.SubsidyLinesDetailFragment
import com.alberix.huilaidian.nagent.ui.widget.dialog.PolicyDetailDialog
import com.alberix.huilaidian.stub.merchants
import com.alberix.huilaidian.stub.str
import com.google.android.material.tabs.TabLayout
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MerchantTest : AppTest() {

    /** Each test starts from the seeded merchants, whatever other tests changed or deleted (other areas' stay) */
    @Before
    fun seedMerchants() {
        // Seed entries come from the stub's merchants data and are matched to live entries by
        // logNo.
        val seed = server.data("merchants").getAsJsonArray("merchants").map { it.asJsonObject }
        // Any live merchant sharing a seeded logNo is removed and the seed copies are appended, so
        // seeded merchants end up at the end of the list.
        server.merchants.apply { removeAll { m -> seed.any { it.str("logNo") == m.str("logNo") } }; addAll(seed) }
    }

    /** The merchant tab of the main screen, once its first list (onboarded merchants) is shown */
    private fun merchantTab(): FragmentActivity {
        val main = loginToMain()
        main.findViewById<View>(R.id.rb_merchant).tap()
        // childCount counts laid-out rows. A missing list counts as 0 because the elvis operator
        // binds tighter than the comparison.
        waitFor { main.findViewById<RecyclerView>(R.id.list_item)?.childCount ?: 0 > 0 }
        return main
    }

    /**
     * Reads only the rows currently laid out, not every adapter item.
     */
    private fun RecyclerView.rowNames() = (0 until childCount).map {
        getChildAt(it).findViewById<TextView>(R.id.tv_merchant_name).text.toString()
    }

    /**
     * Throws NoSuchElementException when no laid-out row carries that name.
     */
    private fun RecyclerView.row(name: String) = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_merchant_name).text.toString() == name }

    /** Shows the page of the detail's tab [index] and gives its fragment once it holds data */
    private inline fun <reified F : Fragment> MerchantDetailActivity.tab(index: Int): View {
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.select()
        var view: View? = null
        // Takes the first attached fragment of class F. This relies on one instance per class, and
        // the tab index of a class differs between pending and onboarded merchants.
        waitFor { view = supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view; view != null }
        return view!!
    }

    private fun View.item(id: Int) = findViewById<UIKitFormItemText>(id).text

    private fun View.textOf(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The query is submitted at once, and the method returns only after the stub has recorded the
     * merchant-list request.
     */
    private fun search(text: String): SearchMerchantActivity {
        val main = merchantTab()
        main.findViewById<View>(R.id.merchantSearch).tap()
        val search = open(SearchMerchantActivity::class.java)
        search.findViewById<SearchView>(R.id.searchMerchantBar).setQuery(text, true)
        // This only shows that the request was made. Callers still wait for rows or the blank page
        // themselves.
        waitFor { "mrchReg/mrchLists" in server.calls }
        return search
    }

    @Test
    fun searchOpensPendingMerchantWithItsTabs() {
        val list = search("水果").findViewById<RecyclerView>(R.id.rySearchMerchant)
        waitFor { list.childCount > 0 }
        assertEquals(listOf("阿强水果店"), list.rowNames())
        list.getChildAt(0).tap()
        val detail = open(MerchantDetailActivity::class.java)
        waitFor { detail.findViewById<TextView>(R.id.tvDetMerchantName).text.isNotEmpty() }
        // A pending merchant's detail has five tabs, and its rejection reason is shown above them.
        // Tabs 0, 1, 3 and 4 are checked; tab 2 is not.
        assertEquals(5, detail.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        assertEquals("拒绝原因：营业执照不清晰", detail.findViewById<TextView>(R.id.tvIncomeRejectReason).text.toString())
        waitFor { detail.tab<MerchantDetailFragment>(0).item(R.id.itemStoreName) == "阿强水果店" }
        waitFor { detail.tab<MerchantIdDetailFragment>(1).item(R.id.itemMrchIdName) == "周九" }
        waitFor { detail.tab<MerchantSettleWayFragment>(3).item(R.id.itemSettAccTimeType) == "T1" }
        waitFor { detail.tab<MerchantFeeFragment>(4).item(R.id.itemWXFee) == "0.30%" }
    }

    @Test
    fun searchWithNoMatchShowsBlankPage() {
        val search = search("不存在的店")
        // The blank-page image is the signal for no results, and the list must then hold no rows.
        waitFor { search.findViewById<View>(R.id.imDefaultSeaMerchant).visibility == View.VISIBLE }
        assertEquals(0, search.findViewById<RecyclerView>(R.id.rySearchMerchant).childCount)
    }

    @Test
    fun onboardedMerchantShowsEveryTab() {
        val list = merchantTab().findViewById<RecyclerView>(R.id.list_item)
        // The adapter count (3) is the full onboarded list, while childCount elsewhere is only
        // what is laid out.
        assertEquals(3, list.adapter!!.itemCount)
        list.row("好味面馆").tap()
        val detail = open(MerchantDetailActivity::class.java)
        // An onboarded merchant's detail has nine tabs. Its store fragment sits at index 1, not at
        // index 0 as for pending merchants.
        assertEquals(9, detail.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        waitFor { detail.tab<MerchantInfoIncomeMsgFragment>(0).textOf(R.id.tvWxAuthStatus) == "认证失败" }
        waitFor { detail.tab<MerchantFeeFragment>(5).item(R.id.itemWXFee) == "0.38%" }
        waitFor { detail.tab<SubsidyLinesDetailFragment>(7).textOf(R.id.tvBusiPolicyName) == "小微商户手续费补贴" }
        val apps = detail.tab<MerchantInfoValueAddServiceFragment>(8).findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { apps.childCount == 1 }
    }

    @Test
    fun policySheetOutlivesTurningTheScreen() {
        merchantTab().findViewById<RecyclerView>(R.id.list_item).row("好味面馆").tap()
        val detail = open(MerchantDetailActivity::class.java)
        waitFor { detail.tab<SubsidyLinesDetailFragment>(7).textOf(R.id.tvBusiPolicyName) == "小微商户手续费补贴" }
        detail.tab<SubsidyLinesDetailFragment>(7).findViewById<View>(R.id.tvPolicyDetailBtn).tap()
        // The ActivityController is read from the shadow's private field so the same activity can
        // be recreated as on rotation.
        val controller = ReflectionHelpers.getField<ActivityController<MerchantDetailActivity>>(shadowOf(detail), "controller")
        controller.recreate()
        // The policy sheet is looked up among the child fragments of the restored fragments, since
        // it was shown from inside a tab.
        assertTrue(controller.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is PolicyDetailDialog })
    }

    @Test
    fun merchantContractIsShown() {
        merchantTab().findViewById<RecyclerView>(R.id.list_item).row("好味面馆").tap()
        val detail = open(MerchantDetailActivity::class.java)
        waitFor { detail.tab<MerchantDetailFragment>(1).item(R.id.itemStoreName) == "好味面馆" }
        // Tapping the store-info image's inner tmpImg opens the e-contract screen. The test passes
        // once the PDF view becomes visible.
        detail.tab<MerchantDetailFragment>(1).findViewById<UIKitFormItemImage>(R.id.img_store_merch_info).tmpImg.tap()
        val contract = open(EContractActivity::class.java)
        waitFor { contract.findViewById<View>(R.id.pdfView).visibility == View.VISIBLE }
    }

    @Test
    fun wechatAuthFormRefusesEmptyContactThenSubmits() {
        val list = merchantTab().findViewById<RecyclerView>(R.id.list_item)
        list.row("好味面馆").tap()
        val detail = open(MerchantDetailActivity::class.java)
        val income = detail.tab<MerchantInfoIncomeMsgFragment>(0)
        waitFor { income.findViewById<View>(R.id.wxLineOperate).visibility == View.VISIBLE }
        income.findViewById<View>(R.id.tv_wx_auth_modify).tap()
        val form = open(ModifyAuthInfoActivity::class.java)
        val name = form.findViewById<UIKitFormItemInput>(R.id.itemContactName)
        waitFor { name.text.toString() == "赵六" }
        // An emptied contact name must be refused with a toast and no submit call before the valid
        // retry.
        name.setText("")
        form.findViewById<View>(R.id.btnCommit).tap()
        assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse("auth/wx/submit" in server.calls)
        name.setText("赵六")
        form.findViewById<View>(R.id.btnCommit).tap()
        open(ModifyAuthInfoResultActivity::class.java)
        // Taps the last child of the auth row, then waits for the status to turn to 认证中.
        income.findViewById<UIKitFormItemText>(R.id.itemWxAuth).let { (it.getChildAt(it.childCount - 1)).tap() }
        waitFor { income.textOf(R.id.tvWxAuthStatus) == "认证中" }
    }

    @Test
    fun deletedDraftIsGone() {
        val main = merchantTab()
        main.findViewById<View>(R.id.lineDraft).tap()
        val drafts = open(MerchantDraftActivity::class.java)
        val list = drafts.findViewById<RecyclerView>(R.id.rySearchMerchant)
        waitFor { list.childCount == 2 }
        list.row("草木花店").performLongClick()
        // The long click shows a dialog fragment. Pending transactions are run so it is attached,
        // and it is assumed to be the last fragment.
        drafts.supportFragmentManager.executePendingTransactions()
        val dialog = drafts.supportFragmentManager.fragments.last().requireView()
        dialog.findText("删除").tap()
        // Waits for both the delete call and the shorter list, since the row leaves only after the
        // server answers.
        waitFor { "mrchReg/deleteDraft" in server.calls && list.childCount == 1 }
        assertEquals(listOf("街角咖啡"), list.rowNames())
    }

    @Test
    fun draftSavedOnLeavingItsModifyScreenIsResumed() {
        val main = merchantTab()
        main.findViewById<View>(R.id.lineDraft).tap()
        val drafts = open(MerchantDraftActivity::class.java)
        val list = drafts.findViewById<RecyclerView>(R.id.rySearchMerchant)
        waitFor { list.childCount == 2 }
        list.row("街角咖啡").tap()
        val detail = open(MerchantDetailActivity::class.java)
        waitFor { detail.tab<MerchantDetailFragment>(0).item(R.id.itemStoreName) == "街角咖啡" }
        detail.findViewById<View>(R.id.btn_update_merchant_info2).tap()
        val modify = open(ModifyMerchantInfoActivity::class.java)
        val name = modify.findViewById<UIKitFormItemInput>(R.id.itemMerchantName)
        waitFor { name.text.toString() == "街角咖啡" }
        name.setText("街角咖啡二号店")
        // Pressing back on an edited form raises a dialog offering to save. Its 保存并退出 button saves
        // the draft and finishes the screen.
        modify.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        modify.supportFragmentManager.executePendingTransactions()
        modify.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView().findText("保存并退出").tap()
        waitFor { modify.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        main.findViewById<View>(R.id.lineDraft).tap()
        val again = open(MerchantDraftActivity::class.java).findViewById<RecyclerView>(R.id.rySearchMerchant)
        waitFor { again.childCount == 2 }
        // Sorted because only the set of names matters, not the order the draft list returns them
        // in.
        assertEquals(listOf("草木花店", "街角咖啡二号店"), again.rowNames().sorted())
    }

    @Test
    fun hzgRegistrationRefusesEmptyNameThenRegisters() {
        merchantTab().findViewById<RecyclerView>(R.id.list_item).row("好味面馆").tap()
        val detail = open(MerchantDetailActivity::class.java)
        val apps = detail.tab<MerchantInfoValueAddServiceFragment>(8).findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { apps.childCount == 1 }
        apps.getChildAt(0).findViewById<View>(R.id.tvBtnRegister).tap()
        val reg = open(HzgRegisterActivity::class.java)
        // Every field except the contact name is filled, so the first tap must stop at the name
        // check.
        mapOf(R.id.hzgRegisterTel to "13900000011", R.id.hzgRegisterMerchant to "好味面馆", R.id.hzgMerShortName to "好味",
            R.id.hzgRegisterAddress to "上海市浦东新区世纪大道一百号").forEach { (id, text) -> reg.findViewById<UIKitFormItemInput>(id).setText(text) }
        reg.findViewById<View>(R.id.btnHzgRegister).tap()
        assertEquals("请输入联系人名称", ShadowToast.getTextOfLatestToast())
        assertFalse("valueAdd/hzgAppReg" in server.calls)
        reg.findViewById<UIKitFormItemInput>(R.id.hzgRegisterName).setText("赵六")
        reg.findViewById<View>(R.id.btnHzgRegister).tap()
        // A fragment tagged hzg appearing is taken as proof that registration went through.
        waitFor { reg.supportFragmentManager.findFragmentByTag("hzg") != null }
    }

    @Test
    fun auditRecordsListEachStatusTab() {
        val main = loginToMain()
        main.findViewById<View>(R.id.rb_workbench).tap()
        main.findViewById<View>(R.id.llAuditRecode).tap()
        val audit = open(MerchantAuditRecodeActivity::class.java)
        val list = audit.findViewById<RecyclerView>(R.id.listview)
        // The failed and in-review tabs share one list. The second wait compares whole name lists
        // so it passes only after the list is replaced.
        audit.findViewById<View>(R.id.lineAuditFail).tap()
        waitFor { list.childCount > 0 }
        assertEquals(listOf("阿强水果店"), list.rowNames())
        audit.findViewById<View>(R.id.lineAuditing).tap()
        waitFor { list.rowNames() == listOf("晨光文具店") }
    }

    /**
     * Depth-first search in child order. A non-matching leaf throws ClassCastException, which the
     * parent's runCatching swallows. The top-level call throws if nothing matches.
     */
    private fun View.findText(text: String): View = if (this is TextView && this.text.toString() == text) this
        else (this as ViewGroup).let { g -> (0 until g.childCount).mapNotNull { runCatching { g.getChildAt(it).findText(text) }.getOrNull() }.first() }
}
