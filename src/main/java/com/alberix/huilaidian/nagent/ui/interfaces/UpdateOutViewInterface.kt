/*
 * Callback interface that passes a list's new item count to a view outside the list.
 */
package com.alberix.huilaidian.nagent.ui.interfaces

/**
 * 列表数据变化后通知外部视图，size 为数据条数
 */
interface UpdateOutViewInterface {
    fun update(size: Int)
}
