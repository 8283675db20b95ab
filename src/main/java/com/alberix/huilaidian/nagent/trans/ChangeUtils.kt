/*
 * Turns a MrchInfo bean into a MrchRegReqBean for merchant registration. getUrlId takes the last
 * path segment of a URL. mrchInfoChangetoReq first copies fields with matching names through Gson,
 * then fills each picture id from the matching URL field using getUrlId. Neither method keeps
 * state between calls.
 */
package com.alberix.huilaidian.nagent.trans

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.util.StringUtils

class ChangeUtils {

    /**
     * Returns the text after the last slash, so "a/b/c.jpg" gives "c.jpg". Input with no slash
     * comes back whole, and a trailing slash gives an empty string, because Kotlin's split keeps
     * the trailing empty piece. Input that StringUtils.isEmpty reports as empty returns an empty
     * string.
     */
    fun getUrlId(urlStr: String?): String {
        var id = ""
        if (StringUtils.isEmpty(urlStr)) return id
        val strs: Array<String>
        // The !! relies on StringUtils.isEmpty having treated null as empty in the check above.
        strs = urlStr!!.split("/").toTypedArray()
        id = strs[strs.size - 1]
        return id
    }


    /**
     * Copies matching fields through a Gson round trip, then derives each picture id from its URL;
     * with a null input the result is the bean Gson builds from an empty JSON object.
     */
    fun mrchInfoChangetoReq(mrchInfo: MrchInfo?): MrchRegReqBean {

        // The JSON round trip copies only values whose JSON names exist on MrchRegReqBean. Keys
        // that only MrchInfo has are ignored when the bean is parsed.
        val gson = Gson()
        val mrchRegReqBean: MrchRegReqBean = gson.fromJson(gson.toJson(mrchInfo), MrchRegReqBean::class.java)
            ?: gson.fromJson("{}", MrchRegReqBean::class.java)

        if (mrchInfo != null) {
            mrchRegReqBean.storeFrontPicUrl = mrchInfo.storeFrontPicUrl
            mrchRegReqBean.storeFronPicId = getUrlId(mrchInfo.storeFrontPicUrl)
            // When the storefront URL is null or empty, storeFrontWithCrpPicUrl replaces both the
            // URL and the id set just above, but only if it is non-empty itself.
            if (mrchInfo.storeFrontPicUrl.isNullOrEmpty()) {
                if (!mrchInfo.storeFrontWithCrpPicUrl.isNullOrEmpty()) {
                    mrchRegReqBean.storeFrontPicUrl = mrchInfo.storeFrontWithCrpPicUrl
                    mrchRegReqBean.storeFronPicId = getUrlId(mrchInfo.storeFrontWithCrpPicUrl)
                }
            }
            // Each remaining id comes from its own URL. storeFrontWithCrpPicId is always set,
            // whichever URL the fallback above chose.
            mrchRegReqBean.storeInhousePicId = getUrlId(mrchInfo.storeInhousePicUrl)
            mrchRegReqBean.crpIdCardWithCrpPicId = getUrlId(mrchInfo.crpIdCardWithCrpPicUrl)
            mrchRegReqBean.storeFrontWithCrpPicId = getUrlId(mrchInfo.storeFrontWithCrpPicUrl)
            mrchRegReqBean.settAccWithIdCardPicId = getUrlId(mrchInfo.settAccWithIdCardPicUrl)
            mrchRegReqBean.crpIdCardFrontPicId = getUrlId(mrchInfo.crpIdCardFrontPicUrl)
            mrchRegReqBean.crpIdCardBackPicId = getUrlId(mrchInfo.crpIdCardBackPicUrl)
            mrchRegReqBean.settBankAccPicId = getUrlId(mrchInfo.settBankAccPicUrl)
            mrchRegReqBean.settAuthBookPicId = getUrlId(mrchInfo.settAuthBookPicUrl)
            mrchRegReqBean.busLicPicId = getUrlId(mrchInfo.busLicPicUrl)
            mrchRegReqBean.orgCerPicId = getUrlId(mrchInfo.orgCerPicUrl)
            mrchRegReqBean.taxRegPicId = getUrlId(mrchInfo.taxRegPicUrl)
            mrchRegReqBean.openBankAccPicId = getUrlId(mrchInfo.openBankAccPicUrl)
            mrchRegReqBean.cashierPicId = getUrlId(mrchInfo.cashierPicUrl)
            mrchRegReqBean.mrchProtocolPicId = getUrlId(mrchInfo.mrchProtocolPicUrl)
            mrchRegReqBean.mrchProtocolTwoPicId = getUrlId(mrchInfo.mrchProtocolTwoPicUrl)
            mrchRegReqBean.settAccIdCardFrontPicId = getUrlId(mrchInfo.settAccIdCardFrontPicUrl)
            mrchRegReqBean.settAccIdCardBackPicId = getUrlId(mrchInfo.settAccIdCardBackPicUrl)
            mrchRegReqBean.additionalPicId = getUrlId(mrchInfo.additionalPicUrl)
            mrchRegReqBean.additionalTwoPicId = getUrlId(mrchInfo.additionalTwoPicUrl)
            mrchRegReqBean.mrchInfoPicId = getUrlId(mrchInfo.mrchInfoPicUrl)

        }
        return mrchRegReqBean
    }


}
