package com.alberix.huilaidian.nagent.trans

/**
 * 获取用户的线索领权状态
 */
data class ClueRightRespBean(
        var clueRightStatus: String? = null, // 当前领权线索的状态
        )
