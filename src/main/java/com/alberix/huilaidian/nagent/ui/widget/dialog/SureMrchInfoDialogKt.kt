/*
 * Turns a company query response into warnings: companyFailReason picks a single message by
 * priority, and getCompanyErrorList collects every failing field label. Both compare entName with
 * busLicName and frName with mrchIdName by equality, where two nulls count as a match.
 */
@file:JvmName("SureMrchInfoDialogKt")

package com.alberix.huilaidian.nagent.ui.widget.dialog

import net.welvenia.android.postar.certification.CompanyQueryResp
import net.welvenia.android.postar.certification.isEntStatueError
import net.welvenia.android.postar.certification.notFound

fun companyFailReason(
    companyQueryResp: CompanyQueryResp,
    busLicName: String?,
    mrchIdName: String?
): String? {
    // The first matching branch wins, so a notFound response with mismatched names yields only the
    // license-number message.
    return when {
        companyQueryResp.isEntStatueError() -> "企业为非正常在营状态，请核实"
        companyQueryResp.notFound() -> "营业执照信息校验不通过，请核实营业执照号"
        companyQueryResp.entName != busLicName -> "工商注册名称校验不一致，请核实"
        companyQueryResp.frName != mrchIdName -> "法人姓名校验不一致，请核实"
        else -> null
    }
}


fun getCompanyErrorList(
    companyQueryResp: CompanyQueryResp,
    busLicName: String?,
    mrchIdName: String?
): MutableList<String> {
    // The checks are independent, so one response can add several labels, always in this fixed
    // order.
    val companyErrorArray = mutableListOf<String>()
    if(companyQueryResp.isEntStatueError()){
        companyErrorArray.add("企业状态")
    }
    if(companyQueryResp.notFound()){
        companyErrorArray.add("营业执照号")
    }
    if(companyQueryResp.entName != busLicName){
        companyErrorArray.add("工商注册名称")
    }
    if(companyQueryResp.frName != mrchIdName){
        companyErrorArray.add("法人姓名")
    }

    return companyErrorArray
}
