/*
 * Registers Glide loaders so that CosObject models and plain URLs are fetched through OkHttp-based
 * loaders instead of Glide's defaults.
 */
package com.alberix.huilaidian.nagent.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.GlideModule
import net.seldalix.android.cosext.CosObject
import net.seldalix.android.cosext.prependCosModelLoader
import java.io.InputStream

/**
 * 注册图片加载器（在清单中以 meta-data 声明）：COS 对象先由 CosModelLoader 加载，
 * 其后是 OkHttpModelLoader；网址由 OkHttp 下载
 */
@Suppress("DEPRECATION")
class NagentGlideModule : GlideModule {
    /**
     * Left empty, so Glide's default options stay in effect.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Prepended so the COS loader is tried before the OkHttpModelLoader appended next, which
        // serves a CosObject only when the earlier loaders cannot handle it.
        registry.prependCosModelLoader()
        registry.append(CosObject::class.java, InputStream::class.java, OkHttpModelLoader.Factory())
        // replace drops Glide's built-in GlideUrl loaders, so every URL load goes through
        // OkHttpUrlModelLoader.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlModelLoader.Factory())
    }
}
