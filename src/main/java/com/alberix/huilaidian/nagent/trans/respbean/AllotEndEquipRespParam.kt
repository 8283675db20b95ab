package com.alberix.huilaidian.nagent.trans.respbean

//获取最大连号返回数据
data class AllotEndEquipRespParam(
        /**
         * endEquipCsn : 312149954
         */
        var endEquipCsn: String? = null,
        var max: String? = null,
        var equipList: List<AllocateEquipSN>? = null
)
