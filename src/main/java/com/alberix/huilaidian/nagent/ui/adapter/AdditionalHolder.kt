/*
 * Binds one ImageBean to a FormItemImage tile in a RecyclerView row. setMenu makes the image full
 * width and 108 dp high. It loads the first source present in the order URI, URL, file path, and
 * falls back to a placeholder drawable. The close control shows only when a real source is loaded
 * and isUpdateImage is set.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.widget.FormItemImage
import net.welvenia.android.uikit.dpInt

class AdditionalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val itemImage: FormItemImage = itemView.findViewById(R.id.itemImage)
    fun setMenu(bean: ImageBean, context: Context) {
        // The size is set again on every bind because the holder can be reused, and setting the
        // params back makes the view take the new size.
        val lp = itemImage.imageView.getLayoutParams()
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = 108.dpInt
        itemImage.imageView.setLayoutParams(lp)
        val imgUri = bean.fileUri
        val imgUrl = bean.fileUrl
        val imgPath = bean.filePath
        val isShow = bean.isUpdateImage
        // Example: a bean with both a URI and a URL loads only the URI, and an empty-string URL is
        // skipped like null.
        if (imgUri != null) {
            itemImage.glideLoad(context, imgUri)
            itemImage.setCloseVisibility(if (isShow) View.VISIBLE else View.INVISIBLE)
        } else if (!imgUrl.isNullOrEmpty()) {
            itemImage.glideLoadByUrl(context, imgUrl)
            itemImage.setCloseVisibility(if (isShow) View.VISIBLE else View.INVISIBLE)
        } else if (!imgPath.isNullOrEmpty()) {
            itemImage.glideLoadByPath(context, imgPath)
            itemImage.setCloseVisibility(if (isShow) View.VISIBLE else View.INVISIBLE)
        } else {
            // The placeholder always hides the close control, whatever isUpdateImage says.
            itemImage.setImageDrawable(ContextCompat.getDrawable(itemImage.context, R.drawable.ic_photo_additional))
            itemImage.setCloseVisibility(View.INVISIBLE)
        }
        itemImage.visibility = View.VISIBLE
        itemImage.imageView.scaleType = ImageView.ScaleType.FIT_XY
    }
}
