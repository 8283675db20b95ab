/*
 * Lets Glide load a CosObject as an InputStream. Factory owns one ModelCache of up to 500 entries,
 * shared by every CosModelLoader it builds. buildLoadData uses that cache to reuse an earlier
 * equal CosObject instance, reads the timeout option and hands the object, timeout and requested
 * size to CosObjectFetcher. prependCosModelLoader registers the factory ahead of other loaders,
 * and loadCos wraps a bucket and object key into a CosObject for a RequestManager.
 */
package net.seldalix.android.cosext

import android.graphics.drawable.Drawable
import com.bumptech.glide.Registry
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class CosModelLoader(private val modelCache: ModelCache<CosObject, CosObject>) :
    ModelLoader<CosObject, InputStream> {
    /**
     * Reuses the key of Glide's HTTP URL loader timeout, so a timeout set through that option also
     * reaches this loader; when unset it defaults to 2500.
     */
    private val TIMEOUT = Option.memory(
        "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout",
        2500
    )

    override fun buildLoadData(
        model: CosObject,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        // Width and height are fixed at 0 here, so equal CosObjects share one entry whatever size
        // is requested; on a miss the model itself is stored.
        var cosObject = modelCache.get(model, 0, 0)
        if (cosObject == null) {
            modelCache.put(model, 0, 0, model)
            cosObject = model
        }
        // Cannot be null, because the option carries a default value.
        val timeout = options.get(TIMEOUT)!!
        // The fetched image is a thumbnail of this size, so the size is part of its cache key.
        return ModelLoader.LoadData(ObjectKey(Triple(cosObject, width, height)), CosObjectFetcher(cosObject, timeout, width, height))
    }

    /**
     * Accepts every CosObject, with no check on bucket or file.
     */
    override fun handles(model: CosObject): Boolean {
        return true
    }

    class Factory : ModelLoaderFactory<CosObject, InputStream> {
        private val modelCache = ModelCache<CosObject, CosObject>(500L)
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<CosObject, InputStream> {
            return CosModelLoader(modelCache)
        }

        override fun teardown() {
        }
    }
}


fun Registry.prependCosModelLoader() {
    prepend(CosObject::class.java, InputStream::class.java, CosModelLoader.Factory())
}


/**
 * ```
 *  fun AppGlideModule.registerComponents(context: Context, glide: Glide, registry: Registry) {
 *       registry.prependCosModelLoader()
 *  }
 * ```
 * 注意：必须使用 prepend 才能让 glide 命中
 */
fun RequestManager.loadCos(bucket: String, file: String): RequestBuilder<Drawable> {
    return load(CosObject(bucket, file))
}
