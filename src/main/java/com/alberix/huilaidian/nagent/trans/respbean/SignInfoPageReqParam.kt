/*
 * Query filters by organization level and name, both nullable and null by default.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class SignInfoPageReqParam(
        var orgLevel: String? = null,
        var orgName: String? = null


)
