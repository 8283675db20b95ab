/*
 * Data class of four nullable strings; because every field defaults to null, it can be built with
 * no arguments.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class ChildOrgReqParam(
    var orgCode:String?=null,
    var merchantOrgCode:String?=null,
    var downOrgCode:String?=null,
    var downOrgName:String?=null
)
