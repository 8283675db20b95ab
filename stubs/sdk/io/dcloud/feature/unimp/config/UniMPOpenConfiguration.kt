// Stand-in for the DCloud uni-MP SDK (uniMPSDK, the vendor's offline AARs), which no registry serves: only the
// members the app calls, written from its callers.
package io.dcloud.feature.unimp.config

/** How to open a mini-program: [redirectPath] is the page to show first (path?query). */
class UniMPOpenConfiguration {
    var redirectPath: String? = null
}
