package com.alberix.huilaidian.nagent.common

/**
 * 编码及其名称
 */
class TypeValue(val value: String, val name: String)
