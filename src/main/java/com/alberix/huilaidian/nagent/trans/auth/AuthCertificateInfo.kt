package com.alberix.huilaidian.nagent.trans.auth

import com.alberix.huilaidian.nagent.ui.activities.merchant.income.Remark

/**
 * Remark keys 30 and 31 mark the two picture id fields; the URLs are unmarked.
 */
class AuthCertificateInfo {
    var certType: String? = null//certType	证件类型
    var mercBusiCode: String? = null//mercBusiCode	证件编码
    var mercBusiName: String? = null//mercBusiName	证件名称
    var mercBusiAddress: String? = null//mercBusiAddress	证件地址
    var mercBusiCodeStDt: String? = null//mercBusiCodeStDt	证件生效日期
    var mercBusiCodeExpDt: String? = null//mercBusiCodeExpDt	证件到期日期
    var certPicUrl: String? = null//其他证件类型图片
    var companyProvePicUrl: String? = null//企业证明文件
    /**
     * Keys here must not clash with those in the other auth info classes, which use 32 to 39.
     */
    @Remark(key = 30)
    var certPicId: String? = null//其他证件类型图片
    @Remark(key = 31)
    var companyProvePicId: String? = null//企业证明文件
}
