/*
 * Card-opening status filter values with codes "0" to "4"; several labels hold two texts joined by
 * ||.
 */
package com.alberix.huilaidian.nagent.common

enum class OpenCardStatus(var code: String, var typeName: String) {
    //0-全部 1-待派单||待处理 2-待开卡||确认受理 3-开卡成功||拒绝受理 4-开卡失败
    TYPE_ALL("0", "全部"),
    TYPE_WAIT("1", "待派单||待处理"),
    TYPE_DEFAULT("2", "待开卡||确认受理"),
    TYPE_SUCCESS("3", "开卡成功||拒绝受理"),
    TYPE_FAIL("4", "开卡失败");
}
