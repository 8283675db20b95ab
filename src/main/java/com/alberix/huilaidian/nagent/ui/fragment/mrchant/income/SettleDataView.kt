/*
 * Implemented by the host activity; SettleFragment casts to it when filling names.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

/**
 * 结算信息页从所在界面取营业执照名称和法人姓名
 */
interface SettleDataView {
    fun getLicName(): String?

    fun getMrchIdName(): String?
}
