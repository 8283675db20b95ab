package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 营销活动入口请求
 */
class ActivityEntranceReq : PublicReq<Any>()
