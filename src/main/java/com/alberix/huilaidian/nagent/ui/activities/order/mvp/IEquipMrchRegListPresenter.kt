/*
 * Presenter contract: a filtered merchant list load, plus a teardown call.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

interface IEquipMrchRegListPresenter {
    /**
     * 分页、关键字在 init 中设置
     */
    fun getMrchRegMrchLists(init: FilterParams.() -> Unit)

    fun onDestroy()
}
