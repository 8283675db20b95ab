/*
 * All five fields are nullable and start as null, so readers must handle absent values.
 */
package com.alberix.huilaidian.nagent.ui.bean

class CallBackUser {

    //跳转回来携带的参数
    var phoneNo: String? = null
    var token: String? = null
    var agentMode: String? = null
    var platformCode: String? = null
    var baseUrl: String? = null
}
