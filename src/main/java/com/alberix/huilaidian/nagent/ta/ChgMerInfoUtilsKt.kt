/*
 * Keeps OCR scan results in an OcrRspBean and reports which merchant details differ from a
 * registration request. updateOcrInfoRSp copies one successful OCR reply into the section of the
 * bean chosen by card type and marks that section isSuccess. trackOcrChangeEvent later reads those
 * flags and sends one "chgMerInfo" event for each differing field. Only sections that
 * updateOcrInfoRSp has marked successful are compared, so it has to run before the tracking call.
 */
package com.alberix.huilaidian.nagent.ta

import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.util.TLog
import org.json.JSONObject

/**
 * When getTAInstance() returns null, no event is sent.
 */
private fun trackChgMerInfoEven(merInfoType:String){
    val obj = JSONObject()
    obj.put("mer_info_type",merInfoType)
    getTAInstance()?.track("chgMerInfo",obj)
}

/**
 * If mrchRegReqBean is null, every comparison is against null, so any non-null OCR value in a
 * successful section counts as a change.
 */
fun trackOcrChangeEvent(mrchRegReqBean: MrchRegReqBean?, ocrRspBean: com.alberix.huilaidian.nagent.ui.bean.OcrRspBean){
    with(ocrRspBean){
        licOcrRsp?.apply {
            if(isSuccess){
                if(busLicName != mrchRegReqBean?.busLicName) trackChgMerInfoEven(MerInfoType.LIC_NAME.typeName)
                if(busLicNo != mrchRegReqBean?.busLicNo) trackChgMerInfoEven(MerInfoType.LIC_NO.typeName)
                // The licence validity yields a single LIC_VALID event when the start date, the
                // end date or both differ.
                if(busLicSat != mrchRegReqBean?.busLicSat || busLicExp != mrchRegReqBean?.busLicExp) trackChgMerInfoEven(MerInfoType.LIC_VALID.typeName)
            }
        }
        mrchIdCard?.idCardFront?.apply {
            // The front side checks the number and the name separately, so one scan can send two
            // events.
            if(isSuccess && idNo != mrchRegReqBean?.mrchIdCardNo) trackChgMerInfoEven(MerInfoType.MER_ID.typeName)
            if(isSuccess && idName != mrchRegReqBean?.mrchIdName) trackChgMerInfoEven(MerInfoType.MER_ID_NAME.typeName)
        }
        mrchIdCard?.idCardBack?.apply {
            // The back side gives one validity event when either date differs.
            if(isSuccess && (idCardSat != mrchRegReqBean?.mrchIdCardStart || idCardExp != mrchRegReqBean?.mrchIdCardExpire)) trackChgMerInfoEven(MerInfoType.MER_ID_VALID.typeName)
        }
        settIdCard?.idCardFront?.apply {
            if(isSuccess && idNo != mrchRegReqBean?.settAccIdCardNo) trackChgMerInfoEven(MerInfoType.SETT_ID.typeName)
            if(isSuccess && idName != mrchRegReqBean?.settAccBankName) trackChgMerInfoEven(MerInfoType.SETT_NAME.typeName)
        }
        settIdCard?.idCardBack?.apply {
            if(isSuccess && (idCardSat != mrchRegReqBean?.settAccIdCardStart || idCardExp != mrchRegReqBean?.settAccIdCardExpire)) trackChgMerInfoEven(MerInfoType.SETT_ID_VALID.typeName)
        }
        bankCardOcrRsp?.apply {
            if(isSuccess && bankCardNo != mrchRegReqBean?.settBankAccNo) trackChgMerInfoEven(MerInfoType.BANK_CARD_NO.typeName)
        }
    }
}

/**
 * isSetAcc picks the settlement ID card section instead of the merchant one; the default false
 * writes to mrchIdCard.
 */
fun updateOcrInfoRSp(info:OcrInfoRspParam,ocrRspBean: com.alberix.huilaidian.nagent.ui.bean.OcrRspBean,isSetAcc:Boolean = false){
    // Only an ocrStatus of "1" updates the bean; any other value is only logged and leaves earlier
    // results in place.
    if(info.ocrStatus == "1"){
        when(info.cardType){
            CardType.BUSINESS_CARD.type -> {
                info.cardInfo?.apply {
                    ocrRspBean.licOcrRsp.apply {
                        isSuccess = true
                        busLicNo = cardNo
                        busLicName = name
                        busLicSat = validBegin
                        busLicExp = validEnd
                    }
                }
            }
            CardType.ID_CARD.type -> {
                // The front and back of one card arrive as separate replies, and each fills only
                // its own side.
                val mIdCardOcrRsp = if (isSetAcc) ocrRspBean.settIdCard else ocrRspBean.mrchIdCard
                info.cardInfo?.apply {
                    // A name means the front side was scanned, a validity start means the back side
                    if(!name.isNullOrEmpty()){
                        mIdCardOcrRsp.idCardFront.apply {
                            isSuccess = true
                            idName = name
                            idNo = cardNo
                        }
                    }else if(!validBegin.isNullOrEmpty()){
                        mIdCardOcrRsp.idCardBack.apply {
                            isSuccess = true
                            idCardSat = validBegin
                            idCardExp = validEnd
                        }
                    }
                }
            }
            CardType.BANK_CARD.type -> {
                ocrRspBean.bankCardOcrRsp.apply {
                    isSuccess = true
                    // The card number is copied even when it is null, so a reply without cardInfo
                    // sets isSuccess to true with a null bankCardNo.
                    info.cardInfo?.cardNo.apply {
                        bankCardNo = this
                    }
                }
            }
            else -> {

            }
        }
    }else TLog.d("updateOcrInfoRSp","updateOcrInfoRSp","ocr Fail")
}
