package com.alberix.huilaidian.nagent.trans.auth

import com.alberix.huilaidian.nagent.ui.activities.merchant.income.Remark

/**
 * All fields are nullable and start as null, so an unset field stays null.
 */
class AuthBusinessLicenceInfo {
    var mercBusiCode: String? = null//mercBusiCode	营业执照号码
    var mercBusiName: String? = null//mercBusiName	营业执照名称
    var mercBusiAddress: String? = null//mercBusiAddress	营业执照地址
    var mercBusiCodeStDt: String? = null//mercBusiCodeStDt	营业执照生效日期
    var mercBusiCodeExpDt: String? = null//mercBusiCodeExpDt	营业执照到期日期
    var licencePicUrl: String? = null//营业执照图片
    /**
     * Only the id field carries a Remark key; the URL field beside it has none.
     */
    @Remark(key = 32)
    var licencePicId: String? = null//licencePicId	营业执照图片id
}
