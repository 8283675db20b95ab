/*
 * Pairs a label to show with the value it stands for; equality compares both.
 */
package com.alberix.huilaidian.nagent.ui.fragment.auth

data class SelectBean(val show: String, val value: String)
