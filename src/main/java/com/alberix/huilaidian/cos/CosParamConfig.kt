/*
 * Keeps the COS region, the bucket and a refresh flag in the app's private SharedPreferences file,
 * which is named after the package, behind plain properties, while cosCredentials stays only in
 * memory. init must run first: with no context, each getter returns its default (an empty string
 * or false) and each setter silently drops the value.
 */
package com.alberix.huilaidian.cos

import android.content.Context

object CosParamConfig {
    private var context: Context? = null
    var cosCredentials: CosServiceFactory.CredentialsInterface? = null

    fun init(context: Context?) {
        CosParamConfig.context = context
    }


    var mRegion: String
        get() = context?.getSharedPreferences(context!!.packageName, Context.MODE_PRIVATE)
            ?.getString("COS_REGION", "") ?: ""
        set(value) {
            val editor =
                context?.getSharedPreferences(context!!.packageName, Context.MODE_PRIVATE)?.edit()
            editor?.putString("COS_REGION", value)
            // commit writes synchronously, so a getter called right after this sees the new value.
            editor?.commit()
        }

    var bucket: String
        get() = context?.getSharedPreferences(context!!.packageName, Context.MODE_PRIVATE)
            ?.getString("COS_BUCKET", "") ?: ""
        set(value) {
            val editor =
                context?.getSharedPreferences(context!!.packageName, Context.MODE_PRIVATE)?.edit()
            editor?.putString("COS_BUCKET", value)
            editor?.commit()
        }

    var refresh: Boolean
        get() = context?.getSharedPreferences(context!!.packageName, Context.MODE_PRIVATE)
            ?.getBoolean("COS_REFRESH", false) ?: false
        set(value) {
            val editor =
                context?.getSharedPreferences(context!!.packageName, Context.MODE_PRIVATE)?.edit()
            editor?.putBoolean("COS_REFRESH", value)
            editor?.commit()
        }
}
