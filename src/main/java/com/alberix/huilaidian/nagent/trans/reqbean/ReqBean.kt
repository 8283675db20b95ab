package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 请求业务数据的基类
 */
open class ReqBean
