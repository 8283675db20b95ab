// Stand-in for the DCloud uni-MP SDK (uniMPSDK, the vendor's offline AARs), which no registry serves: only the
// members the app calls, written from its callers.
package io.dcloud.feature.uniapp.common

/** Base of a native module whose @UniJSMethod methods mini-programs call. */
abstract class UniModule
