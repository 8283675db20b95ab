// Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android), which no registry serves: only the
// members the app calls, written from its callers.
package com.tencent.qcloud.core.auth

/** A provider whose subclass fetches each new set of credentials; the last set is kept. */
abstract class BasicLifecycleCredentialProvider : QCloudCredentialProvider {
    @Volatile
    private var credentials: QCloudLifecycleCredentials? = null

    protected abstract fun fetchNewCredentials(): QCloudLifecycleCredentials

    override fun refresh() {
        credentials = fetchNewCredentials()
    }

    /** The kept set while it is valid, else a new one. */
    fun getCredentials(): QCloudLifecycleCredentials =
        credentials?.takeIf { it.expiredTime > System.currentTimeMillis() / 1000 } ?: fetchNewCredentials().also { credentials = it }
}

/** Credentials made from a permanent key pair, each set valid for [keyDuration] seconds. */
class ShortTimeCredentialProvider(
    private val secretId: String,
    private val secretKey: String,
    private val keyDuration: Long
) : BasicLifecycleCredentialProvider() {
    override fun fetchNewCredentials(): QCloudLifecycleCredentials {
        val now = System.currentTimeMillis() / 1000
        return SessionQCloudCredentials(secretId, secretKey, "", now, now + keyDuration)
    }
}
