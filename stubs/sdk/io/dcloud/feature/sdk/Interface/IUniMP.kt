// Stand-in for the DCloud uni-MP SDK (uniMPSDK, the vendor's offline AARs), which no registry serves: only the
// members the app calls, written from its callers.
package io.dcloud.feature.sdk.Interface

/** One opened mini-program. */
interface IUniMP {
    val appid: String
    val isRunning: Boolean
    val currentPageUrl: String?

    /** Brings the running mini-program to the front; false when it is not running. */
    fun showUniMP(): Boolean

    /** Closes it; the SDK's close callback then hears of it. False when it was not running. */
    fun closeUniMP(): Boolean
}
