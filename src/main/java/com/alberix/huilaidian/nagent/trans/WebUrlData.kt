/*
 * Carries a file URL and its type, both optional.
 */
package com.alberix.huilaidian.nagent.trans

data class WebUrlData(
    val fileUrl:String? =null,
    val fileType: String?=null
)
