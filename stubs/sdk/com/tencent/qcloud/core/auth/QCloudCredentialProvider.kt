// Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android), which no registry serves: only the
// members the app calls, written from its callers.
package com.tencent.qcloud.core.auth

/** Supplies the keys that requests are signed with. */
interface QCloudCredentialProvider {
    /** Fetches fresh credentials, e.g. after a signature was refused. */
    fun refresh()
}
