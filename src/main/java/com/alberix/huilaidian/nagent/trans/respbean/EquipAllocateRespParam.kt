/*
 * Allocation result: the total allocated and the batch number, both kept as nullable strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class EquipAllocateRespParam(
    var total: String? = null,      // 分配总数
    var batchNo: String? = null     // 分配批次号
)
