/*
 * Process-wide holder of one DaoSession. Both the manager and its session are created by lazy on
 * first use, which Kotlin synchronizes by default, so the database opens on the first
 * getDaoSession call and at most once.
 */
package com.alberix.huilaidian.nagent.dao.base

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.bean.DaoMaster
import com.alberix.huilaidian.nagent.bean.DaoSession

/**
 * 本地数据库（地区、银行、MCC 等字典）的会话，首次使用时打开
 */
class DaoManager private constructor() {

    private val session: DaoSession by lazy {
        val helper = DaoMaster.DevOpenHelper(NagentApp.getInstance(), DB_NAME)
        DaoMaster(helper.writableDb).newSession()
    }

    fun getDaoSession(): DaoSession = session

    companion object {
        private const val DB_NAME = "nagent.db"

        private val manager by lazy { DaoManager() }

        @JvmStatic
        fun getInstance(): DaoManager = manager
    }
}
