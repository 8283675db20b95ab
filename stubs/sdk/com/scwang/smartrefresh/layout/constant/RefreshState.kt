// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which no registry serves:
// only the members the app calls, written from its callers.
package com.scwang.smartrefresh.layout.constant

enum class RefreshState(val isFinishing: Boolean) {
    None(false),
    Refreshing(false),
    Loading(false),
    RefreshFinish(true),
    LoadFinish(true)
}
