// Stand-in for the DCloud uni-MP SDK (uniMPSDK, the vendor's offline AARs), which no registry serves: only the
// members the app calls, written from its callers.
package io.dcloud.feature.unimp.config

/** What to release: [wgtPath] is the mini-program package (a zip) on the device. */
class UniMPReleaseConfiguration {
    var wgtPath: String? = null
}
