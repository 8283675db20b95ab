/*
 * Describes one application config entry; every field is nullable and defaults to null, so it can
 * be built with no arguments.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * isSelected is the only Boolean field, while the status and flag fields are strings.
 */
data class AppConfigParam(
    var appConfigId: String? = null,
    var appConfigName: String? = null,
    var icon:String? = null,
    var appConfigType: String? = null,
    var type: String? = null,
    var registerStatus: String? = null,
    var registerMsg: String? = null,
    var remark: String? = null,
    var isSelected:Boolean? = null,
    var isSubsidy:String? = null

)
