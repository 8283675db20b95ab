/*
 * Wraps the merchant-registration and device network interfaces for the fee entry screen and
 * forwards each reply to a caller-supplied callback. Both interfaces are created lazily on first
 * use and share the view passed in. The fee-aware incomeAddition merges default fees and devices
 * into the request before delegating to the plain overload.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

class InputStoreDeviceInfoPresenter(var mView: IBaseView) {

    /**
     * 商户进件的接口
     */
    private val mrchRegInterface: MrchRegInterfaceImpl by lazy {
        MrchRegInterfaceImpl(mView)
    }

    private val equipInterface: EquipInterfaceImpl by lazy {
        EquipInterfaceImpl(mView)
    }

    fun incomeAddition(reqBean: IncomingAdditionalReqBean?, fee: MrchFeeBean?, equipInfos: List<EquipBean>?,
                       incomeAdditionSucess: (AdditionalRsp) -> Unit) {
        // A null request skips both copies and a fresh empty request is sent instead. A null fee
        // leaves the request's fee fields untouched, each non-null fee copies its Dft or DftDebit
        // fields, and equipInfos is always overwritten, even with null.
        reqBean?.let { reqBean ->
            fee?.let { fee ->
                reqBean.feeAliScan = fee.feeAliScanDft
                reqBean.feeWxScan = fee.feeWxScanDft

                reqBean.feeUnionScanFavour = fee.feeUnionScanFavourDft
                reqBean.feeUnionScanNormal = fee.feeUnionScanNormalDft

                reqBean.feeUnionScanNormalDebit = fee.feeUnionScanNormalDftDebit
                reqBean.feeUnionScanFavourDebit = fee.feeUnionScanFavourDftDebit
                reqBean.feeUnionFellingScanNormalDebit = fee.feeUnionFellingScanNormalDftDebit
            }
            reqBean.equipInfos = equipInfos
        }
        this.incomeAddition(reqBean ?: IncomingAdditionalReqBean(), incomeAdditionSucess)
    }


    /**
     * 提交商户进件信息
     */
    fun submitMrch(incomLogNo: String?, mrchNo: String?, submitSuccess: () -> Unit) {
        // Only the log number and merchant number are sent; either may be null.
        val mrchRegsubmitReqBean = MrchRegsubmitReqBean().apply {
            this.incomLogNo = incomLogNo
            this.mrchNo = mrchNo
        }
        mrchRegInterface.submitMrch(mrchRegsubmitReqBean) {
            submitSuccess()
        }
    }

    /**
     * 更新增值信息
     */
    fun incomeAddition(reqBean: IncomingAdditionalReqBean, incomeAdditionSucess: (AdditionalRsp) -> Unit) {
        mrchRegInterface.incomingAdditional(reqBean) {
            incomeAdditionSucess(it)
        }
    }

    /**
     * 初始化机具基本信息
     */
    fun getEquipInfo(mOrgNo: String?, updateEuipInfos: (List<EquipBean>?) -> Unit) {
        // Unwraps the response's device list; a null response reaches the caller as null.
        equipInterface.getEquipInfo(mOrgNo) {
            updateEuipInfos(it?.equipInfos)
        }
    }

    /**
     * The optional parameters default to null or false, so callers name the later ones; for
     * example, passing incomLogNo by name leaves mrchNo null.
     */
    fun getFee(mOrgNo: String?,
               isScene:Boolean? = false,
               channelCode: String? = null,
               mrchNo:String? = null,
               incomLogNo:String?= null,
               updateFee: (MrchFeeBean) -> Unit) {
        mrchRegInterface.getMrchFee(mOrgNo,isScene,channelCode,mrchNo,incomLogNo) {
            updateFee(it)
        }
    }

    fun modifyApplaction(mrchNo: String, modifyApplactionSuccess: (ModifyRsp) -> Unit) {
        mrchRegInterface.modifyApplication(mrchNo) {
            modifyApplactionSuccess(it)
        }
    }

    companion object {

        private val TAG = this.javaClass.simpleName
    }
}
