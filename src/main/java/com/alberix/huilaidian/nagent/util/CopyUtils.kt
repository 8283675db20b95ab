/*
 * Copies field values from one object to another by reflection, with a small entry point that runs
 * it on two AuthStoreInfo instances.
 */
package com.alberix.huilaidian.nagent.util

import com.alberix.huilaidian.nagent.trans.auth.AuthStoreInfo
import java.lang.reflect.Field

object CopyUtils {

    /**
     * 浅复制：字段相同时赋值
     * @param form 原对象
     * @param to 用于承载结果的对象
     */
    @JvmStatic
    fun copyField(form: Any?, to: Any?) {
        //检查参数是否为空
        if (form == null || to == null) {
            return
        }

        //获取字段列表
        val fromFieldArray = form.javaClass.declaredFields
        val toFieldArray = to.javaClass.declaredFields

        //遍历对比字段，如果相同则赋值
        for (fromField: Field in fromFieldArray) {
            for (toField: Field in toFieldArray) {
                // Field equality needs the same declaring class, name and type, so values move
                // only between objects of the same class; inherited fields are skipped because
                // declaredFields does not list them.
                if(fromField == toField) {
                    fromField.isAccessible = true
                    val temp = fromField.get(form)
                    toField.isAccessible = true
                    toField.set(to, temp)
                }
            }
        }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val authStoreInfo = AuthStoreInfo()
        val authStoreInfo1 = AuthStoreInfo()
        authStoreInfo.storeName = "测试门店"
        copyField(authStoreInfo, authStoreInfo1)
        println(authStoreInfo1.storeName)
    }
}
