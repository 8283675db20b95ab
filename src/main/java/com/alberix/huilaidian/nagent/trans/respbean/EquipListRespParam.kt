/*
 * Payload of an equipment list reply: that page's Equip items and its Pager; either may be null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class EquipListRespParam(
        var equipList: ArrayList<Equip>? = null,
        var pager: Pager? = null
)
