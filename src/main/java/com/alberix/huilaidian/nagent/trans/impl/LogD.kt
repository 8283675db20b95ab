/*
 * Calls tag() on every use, and a null receiver logs the text null through Any?.toString().
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.util.TLog

/** 以 tag() 为标签打 debug 日志，返回自身，便于写在表达式中间 */
internal fun <T> T.logD(tag: () -> String): T {
    TLog.d(tag(), "logD", toString())
    return this
}
