package com.alberix.huilaidian.nagent.trans.interfaces

/**
 * 极光推送注册 id 上报
 */
interface JpushInterface {
    fun modifyRegid(mRegId: String)
}
