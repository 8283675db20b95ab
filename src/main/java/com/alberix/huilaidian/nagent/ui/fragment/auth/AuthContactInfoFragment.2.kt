package com.alberix.huilaidian.nagent.ui.fragment.auth

/**
 * Option list for the merchant type picker; each value is the code paired with its label.
 */
val DATA_MERCHANT_TYPE = mutableListOf<SelectBean>().apply {
    add(SelectBean("小微商户", "1"))
    add(SelectBean("企业商户", "2"))
    add(SelectBean("个体工商户", "3"))
    add(SelectBean("党政、机关及事业单位", "4"))
    add(SelectBean("其他组织机构", "5"))
}
