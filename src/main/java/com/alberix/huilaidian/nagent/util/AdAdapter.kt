/*
 * Feeds the banner one page per AdsDetail: onCreateHolder inflates item_ad_banner, the holder
 * finds its ImageView once, and onBindView passes either the local resource or the image URL to
 * Glide for that view.
 */
package com.alberix.huilaidian.nagent.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.AdsDetail
import com.youth.banner.adapter.BannerAdapter

class AdAdapter(adDetailList: MutableList<AdsDetail>) : BannerAdapter<AdsDetail, AdAdapter.ViewHolder>(adDetailList) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so rebinding a recycled page skips findViewById.
         */
        val adImage: ImageView = itemView.findViewById(R.id.ad_image)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item itself, while passing
        // parent still lets the layout's size attributes apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ad_banner, parent, false)
        return ViewHolder(view)
    }

    override fun onBindView(holder: ViewHolder, data: AdsDetail, position: Int, size: Int) {
        // 本地图片优先，否则加载网络图片
        if (data.localImageRes != null) {
            Glide.with(holder.itemView.context)
                .load(data.localImageRes)
                .into(holder.adImage)
        } else {
            Glide.with(holder.itemView.context)
                .load(data.adsImgUrl)
                .into(holder.adImage)
        }

    }
}
