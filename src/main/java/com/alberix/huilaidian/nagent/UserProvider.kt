/*
 * Content provider whose only working entry point is call. A caller asks for getCurrentUserInfo
 * and receives the saved user's number, token and role in a Bundle. The query, type, insert,
 * delete and update methods do nothing and return null or 0.
 */
package com.alberix.huilaidian.nagent

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

/**
 * 向小程序提供当前登录用户（content://com.alberix.huilaidian.nagent.UserProvider/users）
 */
class UserProvider : ContentProvider() {
    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // An unknown method name returns null, but a known method with no saved user returns an
        // empty Bundle, so callers can tell the two cases apart.
        if (method != "getCurrentUserInfo") return null
        val user = AppConfig.user ?: return Bundle()
        return Bundle().apply {
            putString("userNo", user.masterUserId)
            putString("tokenId", user.token)
            putString("role", user.roleType)
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
