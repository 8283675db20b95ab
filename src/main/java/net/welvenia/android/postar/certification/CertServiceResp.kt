/*
 * Wraps the certification status; null or any value other than the exact string "00" counts as
 * failure.
 */
package net.welvenia.android.postar.certification

/** 银行卡要素认证结果；status 00 认证一致 */
class CertServiceResp {
    var status: String? = null

    fun isSuccess(): Boolean {
        return status == "00"
    }
}
