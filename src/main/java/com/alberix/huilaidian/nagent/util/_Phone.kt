/*
 * Places a phone call with ACTION_CALL, which needs the CALL_PHONE runtime permission. When the
 * permission is missing, the call is dropped, and the permission is requested only if an Activity
 * was passed.
 */
package com.alberix.huilaidian.nagent.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Request code passed to requestPermissions; the Activity's permission-result callback gets it
 * back to tell this request apart.
 */
const val REQUEST_CODE_CALL_PHONE = 1002

/**
 * 拨打电话。没有 CALL_PHONE 权限时只申请权限（context 为 Activity 时），授权后需再点一次
 */
fun callPhone(context: Context, phoneNumber: String) {
    val intent = Intent(Intent.ACTION_CALL)
    intent.data = Uri.parse("tel:$phoneNumber")
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
        if (context is Activity) {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CODE_CALL_PHONE)
        }
    } else {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
