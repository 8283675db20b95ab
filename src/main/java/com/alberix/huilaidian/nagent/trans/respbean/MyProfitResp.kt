/*
 * Response type: a PublicRsp whose type argument is MyProfit.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class MyProfitResp : PublicRsp<MyProfit>()
