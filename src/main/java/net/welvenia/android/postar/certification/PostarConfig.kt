package net.welvenia.android.postar.certification

/**
 * Mutable so that PostarUtil.config { } can set fields; publicKey must be non-empty before any
 * request.
 */
data class PostarConfig(
    var instId: String = "YOUR_INST_ID",
    var productId: String = "07",
    var publicKey: String = "",
    var baseUrl: String= "http://192.168.50.160:10001/tj_certification/"
)
