/*
 * Action values for the args map; UniUrl uses REDIRECT as its default action.
 */
package com.alberix.huilaidian.nagent.uni.module

object ArgActions {
    const val REDIRECT = "redirect"
}
