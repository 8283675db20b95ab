// Stand-in for the DCloud uni-MP SDK (uniMPSDK, the vendor's offline AARs), which no registry serves: only the
// members the app calls, written from its callers.
package io.dcloud.feature.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.dcloud.feature.sdk.Interface.IUniMP
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration
import org.json.JSONObject
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Keeps mini-programs under [getAppBasePath]: each app's files in <appId>/www, released from a wgt
 * package or, for an app built into the APK, copied from assets/apps/<appId>/www. Opening one shows
 * nothing; it is recorded in [openedApps] and a running [IUniMP] is returned.
 */
class DCUniMPSDK private constructor() {

    private var appContext: Context? = null
    private var closeCallback: ((String) -> Unit)? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private val opened = mutableListOf<IUniMP>()

    /** Every mini-program opened so far, oldest first. */
    val openedApps: List<IUniMP> get() = opened

    fun getAppBasePath(context: Context): String {
        remember(context)
        return File(context.filesDir, "apps").absolutePath + File.separator
    }

    fun isExistsApp(appId: String?): Boolean =
        !appId.isNullOrEmpty() && File(wwwDir(appId), "manifest.json").isFile

    /** name and code of the app's version, from its manifest.json; null when it is not there. */
    fun getAppVersionInfo(appId: String?): JSONObject? {
        if (!isExistsApp(appId)) return null
        val version = JSONObject(File(wwwDir(appId!!), "manifest.json").readText()).optJSONObject("version") ?: return null
        return JSONObject()
            .put("name", version.optString("name"))
            .put("code", version.optString("code"))
    }

    /** Unpacks the wgt package into the app's run path, then calls back with 1, or -1 and the reason. */
    fun releaseWgtToRunPath(appId: String?, configuration: UniMPReleaseConfiguration, callback: (Int, Any?) -> Unit) {
        val wgt = configuration.wgtPath?.let(::File)
        if (appId.isNullOrEmpty() || wgt == null || !wgt.isFile) {
            callback(-1, "wgt not found: ${configuration.wgtPath}")
            return
        }
        try {
            val www = wwwDir(appId)
            www.deleteRecursively()
            var entries = 0
            ZipInputStream(wgt.inputStream()).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val out = File(www, entry.name)
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { zip.copyTo(it) }
                    }
                    entries++
                }
            }
            if (entries == 0) callback(-1, "not a wgt package: $wgt") else callback(1, www.absolutePath)
        } catch (e: Exception) {
            callback(-1, e.message)
        }
    }

    fun openUniMP(context: Context, appId: String): IUniMP? = openUniMP(context, appId, UniMPOpenConfiguration())

    /** Opens the app at [configuration]'s redirectPath; null when the app is neither released nor built in. */
    fun openUniMP(context: Context, appId: String, configuration: UniMPOpenConfiguration): IUniMP? {
        remember(context)
        if (!isExistsApp(appId)) copyBuiltIn(context, "apps/$appId/www", wwwDir(appId))
        if (!isExistsApp(appId)) return null
        val uniMP = RunningUniMP(appId, configuration.redirectPath)
        opened.add(uniMP)
        return uniMP
    }

    /** [callback] hears the appId of each mini-program that closes; null stops it. */
    fun setUniMPOnCloseCallBack(callback: ((String) -> Unit)?) {
        closeCallback = callback
    }

    private inner class RunningUniMP(override val appid: String, override val currentPageUrl: String?) : IUniMP {
        override var isRunning = true
            private set

        /**
         * This only reports isRunning and brings nothing to the front, whereas the SDK shows the
         * mini-program's screen again.
         */
        override fun showUniMP(): Boolean = isRunning

        override fun closeUniMP(): Boolean {
            if (!isRunning) return false
            isRunning = false
            mainHandler.post { closeCallback?.invoke(appid) }
            return true
        }
    }

    private fun remember(context: Context) {
        if (appContext == null) appContext = context.applicationContext
    }

    private fun wwwDir(appId: String) = File(File(baseDir(), appId), "www")

    private fun baseDir(): File {
        val context = currentApplication() ?: appContext ?: throw IllegalStateException("DCUniMPSDK has no context yet")
        return File(getAppBasePath(context))
    }

    /** The application running now (the SDK is not handed a context before its first use) */
    private fun currentApplication(): Context? = try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
    } catch (e: Exception) {
        null
    }

    private fun copyBuiltIn(context: Context, assetPath: String, target: File) {
        val children = try {
            context.assets.list(assetPath)
        } catch (e: Exception) {
            null
        }
        if (children.isNullOrEmpty()) {
            try {
                context.assets.open(assetPath).use { input ->
                    target.parentFile?.mkdirs()
                    target.outputStream().use { input.copyTo(it) }
                }
            } catch (e: Exception) {
                // not in the assets: nothing built in
            }
            return
        }
        target.mkdirs()
        children.forEach { copyBuiltIn(context, "$assetPath/$it", File(target, it)) }
    }

    companion object {
        private val instance = DCUniMPSDK()

        @JvmStatic
        fun getInstance(): DCUniMPSDK = instance
    }
}
