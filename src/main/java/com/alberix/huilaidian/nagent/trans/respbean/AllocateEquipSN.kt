package com.alberix.huilaidian.nagent.trans.respbean

//获取设备SN集合
data class AllocateEquipSN(
        var equipCsn: String? = null,
        var equipSn: String? = null
)
