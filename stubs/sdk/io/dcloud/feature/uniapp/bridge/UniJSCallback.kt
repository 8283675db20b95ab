// Stand-in for the DCloud uni-MP SDK (uniMPSDK, the vendor's offline AARs), which no registry serves: only the
// members the app calls, written from its callers.
package io.dcloud.feature.uniapp.bridge

/** Answers a call that a mini-program made to a [io.dcloud.feature.uniapp.common.UniModule] method. */
fun interface UniJSCallback {
    fun invoke(data: Any?)
}
