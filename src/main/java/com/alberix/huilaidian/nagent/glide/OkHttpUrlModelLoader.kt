/*
 * Tells Glide how to load a GlideUrl model with OkHttpUrlFetcher. It first swaps the model for an
 * equal GlideUrl kept in a shared ModelCache, so repeated equal URLs reuse one instance. handles
 * accepts every GlideUrl.
 */
package com.alberix.huilaidian.nagent.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class OkHttpUrlModelLoader(private var modelCache: ModelCache<GlideUrl, GlideUrl>?) : ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // Width and height are fixed at 0, so one entry serves every size. Asking for the same URL
        // at 100x100 and then at 300x300 finds the first instance.
        val url = modelCache?.get(model, 0, 0) ?: model
        modelCache?.put(model, 0, 0, model)
        val fetcher = OkHttpUrlFetcher(url)
        return ModelLoader.LoadData(model, fetcher)
    }

    override fun handles(model: GlideUrl): Boolean {
        return true
    }

    class Factory : ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Shared by every loader this Factory builds, and holds at most 500 URLs.
         */
        private val modelCache = ModelCache<GlideUrl, GlideUrl>(500)

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
            return OkHttpUrlModelLoader(modelCache)
        }

        override fun teardown() {

        }
    }
}
