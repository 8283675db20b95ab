/*
 * Parameter holding the logNos list, which stays null until assigned.
 */
package com.alberix.huilaidian.nagent.trans

class DeleteDraftReqParam{
    var logNos :List<String>? = null
}
