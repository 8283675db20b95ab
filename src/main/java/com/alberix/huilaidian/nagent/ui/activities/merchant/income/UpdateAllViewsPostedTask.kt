/*
 * Runnable that only calls updateAllViews on the activity held by its owner when it runs.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

/**
 * 主线程上执行：fragment 视图已创建，刷新进件界面
 */
class UpdateAllViewsPostedTask(private val owner: UpdateAllViewsAwaitPost) : Runnable {
    override fun run() {
        owner.activity.updateAllViews()
    }
}
