/*
 * One page of WriteOff entries, where total starts at zero.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 核销列表
 */
class WriteOffListRspParam {
    var total: Int = 0
    var writeOffList: List<WriteOff>? = null
}
