/*
 * The only field is the institution number whose claimable devices are requested.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 申领设备信息请求参数
 */
class EquipInfoReqParams {
    var orgNo: String? = null//机构号
}
