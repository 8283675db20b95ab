/*
 * Request type that carries a DownloadContractReqBean as its PublicReq parameter.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class DownloadContractReq:PublicReq<DownloadContractReqBean>()
