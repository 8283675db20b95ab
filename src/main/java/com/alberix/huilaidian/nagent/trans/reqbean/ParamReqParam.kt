/*
 * Mutable request bean whose four fields all start null until the caller sets them.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

import java.util.ArrayList

class ParamReqParam {
    var orgNo : String? =null

    var paramTypes: ArrayList<String>? = null

    var paramCode: String? = null

    var channelCode: String? = null
}
