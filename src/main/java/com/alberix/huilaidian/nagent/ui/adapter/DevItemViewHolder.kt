/*
 * Builds one device cell from layout_item_device. It shows the device's deviceCsn and loads
 * devicePic into an image view with Glide. Binding null hides the cell's content, and any non-null
 * bean makes it visible again.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.DevBean

class DevItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvSn: TextView = itemView.findViewById(R.id.tvSn)
    val img: ImageView = itemView.findViewById(R.id.imgDevType)
    fun bind(bean: DevBean?) {
        if (bean == null) {
            // Visibility is reset in both branches because a recycled holder may have been hidden
            // by an earlier null bind.
            tvSn.visibility = View.GONE
            img.visibility = View.GONE
        } else {
            tvSn.visibility = View.VISIBLE
            img.visibility = View.VISIBLE
            tvSn.text = bean.deviceCsn
            // With no picture any earlier load is cleared, so a recycled view does not keep an
            // earlier row's image.
            bean.devicePic?.let {
                val context = itemView.context
                Glide.with(context)
                    .load(it)
                    .error(R.drawable.ic_dev_error)
                    .into(img)
            } ?: Glide.with(itemView.context).clear(img)
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false, because RecyclerView adds the view to the parent
         * itself.
         */
        fun create(parent: ViewGroup): DevItemViewHolder {
            return DevItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(itemLayout, parent, false)
            )
        }

        const val TYPE_CODE = 128
        private val itemLayout = R.layout.layout_item_device
    }
}
