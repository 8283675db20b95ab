/*
 * Totals the cost of the selected devices as count times unit price, summed over the list.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.ui.bean.EquipBean

// Applies the given operator to the two operands
var calculator: (Double, Double, String) -> Double = { first, second, operator ->
    when (operator) {
        "+" -> first + second
        "-" -> first - second
        "*" -> first * second
        "/" -> first / second
        else -> 0.0
    }
}

fun getPaymentAmt(equipInfos: List<EquipBean>?): Double {
    var payAmt = 0.0

    // A null list yields 0.0, and a missing count or price adds 0.0; for example, 3 devices at
    // 99.5 add 298.5.
    equipInfos?.forEach { equip ->
        payAmt += calculator(
                equip.equipNum?.toInt()?.toDouble() ?: 0.0,
                equip.equipPrice?.toDouble() ?: 0.0, "*")
    }
    return payAmt
}
