package com.alberix.huilaidian.nagent.trans

/**
 * @Description:扫牌单查询是否已经注册
 */
data class ScanOrderRegisterStatusReqParam (
        //商户编号
        var mrchNo :String ? =null
)
