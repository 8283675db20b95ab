package com.alberix.huilaidian.nagent.trans.respbean

//获取最大连号请求参数
data class AllotEndEquipReqParam(
        /**
         * categoryScene : 20
         * startEquipCsn : 312140655
         */
        var categoryScene: String? = null,
        var startEquipCsn: String? = null
)
