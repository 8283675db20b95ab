/*
 * Describes pages of a uni mini-program and launches them through DCUniMPSDK. Each subclass fixes
 * a page path, and getFullUrl appends the args to it as a query string. startUniMP puts that
 * string into an open configuration's redirect path and starts the mini-program by appId.
 * startUniMPWithNet checks connectivity first and opens the no-network page instead when the
 * device is offline.
 */
package com.alberix.huilaidian.nagent.uni.module

import android.content.Context

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.app
import com.alberix.huilaidian.nagent.util.NetworkUtils

import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration

/**
 * Unless a subclass overrides them, each instance gets its own args map holding only
 * action=redirect, and an empty title.
 */
sealed class UniUrl(
    open val appId: String = "__UNI__APPID_PLACEHOLDER",
    val url: String,
    open val title: String = "",
    open val args: Map<String, String> = mutableMapOf(ArgKeys.ACTION to ArgActions.REDIRECT)
) {
    /**
     * Joins url and args as url?k1=v1&k2=v2 in the map's iteration order; with no args the url
     * comes back unchanged. For MyClue with the default args this gives
     * pages/my-clue/my-clue?action=redirect.
     */
    fun getFullUrl(): String {
        val sb = StringBuilder()
        sb.append(url)
        val it = args.iterator()
        if (it.hasNext()) {
            sb.append("?")
        }
        while (it.hasNext()) {
            val next = it.next()
            sb.append(next.key + "=" + next.value)
            if (it.hasNext()) {
                sb.append("&")
            }
        }
        return sb.toString()
    }

    fun startUniMP() {
        val fullUrl = getFullUrl()
        val configuration = UniMPOpenConfiguration().also {
            it.redirectPath = fullUrl
        }
        app().callUniAppSdk { uniAppSdk: DCUniMPSDK ->
            uniAppSdk.startUniMP(NagentApp.instance, appId, configuration)
        }
    }

    fun startUniMPWithNet(context: Context) {
        if (NetworkUtils.isConnected(context)) {
            startUniMP()
        } else {
            // Offline: open the no-network page, passing along the intended page and title
            NetworkError(appId, title, mutableMapOf(ArgKeys.URL to getFullUrl(), ArgKeys.TITLE to title)).startUniMP()
        }
    }

    class ValidUser : UniUrl(url = "pages/valid-user/valid-user")

    class InviteIncome : UniUrl(url = "/pages/invite/choose-org")

    class TransDetail : UniUrl(url = "/pages/transaction/summary")

    class LossMerchant : UniUrl(url = "/pages/transaction-service/summary-service")

    class MyPolicy : UniUrl(url = "pages/mine-policy/mine-policy")

    class MyClue : UniUrl(url = "pages/my-clue/my-clue")

    class MyReward : UniUrl(url = "pages/reward/my-reward")

    class OperationPage : UniUrl(url = "/pages/work-order/my-work-order")

    /**
     * Its args replace the default map, so the query carries url and title instead of
     * action=redirect.
     */
    class NetworkError(
        override val appId: String,
        override val title: String,
        override val args: Map<String, String>,
    ) : UniUrl(url = "/pages/no-network/index")
}
