/*
 * Data class of two nullable strings, orgCode and orgName, both defaulting to null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class ChildOrg(
    var orgCode:String?=null,
    var orgName:String?=null
)
