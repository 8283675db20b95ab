// Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android), which no registry serves: only the
// members the app calls, written from its callers.
package com.tencent.qcloud.core.auth

/** Credentials that are valid from [startTime] to [expiredTime] (seconds since the epoch). */
interface QCloudLifecycleCredentials {
    val startTime: Long
    val expiredTime: Long
}

/** Temporary credentials: a key pair with its session token. */
class SessionQCloudCredentials(
    val secretId: String,
    val secretKey: String,
    val token: String,
    override val startTime: Long,
    override val expiredTime: Long
) : QCloudLifecycleCredentials
