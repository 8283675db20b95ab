/*
 * Reads and writes app settings in one private SharedPreferences file, fetched through NagentApp's
 * instance on every access, so NagentApp.onCreate must have run first. Typed getters and setters
 * wrap single keys, and setters use apply, so a write is visible in memory at once and reaches
 * disk in the background. Objects such as the user, the activity map and contract info are kept as
 * Gson JSON strings, and an empty stored string reads back as null. Contract info keys are built
 * by appending the agent code to a common prefix.
 */
package com.alberix.huilaidian.nagent

import android.content.Context
import android.content.SharedPreferences
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.trans.interfaces.ContractInfo
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.ActivitiesBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 应用配置：保存在 SharedPreferences 中的键值、登录用户与手机号
 */
object AppConfig {
    private const val PREFS_NAME = "nagent_config"
    private const val KEY_USER = "user"
    private const val KEY_PHONE_NO = "phoneNo"
    private const val KEY_MASTER_USER_ID = "masterUserId"
    private const val KEY_IS_MASTER = "isMaster"
    private const val KEY_ACTIVITY_BEAN_ALL = "activityBeanAll"
    private const val KEY_UNION_ACTIVITIES_ID = "KEY_UNION_ACTIVITIES_ID"
    private const val KEY_CONTRACT_INFO = "contractInfo"

    private val prefs: SharedPreferences
        get() = NagentApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmOverloads
    fun getBooleanValue(key: String, defValue: Boolean = false): Boolean = prefs.getBoolean(key, defValue)

    fun setBooleanValue(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmOverloads
    fun getStringValue(key: String, defValue: String = ""): String = prefs.getString(key, defValue) ?: defValue

    /**
     * Passing null is the same as removing the key, so a later read returns defValue; the JSON
     * setters rely on this to clear an object when given null.
     */
    fun setStringValue(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun removeStringValue(key: String) = prefs.edit().remove(key).apply()

    @JvmOverloads
    fun getIntValue(key: String, defValue: Int = 0): Int = prefs.getInt(key, defValue)

    fun setIntValue(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    /** 当前登录用户，以 JSON 保存 */
    var user: User?
        @JvmName("userValue") get() = getUser()
        set(value) = setStringValue(KEY_USER, value?.let { Gson().toJson(it) })

    /**
     * An empty string means no user is saved. Each call parses with a new Gson instance, so
     * repeated reads return separate User objects.
     */
    fun getUser(): User? = getStringValue(KEY_USER).takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, User::class.java) }

    /** 登录手机号，也是请求的 clientId */
    var phoneNo: String
        /**
         * Renamed on the JVM because the property's default getter getPhoneNo would clash with the
         * function below; the same applies to the user and activityBeanAll getters.
         */
        @JvmName("phoneNoValue") get() = getPhoneNo()
        set(value) = setStringValue(KEY_PHONE_NO, value)

    fun getPhoneNo(): String = getStringValue(KEY_PHONE_NO)

    /** 记下所选服务商的用户编号及是否为主账号 */
    fun setMasterUser(agentUserId: String, isMaster: String) {
        setStringValue(KEY_MASTER_USER_ID, agentUserId)
        setStringValue(KEY_IS_MASTER, isMaster)
    }

    /** 云闪付活动参数，按活动编号保存，以 JSON 保存 */
    var activityBeanAll: LinkedHashMap<String, ActivitiesBean>?
        @JvmName("activityBeanAllValue") get() = getActivityBeanAll()
        set(value) = setStringValue(KEY_ACTIVITY_BEAN_ALL, value?.let { Gson().toJson(it) })

    fun getActivityBeanAll(): LinkedHashMap<String, ActivitiesBean>? =
        getStringValue(KEY_ACTIVITY_BEAN_ALL).takeIf { it.isNotEmpty() }?.let {
            // The TypeToken keeps the generic map type, so the values come back as ActivitiesBean
            // objects and not as raw maps.
            Gson().fromJson(it, object : TypeToken<LinkedHashMap<String, ActivitiesBean>>() {}.type)
        }

    /** 当前所选活动（KEY_UNION_ACTIVITIES_ID） */
    fun getActivityBean(): ActivitiesBean? = getActivityBeanAll()?.get(getStringValue(KEY_UNION_ACTIVITIES_ID))

    /** 服务商的签约信息，按服务商编号以 JSON 保存 */
    fun getContractInfo(agentCode: String): ContractInfo? =
        getStringValue(KEY_CONTRACT_INFO + agentCode).takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, ContractInfo::class.java) }

    /**
     * The key is contractInfo followed by agentCode, so agentCode A01 is stored under
     * contractInfoA01. A null contractInfo removes that key.
     */
    fun setContractInfo(agentCode: String, contractInfo: ContractInfo?) =
        setStringValue(KEY_CONTRACT_INFO + agentCode, contractInfo?.let { Gson().toJson(it) })
}
