/*
 * Holds string constants: labels for payment channels and the D0 settlement label, with UnionPay
 * QR split by amount at 1000, and the P0001 to P0003 policy classification codes.
 */
package com.alberix.huilaidian.nagent.common

object PolicyCode {
    /**
     * D0
     */
    const val D0: String = "D0"
    /**
     * 支付宝
     */
    const val ALI_PAY: String = "支付宝"
    /**
     * 微信
     */
    const val WECHAT: String = "微信"
    /**
     * 银行卡贷记卡
     */
    const val CREDIT_CARD: String = "银行卡贷记卡"
    /**
     * 银行卡借记卡
     */
    const val DEBIT_CARD: String = "银行卡借记卡"
    /**
     * 银联二维码<=1000
     */
    const val UNION_SMALL: String = "银联二维码<=1000"
    /**
     * 银联二维码>1000
     */
    const val UNION_LARGE: String = "银联二维码>1000"
    /**
     * 政策分类（政策体系)code
     */
    const val POLICY_CODE_P1: String = "P0001"
    /**
     * Continues the P000n sequence started by POLICY_CODE_P1; each code here is distinct.
     */
    const val POLICY_CODE_P2: String = "P0002"
    const val POLICY_CODE_P3: String = "P0003"
}
