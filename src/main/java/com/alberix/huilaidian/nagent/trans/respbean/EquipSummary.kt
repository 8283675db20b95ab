/*
 * Figures for one category scene: categoryScene is an Int, while the total, bind and unBind values
 * are kept as strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class EquipSummary(

        var categoryScene: Int? = null,
        var categorySceneName: String? = null,
        var total: String? = null,
        var bind: String? = null,
        var unBind: String? = null
)
