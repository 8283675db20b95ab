package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressBean
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressUtils

/**
 * 按区县编码查出 省-市-区 三级地址（每级只有一个子节点），查不到返回 null
 */
fun getAddres(areaCode: String): AddressBean? = AddressUtils.getAddresByAreaCod(areaCode)
