package com.alberix.huilaidian.nagent.trans.respbean

class AdditionalRsp {
    //mrchStatus 不标识他的状态，已经通过实名或者其他认证去走添加流程的
    //useESign 采用哪一家渠道家签署，采用合利宝|LHBSIGN ,采用乐刻乐|LKLSIGN
    //esignStatus 电子签结果，成功|SUCCESS，失败|FAIL 。
    //esignChn 渠道平台，合利宝|LHBSIGN ,采用乐刻乐|LKL
    //esignUrl 他需要展示一个url,webview
    //esignH5Url h5签署地址
    //mrchNo 商户号
    //orderNo 交易订单号
    //incomLogNo 流水号
    //cntNo 制卡批请求号
    //signStatus 签约状态 signStatus:{"01","初始","02","待签署","03","审批中","05","成功","06","失败"},

    var mrchStatus: String? = null
    var useESign: String? = null
    /**
     * Per the notes above, "SUCCESS" or "FAIL"; other values are not checked.
     */
    var esignStatus: String? = null
    var esignChn: String? = null
    var esignUrl: String? = null
    var esignH5Url: String? = null
    var mrchNo: String? = null
    var orderNo: String? = null
    var incomLogNo: String? = null
    var cntNo: String? = null
    var signStatus: String? = null
    /**
     * Only an exact "LKL" match gives true, so null, other case or other channels give false.
     * useESign uses "LKLSIGN", so this check must stay on esignChn.
     */
    fun isH5ESign() = esignChn == "LKL"
}
