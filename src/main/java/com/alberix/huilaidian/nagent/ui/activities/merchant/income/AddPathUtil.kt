/*
 * Maps photo slot numbers to String fields of a request object through the Remark annotation, then
 * writes uploaded image ids into those fields or clears one of them. The map is rebuilt by
 * reflection on every call, and a null bean is ignored.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import java.lang.reflect.Field

/**
 * 按 [Remark] 序号在请求 bean 中写入或清除图片 id
 */
object AddPathUtil {

    /** 删除图片后清空 bean 中序号为 remark 的图片 id */
    fun removePthId(bean: Any?, remark: Int) {
        bean ?: return
        remarkFields(bean)[remark]?.set(bean, null)
    }

    /** 把已上传图片的 id 写入 bean 中同序号的字段 */
    fun setPatIdtoReqBean(photoImgList: List<PhotoImageBean>?, bean: Any?) {
        bean ?: return
        val fields = remarkFields(bean)
        photoImgList?.forEach {
            val picId = it.imgePicId
            // Photos with a null or empty id leave their field as it was, so an id set earlier is
            // kept.
            if (!picId.isNullOrEmpty()) {
                fields[it.remark]?.set(bean, picId)
            }
        }
    }

    /**
     * 序号 → 字段；Kotlin 属性上的注解在 get<Name>$annotations 方法上，字段上的注解直接读取
     */
    private fun remarkFields(bean: Any): Map<Int, Field> {
        val result = hashMapOf<Int, Field>()
        var clazz: Class<*>? = bean.javaClass
        while (clazz != null && clazz != Any::class.java) {
            val methods = clazz.declaredMethods.associateBy { it.name }
            clazz.declaredFields.forEach { field ->
                val name = field.name
                val key = field.getAnnotation(Remark::class.java)?.key
                    ?: methods["get" + name.replaceFirstChar { it.uppercaseChar() } + "\$annotations"]
                        ?.getAnnotation(Remark::class.java)?.key
                if (key != null && field.type == String::class.java) {
                    field.isAccessible = true
                    // Subclasses are visited before superclasses, so when both use the same key
                    // the subclass field wins.
                    result.putIfAbsent(key, field)
                }
            }
            clazz = clazz.superclass
        }
        return result
    }
}
