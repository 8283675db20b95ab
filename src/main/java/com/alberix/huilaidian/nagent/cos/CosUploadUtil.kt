/*
 * Builds CosTransferUtils on each call and passes the callbacks through to get a signed URL; by
 * default, errors are dropped without notice.
 */
package com.alberix.huilaidian.nagent.cos

import android.content.Context

import com.alberix.huilaidian.cos.CosTransferUtils

/**
 * COS 文件
 */
object CosUploadUtil {
    /** 私有存储桶中 cosPath 的带签名下载地址 */
    fun getSignUrl(context: Context, cosPath: String, onError: (Exception) -> Unit = {}, onSuccess: (url: String) -> Unit) {
        CosTransferUtils.build(context).getUrlWithSign(cosPath, onError, onSuccess)
    }
}
