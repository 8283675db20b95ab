/*
 * Classifies scanned code strings as one of three kinds: 16-character serials starting with "SH",
 * https links, or JSON for a POS device whose serial passes that check and whose attach value is
 * non-empty. getDevType maps serial prefixes to numeric types, with 0 for any other prefix.
 */
package com.alberix.huilaidian.nagent.util

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.ui.bean.PosDev

fun getDevType(sn: String): Int {
    var devType = 0
    if (sn.startsWith("SHVB")) {
        devType = 4
    } else if (sn.startsWith("SHCP")) {
        devType = 5
    }
    return devType
}

fun isDevCode(qrCode: String?): Boolean {
    return !qrCode.isNullOrEmpty() && (isHttps(qrCode) || isSHDev(qrCode) || isPos(qrCode))
}

fun isPos(str: String?): Boolean {
    try {
        val gson = Gson()
        // Text that is not JSON, or a null parse result, throws inside the try and yields false.
        val posDev = gson.fromJson<PosDev>(str, PosDev::class.java)
        return isSHDev(posDev.sn) && !posDev.attach.isNullOrEmpty()
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

fun isSHDev(qrCode:String?):Boolean{
    return !qrCode.isNullOrEmpty() && qrCode.length == 16 && qrCode.startsWith("SH")
}

fun isTableCard(qrCode: String?): Boolean {
    return !qrCode.isNullOrEmpty() && qrCode.startsWith("https://")
}

fun isHttps(str: String): Boolean {
    return str.toLowerCase().startsWith("https://")
}
