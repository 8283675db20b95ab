package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean

/**
 * 商户进件提交请求
 */
class MrchSubmitReq : PublicReq<MrchRegsubmitReqBean>()
