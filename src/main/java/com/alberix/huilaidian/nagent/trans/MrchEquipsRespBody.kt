/*
 * Payload of MrchEquipsResp: merchant id plus nullable list of EquipMode groups.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 商户已绑定的机具，按机具类型分组
 */
class MrchEquipsRespBody {
    var mercId: String? = null
    var eqmList: MutableList<EquipMode>? = null
}
