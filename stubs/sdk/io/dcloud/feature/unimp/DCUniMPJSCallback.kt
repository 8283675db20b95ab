// Stand-in for the DCloud uni-MP SDK (uniMPSDK, the vendor's offline AARs), which no registry serves: only the
// members the app calls, written from its callers.
package io.dcloud.feature.unimp

/** Answers a call that a mini-program made to the app. */
fun interface DCUniMPJSCallback {
    fun invoke(data: Any?)
}
