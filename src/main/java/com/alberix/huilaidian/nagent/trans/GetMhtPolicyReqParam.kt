/*
 * Single-field parameter object holding internalShopCode for the policy lookup request.
 */
package com.alberix.huilaidian.nagent.trans

class GetMhtPolicyReqParam{
    //商户进件编号
    var internalShopCode:String = ""
}
