/*
 * getEntrance takes only a success callback and exposes no failure path.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

/**
 * 活动入口
 */
interface ActivityEntranceInterface {
    fun getEntrance(onSuccess: () -> Unit)
}
