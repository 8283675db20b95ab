/*
 * Holds one set of temporary credentials and their validity window.
 */
package net.seldalix.android.cosext

data class QCloudSecretInfo (
    var secretId: String = "",
    var secretKey: String = "",
    var sessionToken: String = "",
    var startTime: Long = 0,
    var expiredTime: Long = 0
)
