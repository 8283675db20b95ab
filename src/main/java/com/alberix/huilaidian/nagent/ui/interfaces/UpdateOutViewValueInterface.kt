/*
 * Single-method callback that carries one string value out to a view.
 */
package com.alberix.huilaidian.nagent.ui.interfaces

/**
 * 列表中的值变化后通知外部视图
 */
interface UpdateOutViewValueInterface {
    fun update(value: String)
}
