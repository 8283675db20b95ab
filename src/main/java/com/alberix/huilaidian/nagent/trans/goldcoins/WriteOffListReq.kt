package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 核销列表请求
 */
class WriteOffListReq : PublicReq<WriteOffListReqParam>()
