/*
 * One help step: number, description and resource id, defaulting to zero or empty.
 */
package com.alberix.huilaidian.nagent.ui.adapter

data class HelpChildBean(var step: Int = 0, var desc: String = "", var resId: Int = 0)
