/*
 * Holds the single non-null cntNo sent with a contract download request.
 */
package com.alberix.huilaidian.nagent.trans

data class DownloadContractReqBean(val cntNo:String)
