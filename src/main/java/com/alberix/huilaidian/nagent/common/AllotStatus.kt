/*
 * Processing states of an allotment, each with a code and name.
 */
package com.alberix.huilaidian.nagent.common

enum class AllotStatus(var code: String, var statusName: String) {
    STATUS_WAIT("0", "待处理"),
    STATUS_ING("1", "处理中"),
    STATUS_FIN("2", "处理成功");

}
