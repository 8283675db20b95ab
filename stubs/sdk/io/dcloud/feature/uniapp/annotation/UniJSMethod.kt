// Stand-in for the DCloud uni-MP SDK (uniMPSDK, the vendor's offline AARs), which no registry serves: only the
// members the app calls, written from its callers.
package io.dcloud.feature.uniapp.annotation

/** Marks a module method that mini-programs may call; [uiThread] says it runs on the main thread. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class UniJSMethod(val uiThread: Boolean = true)
