package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 核销提交请求
 */
class WriteOffSubmitReq : PublicReq<WriteOffSubmitReqParam>()
