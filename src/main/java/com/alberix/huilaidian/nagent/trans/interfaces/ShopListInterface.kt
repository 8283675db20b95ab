/*
 * Declares shop and store list queries and a shop total delivered as a String. getShopList starts
 * at page 1 unless curPage is given.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.ShopListRepParam
import com.alberix.huilaidian.nagent.trans.ShopListRspParam

interface ShopListInterface{
    fun getShopList(keyWord : String? , curPage : Int =1 , onSuccess : (ShopListRspParam) -> Unit)

    fun getStoreList(shopListRepParam: ShopListRepParam , onSuccess : (ShopListRspParam) -> Unit)

    fun getShopTotal(keyWord: String?, onSuccess: (String) -> Unit)
}
