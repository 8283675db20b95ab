/*
 * Describes the runtime type List<clz>, with no owner type, for APIs that take a reflected generic
 * Type.
 */
package com.hl.downloader.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(private val clz: Class<*>) : ParameterizedType {

    override fun getOwnerType(): Type? = null

    override fun getRawType(): Type = MutableList::class.java

    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf(clz)
    }
}
