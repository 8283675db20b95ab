/*
 * Holds a version, a description and a list of uni-app entries, all nullable.
 */
package com.alberix.huilaidian.nagent.uni.module

data class BuiltInInfo(
    var version: String? = null,
    var description: String? = null,
    var uniApps: List<UniAppInfo>? = null
)
