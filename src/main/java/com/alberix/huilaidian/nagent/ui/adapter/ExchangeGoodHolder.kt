/*
 * Holds one row of exchanged goods. create inflates the item layout, and bind fills in the image,
 * name, coin amount and quantity from an ExchangeGoodInfo.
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
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodInfo

class ExchangeGoodHolder(var view: View) : RecyclerView.ViewHolder(view) {
    val imgGood: ImageView = itemView.findViewById<ImageView>(R.id.goodImage)
    val tvGoodname: TextView = itemView.findViewById<TextView>(R.id.tvGoodName)
    val tvCoins = itemView.findViewById<TextView>(R.id.tvCoins)
    val tvSum = itemView.findViewById<TextView>(R.id.tvNum)
    fun bind(bean: ExchangeGoodInfo?) {
        // A null bean leaves the views as they were.
        bean?.run {
            // Loads the image with Glide and shows ic_good_default if loading fails. A null
            // filePath is passed as an empty string.
            Glide.with(view.context).load(bean.filePath ?: "").error(R.drawable.ic_good_default)
                .into(imgGood)
            tvGoodname.text = bean.goodsName
            tvCoins.text = bean.coinsAmount
            // Prefixes the quantity with x, so numbers 3 shows as x3.
            tvSum.text = "x${bean.numbers}"
        }

    }

    companion object {
        const val TYPE_CODE = 4102
        fun create(parent: ViewGroup): ExchangeGoodHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_exchange_good_detail, parent, false)
            return ExchangeGoodHolder(view)
        }
    }
}
