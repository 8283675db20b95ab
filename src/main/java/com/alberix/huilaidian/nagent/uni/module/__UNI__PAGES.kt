/*
 * Declares a file-private constant holding a mini-program app id.
 */
package com.alberix.huilaidian.nagent.uni.module

private const val Nag_APP_ID = "__UNI__D99C795"
