package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 核销详情请求
 */
class WriteOffReq : PublicReq<WriteOffReqParam>()
