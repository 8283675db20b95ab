/*
 * Allocation directions with string codes. Codes repeat: "1" belongs to both CROSS_ALLOCATE and
 * ALLOCATE_IN.
 */
package com.alberix.huilaidian.nagent.common

enum class AllocateType(type: String, allotTypeName: String) {
    ALLOCATE("0", "下拨"),
    CROSS_ALLOCATE("1", "跨级下拨"),
    ALLOCATE_BACK("2", "回拨"),
    ALLOCATE_IN("1", "调入"),
    ALLOCATE_OUT("0", "调出");

    /**
     * Only the code is kept; allotTypeName cannot be read later.
     */
    var type = type
}
