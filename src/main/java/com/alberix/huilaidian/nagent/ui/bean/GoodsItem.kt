/*
 * Builds and caches sample goods in memory with random prices and ratings. The first call to
 * getGoodsList or getTypeList fills both shared lists at once: 14 types of 9 items gives 126
 * goods, plus one representative per type. Later calls return the same mutable lists, so any
 * caller's changes are seen by all.
 */
package com.alberix.huilaidian.nagent.ui.bean

import java.util.Random

class GoodsItem(
    id: Int,
    price: Double,
    name: String,

    typeId: Int,
    typeName: String
) {

    companion object {

        private var goodsListCache: ArrayList<GoodsItem>? = null

        private var typeListCache: ArrayList<GoodsItem>? = null

        private fun initData() {
            goodsListCache = arrayListOf()
            typeListCache = arrayListOf()
            var goodsItem: GoodsItem? = null
            for (i in 1..14) {
                for (j in 1..9) {
                    goodsItem = GoodsItem(
                        id = i * 100 + j,
                        price = Math.random() * 100,
                        name = "商品${i * 100 + j}",
                        typeId = i,
                        typeName = "种类$i"
                    )
                    goodsListCache!!.add(
                        goodsItem
                    )
                }

                // the last item of each type stands for the type
                typeListCache!!.add(
                    goodsItem!!
                )
            }
        }

        fun getGoodsList(): ArrayList<GoodsItem>? {
            if (goodsListCache == null) {
                initData()
            }
            return goodsListCache
        }

        fun getTypeList(): ArrayList<GoodsItem>? {
            if (typeListCache == null) {
                initData()
            }
            return typeListCache
        }
    }

    var id: Int

    var price: Double

    var name: String

    var typeId: Int

    var typeName: String

    var count: Int = 0

    var rating: Int = 0

    init {
        this.id = id
        this.price = price
        this.name = name
        this.typeId = typeId
        this.typeName = typeName
        // nextInt(5) yields 0 to 4, so the rating is 1 to 5.
        rating = (Random().nextInt(5) + 1)
    }
}
