package com.hl.downloader.utils

import com.google.gson.Gson

/** 用 Gson 转为 JSON 字符串 */
fun Any.toJson(): String = Gson().toJson(this)
