package net.welvenia.android.postar.certification

/**
 * Result of a certification check; enableStrict stays false until it is explicitly set.
 */
data class CertServiceData(
    var enableStrict: Boolean = false,
    var healthWarm: String? = null,
    var healthCode: String? = null,
    var userName: String? = null,
    var idCard: String? = null,
    var phoneNo: String? = null
)
