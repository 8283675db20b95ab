/*
 * Builds the workbench tab: it inflates the workbench layout and wires each entry row to open a
 * native screen or a UniUrl mini-program page. Two parts of the layout depend on user data: the
 * clue row, shown after a remote check, and group2, hidden for staff users. Merchant onboarding is
 * gated twice, first by the cached user's organisation signing and then by a remote contract
 * query. The ALLOCATE_TYPE_IS_BACK flag is set by the callback row and cleared in onResume.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.UserInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.ServiceContractInterface
import com.alberix.huilaidian.nagent.trans.interfaces.SignStatus
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.changecode.CameraScanActivity
import com.alberix.huilaidian.nagent.ui.activities.device.DevAllocateActivity
import com.alberix.huilaidian.nagent.ui.activities.device.DevManageActivity
import com.alberix.huilaidian.nagent.ui.activities.loss.LossMerchantActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantAuditRecodeActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantDraftActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.opencard.OpenCardMainActivity
import com.alberix.huilaidian.nagent.uni.module.UniUrl
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.toast

/**
 * 功能：工作台
 */
class WorkbenchFragment : BaseFragment() {

    /**
     * Created once, when the fragment is constructed, and reused by every tap on the
     * merchant-income row.
     */
    val serviceContractInterface: ServiceContractInterface = ServiceContractInterface.create(this)

    override fun initLayout(): Int {
        return R.layout.fragment_workbench

    }

    /**
     * Every lookup here uses requireView, which throws if the view does not exist yet. This must
     * therefore run only after the layout from initLayout has been inflated.
     */
    override fun initData() {
        // The clue row is only ever made visible here, and only when the returned clueRightStatus
        // equals "1". Any other value, including null, leaves its layout visibility unchanged.
        UserInterfaceImpl(this).checkClueVisible {
            if (it.clueRightStatus.equals("1")) {
                requireView().findViewById<LinearLayout>(R.id.llMyClue).visibility = View.VISIBLE
            }
        }

        // A null user or a non-staff user keeps group2 visible; only a user confirmed as staff
        // hides it.
        if (AppConfig.getUser()?.isStaff() == true) {
            requireView().findViewById<Group>(R.id.group2).visibility = View.GONE
        }

        requireView().findViewById<LinearLayout>(R.id.llMerchantIncome).onClick {
            //进件前先查询服务商合同签约状态
            if (AppConfig.getUser()?.notSignOrg() == true) {
                toast("还未签约机构，请先签约机构")
                return@onClick
            }

            // The progress indicator opens before the asynchronous query and is closed first thing
            // in its callback, so it closes whether or not the contract turns out to be signed.
            showProgress("")

            serviceContractInterface.queryContract {
                hideProgress()

                // Any status other than SIGNED blocks the onboarding screen, not only an explicit
                // unsigned state.
                if (it.signStatus != SignStatus.SIGNED) {
                    toast("服务商电子合同还未完成签约，无法进行展业！")
                    return@queryContract
                }

                startActivity(Intent(requireActivity(), MerchantEnterActivity::class.java))
            }
        }

        requireView().findViewById<LinearLayout>(R.id.llConnectService).onClick {
            NagentHelpActivity.start(requireActivity(),null, "https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID")
        }

        requireView().findViewById<LinearLayout>(R.id.llDeviceManage).onClick {
            startActivity(Intent(requireActivity(), DevManageActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.llDeviceAllocate).onClick {
            startActivity(Intent(requireActivity(), DevAllocateActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.llDeviceCallback).onClick {
            startActivity(Intent(requireActivity(), DevAllocateActivity::class.java))
            // Unlike the allocate row, this row also stores ALLOCATE_TYPE_IS_BACK as true after
            // starting the same allocation screen.
            AppConfig.setBooleanValue("ALLOCATE_TYPE_IS_BACK", true)
        }

        requireView().findViewById<LinearLayout>(R.id.llOpenCard).onClick {
            startActivity(Intent(requireActivity(), OpenCardMainActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.llChangeCode).onClick {
            startActivity(Intent(requireActivity(), CameraScanActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.llLossMerchant).onClick {
            startActivity(Intent(requireActivity(), LossMerchantActivity::class.java))

        }

        requireView().findViewById<LinearLayout>(R.id.llInviteIncome).onClick {
            UniUrl.InviteIncome().startUniMP()

        }

        //交易汇总
        requireView().findViewById<LinearLayout>(R.id.llTransactionSummary).onClick {
            UniUrl.LossMerchant().startUniMP()
        }

        //草稿箱
        requireView().findViewById<LinearLayout>(R.id.llDraft).onClick {
            startActivity(Intent(requireActivity(), MerchantDraftActivity::class.java))
        }
        //审核记录
        requireView().findViewById<LinearLayout>(R.id.llAuditRecode).onClick {
            startActivity(Intent(requireActivity(), MerchantAuditRecodeActivity::class.java))
        }

        //我的保单
        requireView().findViewById<LinearLayout>(R.id.llMyPolicy).onClick {
            UniUrl.MyPolicy().startUniMP()
        }

        //我的线索
        requireView().findViewById<LinearLayout>(R.id.llMyClue).onClick {
            UniUrl.MyClue().startUniMP()
        }

        //新人孵化
        requireView().findViewById<LinearLayout>(R.id.llMyOperation)?.onClick {
            UniUrl.OperationPage().startUniMP()
        }
    }

    override fun onResume() {
        // The flag is reset before super.onResume, so each time this fragment resumes the stored
        // flag is false until the callback row is tapped again.
        AppConfig.setBooleanValue("ALLOCATE_TYPE_IS_BACK", false)
        super.onResume()
    }
}
