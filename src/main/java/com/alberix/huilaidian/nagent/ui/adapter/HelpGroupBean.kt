/*
 * Named help group with its mutable step list and checked flag.
 */
package com.alberix.huilaidian.nagent.ui.adapter

class HelpGroupBean {
    var childs: MutableList<HelpChildBean> = mutableListOf()
    var name: String = ""
    var checked: Boolean = false
}
