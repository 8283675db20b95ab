/*
 * Shows a list of ImageBean items through AdditionalHolder, whose FormItemImage forwards image and
 * close taps to listeners the caller sets. The file also provides Glide extensions that load a
 * Uri, a URL or a path through loadCos into an ImageView or a FormItemImage, with fit-center
 * scaling and rounded corners. The FormItemImage helpers drop null or empty sources, default to
 * ic_photo_additional and delegate to the ImageView versions. Those versions also require a
 * non-null Context.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.alberix.huilaidian.nagent.R
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.signature.ObjectKey
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.nagent.ui.widget.FormItemImage
import net.seldalix.android.cosext.loadCos
import net.welvenia.android.uikit.dpInt
import java.util.UUID

/**
 * fragment is a Context and is handed to setMenu on every bind.
 */
internal class AdditionalAdapter<M : ImageBean>(
    val menus: List<M>,
    val fragment: Context
) : ListAdapter<ImageBean, AdditionalHolder>(DIFF_CALLBACK()) {

    /**
     * Both listeners start as no-ops, so taps are ignored until the setters are called.
     */
    private var mItemClickListener: ((M) -> Unit) = {}
    private var mItemCloseListener: ((M) -> Unit) = {}

    /**
     * Items come from menus rather than from a list given to submitList, so position must be below
     * menus.size.
     */
    override fun getItem(position: Int): M {
        return menus[position]
    }

    override fun onBindViewHolder(holder: AdditionalHolder, position: Int) {
        val menu = getItem(position)
        holder.setMenu(menu, fragment)
        // Listeners are reattached on each bind and capture this position's item, so a recycled
        // holder reports what it currently shows.
        holder.itemImage.setImageClickListener {
            mItemClickListener(menu)
        }
        holder.itemImage.setImageCloseClickListener {
            mItemCloseListener(menu)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdditionalHolder {
        return AdditionalHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_additional_item,
                parent,
                false
            )
        )
    }

    /**
     * The count likewise comes from menus, not from the ListAdapter's submitted list.
     */
    override fun getItemCount(): Int {
        return menus.size
    }

    fun setOnItemClickListener(listener: (M) -> Unit) {
        mItemClickListener = listener
    }

    fun setOnItemCloseListener(listener: (M) -> Unit) {
        mItemCloseListener = listener
    }
}


/**
 * Does nothing for a null context or uri. Otherwise it runs the Uri overload, which uses holderId
 * as the placeholder unless holderId is -1.
 */
@SuppressLint("CheckResult")
internal fun FormItemImage.glideLoad(context: Context?, uri: Uri?, @DrawableRes holderId: Int = R.drawable.ic_photo_additional) {
    if (context != null && uri != null) {
        this.imageView.glideLoad(context, uri, holderId)
    }
}

/**
 * A new random UUID signature on every call gives Glide a fresh cache key, so the same URL is
 * fetched again rather than reused from cache. An empty url or a null context does nothing, and no
 * placeholder or error drawable is set.
 */
@SuppressLint("CheckResult")
fun ImageView.glideLoad(context: Context?, url: String) {
    if (url.isNotEmpty() && context != null) {
        Glide.with(context)
                .load(url)
                .signature(ObjectKey(UUID.randomUUID().toString()))
                .transform(FitCenter(), RoundedCorners(4.0.dpInt))
                .into(this)
    }
}

/**
 * holderId is the error drawable, shown only if loading fails, not while loading. A null context
 * or a null or empty url does nothing.
 */
@SuppressLint("CheckResult")
fun ImageView.glideLoadByUrl(context: Context?, url: String?, @DrawableRes holderId: Int = -1) {
    if (context != null && url != null && url.isNotEmpty()) {
        Glide.with(context)
                .load(url)
                .transform(FitCenter(), RoundedCorners(4.0.dpInt))
                .error(holderId)
                .into(this)
    }
}

/**
 * Works like glideLoadByUrl but fetches imgPath through loadCos from CosParamConfig.bucket.
 */
@SuppressLint("CheckResult")
fun ImageView.glideLoadByCosPath(context: Context?, imgPath: String?, @DrawableRes holderId: Int = -1) {
    if (context != null && imgPath != null && imgPath.isNotEmpty()) {
        Glide.with(context)
                .loadCos(CosParamConfig.bucket, imgPath)
                .transform(FitCenter(), RoundedCorners(4.0.dpInt))
                .error(holderId)
                .into(this)
    }
}

/**
 * -1 means no placeholder. With holderId -1 the builder passes through unchanged; with
 * ic_photo_additional that drawable shows until the uri loads.
 */
@SuppressLint("CheckResult")
fun ImageView.glideLoad(context: Context?, uri: Uri?, @DrawableRes holderId: Int = -1) {
    if (uri != null && context != null) {
        Glide.with(context)
                .load(uri)
                .transform(FitCenter(), RoundedCorners(4.0.dpInt))
                .let { requestBuilder: RequestBuilder<Drawable> ->
                    return@let if (holderId != -1) {
                        requestBuilder.placeholder(holderId)
                    } else {
                        requestBuilder
                    }
                }
                .into(this)
    }
}

/**
 * Only url is checked here; a null context is dropped by the ImageView version.
 */
internal fun FormItemImage.glideLoadByUrl(context: Context?, url: String?, @DrawableRes holderId: Int = R.drawable.ic_photo_additional) {
    if (url != null && url.isNotEmpty())
        this.imageView.glideLoadByUrl(context, url, holderId)
}

/**
 * Only imgPath is checked here; a null context is dropped by glideLoadByCosPath.
 */
internal fun FormItemImage.glideLoadByPath(context: Context?, imgPath: String?, @DrawableRes holderId: Int = R.drawable.ic_photo_additional) {
    if (imgPath != null && imgPath.isNotEmpty())
        this.imageView.glideLoadByCosPath(context, imgPath, holderId)
}

/**
 * A lambda rather than a value, so each DIFF_CALLBACK() call builds a separate callback object.
 */
private val DIFF_CALLBACK: () -> DiffUtil.ItemCallback<ImageBean> = {
    object : DiffUtil.ItemCallback<ImageBean>() {
        /**
         * Contents match when fileUrl, fileUri, imageBase64 and imgMode are all equal.
         */
        override fun areContentsTheSame(oldItem: ImageBean, newItem: ImageBean) =
                (oldItem.fileUrl == newItem.fileUrl)
                        && (oldItem.fileUri == newItem.fileUri) && (oldItem.imageBase64 == newItem.imageBase64) && (oldItem.imgMode == newItem.imgMode)

        /**
         * Items match only by identity, so a rebuilt ImageBean with identical fields counts as a
         * different item.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areItemsTheSame(oldItem: ImageBean, newItem: ImageBean) =
                oldItem === newItem
    }
}
