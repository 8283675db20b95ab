/*
 * Parameters carried by EquipDetailReq, naming the device by equipCsn and categoryScene.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class EquipDetailReqParam (
    var categoryScene:String? = null,
    var equipCsn:String? = null
)
