package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 实名状态
 */
class RealNameStateReq : PublicReq<Any>()
