/*
 * Keys for the args map that UniUrl turns into query parameters of a page path.
 */
package com.alberix.huilaidian.nagent.uni.module

object ArgKeys {
    const val ACTION = "action"
    const val TITLE = "title"
    const val URL = "url"
}
