/*
 * Tracks uni mini-program instances opened through DCUniMPSDK and decides, for each start request,
 * whether to show, close and reopen, or freshly open an app, returning one of the integer codes
 * declared above. Built-in app metadata is read once from the apps/built-in.json asset into
 * mBuiltInInfo and indexed by appid in mUniAppMap. Opened instances live in uniMaps keyed by
 * appId, and startUniMP and the running-state queries first prune entries whose instance has
 * stopped. Per-app close callbacks sit in closeCallbackMap and are dispatched by one shared
 * closeCallback, which setCloseCallback installs in the SDK.
 */
package com.alberix.huilaidian.nagent.uni.module

import android.content.Context
import android.net.Uri
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.util.FileUtils
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.Interface.IUniMP
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration
import java.io.File
import java.nio.charset.Charset
import okio.buffer
import okio.source


/**
 * 默认首页地址，未配置目标路径时使用
 */
const val UNI_DEF_PAGE_URL = "pages/index/index"


/**
 * 成功
 */
const val CODE_SUCCESS = 0

/**
 * 小程序不存在，包括内置版本和更新之后的版本
 */
const val CODE_ERROR_APP_NOT_EXISTS = -1

/**
 * 小程序版本不存在，该版本没有发布
 */
const val CODE_ERROR_VERSION_NOT_EXISTS = -2

/**
 * 小程序拉起失败
 */
const val CODE_ERROR_OPEN_FAILURE = -3

/**
 * 小程序关闭失败
 */
const val CODE_ERROR_CLOSE_FAILURE = -4


/**
 * 未知错误
 */
const val CODE_ERROR_UN_KNOW = -99


/**
 * The single handler given to the SDK for every app: it prunes stopped instances, then runs the
 * callback stored for the closing appId; that callback stays stored, so it runs again on the next
 * close unless it is replaced.
 */
private val closeCallback: (String) -> Unit = { appId ->
    // clear
    clearUniMaps()
    closeCallbackMap[appId]?.invoke()
}

/**
 * Opened instances by appId, in an insertion-ordered map, so iteration follows the order keys were
 * first added; reassigning an existing key keeps its position.
 */
private val uniMaps: MutableMap<String, IUniMP> by lazy { mutableMapOf() }

private val closeCallbackMap: MutableMap<String, () -> Unit> by lazy { mutableMapOf() }

private var mBuiltInInfo: BuiltInInfo? = null

/**
 * Built-in apps indexed by appid; an entry with no appid is stored under an empty key.
 */
private val mUniAppMap: MutableMap<String, UniAppInfo> = mutableMapOf()


/**
 * Detaches the shared close handler from the SDK and forgets every tracked instance and per-app
 * callback; cached built-in data is kept.
 */
fun DCUniMPSDK.checkOutToLogin() {
    setUniMPOnCloseCallBack(null)
    uniMaps.clear()
    closeCallbackMap.clear()
}

fun Context.getBuiltInAppList(): List<UniAppInfo>? {
    if (mBuiltInInfo == null) {
        initBuiltInApp()
    }
    return mBuiltInInfo?.uniApps
}

/**
 * Checks the map rather than mBuiltInInfo, so if the asset lists no apps, every call reruns
 * initBuiltInApp, which then only re-walks the cached list.
 */
fun Context.getBuiltInAppMap(): Map<String, UniAppInfo> {
    if (mUniAppMap.isEmpty()) {
        initBuiltInApp()
    }
    return mUniAppMap
}

/**
 * Yields the running instance last in iteration order, which is the most recently added appId
 * still running, or null when none runs.
 */
fun getRunningLast(): IUniMP? {
    clearUniMaps()

    var last: IUniMP? = null

    uniMaps.forEach {
        last = it.value
    }

    return last
}

/**
 * Returns the map's live key view, which changes as instances are later added or pruned.
 */
fun getRunningUnis(): Set<String> {
    clearUniMaps()
    return uniMaps.keys
}


/**
 * The asset is parsed once, but mUniAppMap is refilled from the cached list on each call; a
 * repeated appid overwrites the earlier entry.
 */
private fun Context.initBuiltInApp() {
    if (mBuiltInInfo == null) {
        val stream = assets.open("apps/built-in.json")
        val buffer = stream.source().buffer()
        val source = buffer.readString(Charset.defaultCharset())
        val fromJson = Gson().fromJson(source, BuiltInInfo::class.java)
        mBuiltInInfo = fromJson
    }
    mBuiltInInfo?.uniApps?.forEach {
        mUniAppMap[it.appid ?: ""] = it
    }
}

/**
 * 判断当前小程序是否是内置小程序
 */
fun Context.isBuiltInApp(appId: String): Boolean {
    // Loading also fills mUniAppMap, which the lookup below depends on.
    if (mBuiltInInfo == null) {
        initBuiltInApp()
    }

    return mUniAppMap[appId] != null
}


/**
 * 是否有小程序处于运行状态
 */
fun isUniRunning(): Boolean {
    clearUniMaps()
    return uniMaps.isNotEmpty()
}


/**
 *
 * 设置关闭回调
 *
 * @param callback 跟随关闭的回调
 */
fun DCUniMPSDK.setCloseCallback(appId: String, callback: () -> Unit) {
    // Replaces any callback already stored for this appId.
    closeCallbackMap[appId] = callback
    setUniMPOnCloseCallBack(closeCallback)
}


/**
 * 清除无效映射
 */
private fun clearUniMaps() {
    uniMaps.entries.removeAll { !it.value.isRunning }
}


/**
 * 关闭正在运行的小程序
 */
fun DCUniMPSDK.closeUniMP(appId: String, closeCallback: () -> Unit = {}): Boolean {
    val success: Boolean
    // Registering before closing ensures the handler is installed and this callback is stored
    // before the close event can arrive.
    setCloseCallback(appId, closeCallback)
    val uniMP = uniMaps[appId]
    // With no tracked instance this returns false without closing anything, yet the callback stays
    // registered.
    success = uniMP?.closeUniMP() ?: false
    return success
}


fun DCUniMPSDK.startUniMP(
    context: Context,
    appId: String,
    config: UniMPOpenConfiguration,
    /** 目标业务版本号:[getVersionName] **/
    targetVersionName: String? = null
): Int {

    // Pruning first means uniMP below is null for an instance that has already stopped, so that
    // case takes the plain-open branch.
    clearUniMaps()

    var success: Int
    // This call also loads mUniAppMap, which the next line reads.
    val isBuiltInApp = context.isBuiltInApp(appId)
    XLog.i("小程序[${appId}],isBuiltInApp = $isBuiltInApp")
    val builtInVersion = mUniAppMap[appId]?.version ?: "0.0.0"
    XLog.i("小程序[${appId}],builtInVersion = $builtInVersion")
    XLog.i("targetAppId = [${appId}], targetPageUrl = [${config.redirectPath}], targetVersionName = [${targetVersionName}]")
    val uniMP = uniMaps[appId]
    val isExistsApp = isExistsApp(appId)
    XLog.i("小程序[${appId}],isExistsApp = $isExistsApp")
    XLog.i("小程序[${appId}],isRunning = ${uniMP?.isRunning}")
    val targetPageUrl = config.redirectPath ?: UNI_DEF_PAGE_URL
    val currentPageUrl = uniMP?.currentPageUrl ?: UNI_DEF_PAGE_URL
    XLog.i("小程序[${appId}],currentPageUrl = $currentPageUrl")
    val currentVersionName = getVersionName(appId) // 当前小程序业务版本
    val currentVersionCode = getVersionCode(appId) // 当前小程序版本编码
    XLog.i("小程序[${appId}],currentVersionCode = $currentVersionCode")
    XLog.i("小程序[${appId}],currentVersionName = $currentVersionName")
    // Passes when no target version is requested; otherwise the installed business version must
    // match it exactly.
    val isVersionRequestPass = targetVersionName.isNullOrEmpty() || currentVersionName == targetVersionName
    // 该值表示是否内置版本比之前运行的版本还高，如果为 true 则需要先剔除原有，根据内置版本重新释放到设备中
    val needReleaseBuiltIn = compareVersion(builtInVersion, currentVersionCode ?: "") > 0
    XLog.i("小程序[${appId}],needReleaseBuiltIn = $needReleaseBuiltIn")
    /** 如果都不存在 **/
    if (!isExistsApp && !isBuiltInApp) {
        success = CODE_ERROR_APP_NOT_EXISTS
    } else if (!isVersionRequestPass) { // 如果目标版本不存在
        success = CODE_ERROR_VERSION_NOT_EXISTS
    } else {
        try {
            // Only the paths are compared below, so a target such as pages/a?id=2 against a
            // current pages/a?id=1 just shows the running app.
            val targetUri = Uri.parse(targetPageUrl)
            val currentUri = Uri.parse(currentPageUrl)
            when {
                // This branch is checked before the running-instance one, so a newer built-in
                // package wins even while an older instance runs.
                isBuiltInApp && needReleaseBuiltIn -> { // 如果内置版本比本地版本更新，需要重新释放并拉取
                    XLog.i("内置版本比之前运行的版本更高，需要释放后运行")
                    val baseDir = getAppBasePath(context) + appId
                    XLog.i("小程序[${appId}],uni小程序存储路径，$baseDir")
                    // 判断文件夹是否存在
                    val file = File(baseDir)
                    if (file.exists()) {
                        FileUtils.deleteDirWithFile(file)
                        XLog.i("小程序[${appId}],低版本删除")
                    }
                    val uni = openUniMP(context, appId, config)
                    if (uni != null) {
                        uniMaps[appId] = uni
                        success = CODE_SUCCESS
                    } else {
                        success = CODE_ERROR_OPEN_FAILURE
                    }
                }
                uniMP != null -> { // 当前已经存在实例情况
                    // 正在运行
                    if (uniMP.isRunning) {
                        /** 去往不同路径：关闭后重新打开 */
                        if (targetUri.path != currentUri.path) {
                            XLog.i("想要打开的 uniapp 正在运行，先关闭，appId = $appId")
                            // The callback reopens the app once the close has finished, then
                            // replaces the per-app close callback with an empty one. Because
                            // closeUniMP is tried on the uniMaps
                            // entry, removing that entry below does not block the reopen.
                            val closeSuccess = closeUniMP(appId) {
                                XLog.i("目标 uniapp 已经关闭，可以继续开启，appId = $appId")
                                // The reopen passes no targetVersionName, so the version check
                                // passes, and its result code is discarded.
                                startUniMP(context, appId, config)
                                setCloseCallback(appId) {}
                            }
                            // Success here means only that the close was accepted; the reopen
                            // happens later in the callback, which adds a new uniMaps entry.
                            if (closeSuccess) {
                                uniMaps.remove(appId)
                                success = CODE_SUCCESS
                            } else {
                                success = CODE_ERROR_CLOSE_FAILURE
                                XLog.e("小程序[${appId}],关闭失败")
                            }
                        } else { // 去往同路径：直接切出显示
                            XLog.i("小程序[${appId}],正在后台运行且当前路径为目标路径,直接显示小程序")
                            uniMP.showUniMP()
                            success = CODE_SUCCESS
                        }
                    }
                    // 关闭状态，直接打开
                    else {
                        XLog.i("小程序[${appId}],uni小程序存储路径，${getAppBasePath(context) + appId}")
                        // Reached only if the instance stopped after the prune at the start.
                        val uni = openUniMP(context, appId, config)
                        if (uni != null) {
                            uniMaps[appId] = uni
                            success = CODE_SUCCESS
                        } else {
                            success = CODE_ERROR_OPEN_FAILURE
                        }
                    }
                }
                else -> {
                    XLog.i("小程序[${appId}],uni小程序存储路径，${getAppBasePath(context) + appId}")
                    val uni = openUniMP(context, appId, config)
                    if (uni != null) {
                        uniMaps[appId] = uni
                        success = CODE_SUCCESS
                    } else {
                        success = CODE_ERROR_OPEN_FAILURE
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from parsing, deleting or opening are logged and reported as
            // CODE_ERROR_UN_KNOW.
            success = CODE_ERROR_UN_KNOW
            XLog.w(e)
        }
    }
    return success
}


fun DCUniMPSDK.getVersionName(appId: String): String? {
    // Reads the name field of the SDK's version info; null when the SDK returns none.
    return getAppVersionInfo(appId)?.getString("name")
}

fun DCUniMPSDK.getVersionCode(appId: String): String? {
    return getAppVersionInfo(appId)?.getString("code")
}

/**
 * Compares dot-separated versions part by part, treating missing parts as 0, numerically when both
 * parts are digits and as strings otherwise: 1.0 against 1.0.0 gives 0, and 2.10 against 2.9 is
 * positive.
 */
private fun compareVersion(a: String, b: String): Int {
    val pa = a.split('.')
    val pb = b.split('.')
    for (i in 0 until maxOf(pa.size, pb.size)) {
        val x = pa.getOrNull(i) ?: "0"
        val y = pb.getOrNull(i) ?: "0"
        val nx = x.toLongOrNull()
        val ny = y.toLongOrNull()
        val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
        if (c != 0) return c
    }
    return 0
}
