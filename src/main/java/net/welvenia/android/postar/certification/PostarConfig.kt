/*
 * Holds the settings PostarUtil reads: institution and product identifiers, RSA public key and
 * base URL.
 */
package net.welvenia.android.postar.certification

import com.alberix.huilaidian.nagent.common.Constants

data class PostarConfig(
    var instId: String = "YOUR_INST_ID",
    var productId: String = "07",
    var publicKey: String = "",
    var baseUrl: String= Constants.BASEURL + "/tj_certification/"
)
