package net.welvenia.android.postar.certification

/**
 * Result of a certification check; isSuccess stays false until it is explicitly set.
 */
data class CertServiceData(
    var isSuccess: Boolean = false,
    var type: String? = null,
    var accountNo: String? = null,
    var name: String? = null,
    var idCard: String? = null,
    var phoneNo: String? = null
)
