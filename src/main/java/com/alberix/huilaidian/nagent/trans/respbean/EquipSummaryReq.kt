/*
 * Summary request class; its payload type is left as Any, so it carries no typed fields.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class EquipSummaryReq : PublicReq<Any>()
