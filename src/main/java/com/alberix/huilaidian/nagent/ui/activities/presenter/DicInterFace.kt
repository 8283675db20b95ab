/*
 * Declares a dictionary lookup whose default type joins the regular and code-table types with a
 * comma.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.common.DicType

/**
 * 字典的封装
 */
interface DicInterFace {

    fun getDicInfo(
        mDicCode: String? = null,
        mDicType: String? = DicType.REGULAR.code + "," + DicType.CODE_TABLE.code,
        isHideDialog: Boolean = true
    )

}
