/*
 * Exposes ChangeUtils().getUrlId as a plain function and as a String? extension; the JvmName keeps
 * their identical JVM signatures apart.
 */
package com.alberix.huilaidian.nagent.util

import com.alberix.huilaidian.nagent.trans.ChangeUtils

/** 图片 url 最后一段，即图片 id，如 "a/b/123.jpg" -> "123.jpg" */
fun getUrlId(url: String?): String = ChangeUtils().getUrlId(url)

@JvmName("urlId")
fun String?.getUrlId(): String = getUrlId(this)
