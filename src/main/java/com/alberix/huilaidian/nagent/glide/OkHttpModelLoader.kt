/*
 * Tells Glide how to load a CosObject model. handles accepts every model, and buildLoadData pairs
 * a cache key with a new OkHttpDataFetcher that fetches the image at the requested width and
 * height.
 */
package com.alberix.huilaidian.nagent.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import net.seldalix.android.cosext.CosObject
import java.io.InputStream

class OkHttpModelLoader(private var modelCache : ModelCache<CosObject, CosObject>?) : ModelLoader<CosObject, InputStream> {
    /**
     * For example, the same CosObject at 100x100 and at 200x200 gets the keys Triple(model, 100,
     * 100) and Triple(model, 200, 200), so each is cached apart.
     */
    override fun buildLoadData(
        model: CosObject,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // The key is the model with the size, since the fetched image is a thumbnail of that size.
        return ModelLoader.LoadData<InputStream>(ObjectKey(Triple(model, width, height)), OkHttpDataFetcher(model,width, height))
    }

    override fun handles(model: CosObject): Boolean {
        return true
    }


    class Factory : ModelLoaderFactory<CosObject, InputStream> {

        /**
         * One cache of up to 500 entries per Factory, handed to each loader it builds.
         */
        private val modelCache = ModelCache<CosObject, CosObject>(500)

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<CosObject, InputStream> {
            return OkHttpModelLoader(modelCache)
        }

        override fun teardown() {

        }
    }
}
