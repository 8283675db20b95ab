/*
 * Describes store roles by a type code, a main-store flag, a same-resource flag and a label. The
 * @JvmName annotations rename the generated property getters so they don't clash on the JVM with
 * the explicit getDesc-style methods of the same name.
 */
package com.alberix.huilaidian.nagent.common

enum class MainStoreTypeEnum(
    @get:JvmName("mainStoreTypeValue") val mainStoreType: String,
    @get:JvmName("mainStoreValue") val mainStore: String,
    @get:JvmName("sameResourceValue") val sameResource: String,
    @get:JvmName("descValue") val desc: String
) {
    MAIN_STORE("0", "1", "0","总店"),

    BRANCH_STORE("1", "0", "1","分店（总店结算）"),

    BRANCH_STORE_SELF_SETTLE("2", "0", "0","分店（独立结算）");

    fun getDesc(): String {
        return desc
    }

    fun getMainStore(): String {
        return mainStore
    }

    fun getMainStoreType(): String {
        return mainStoreType
    }

    fun getSameResource(): String {
        return sameResource
    }
}
