/*
 * Queries the shop list endpoint in three ways, each sending a ShopListReq through apiService and
 * reporting through subscribeBy with mView. getShopList and getShopTotal build their own parameter
 * with mainStore and isIncoming both set to "1". The first fetches one page of results, and the
 * second only reads the total count. getStoreList sends a caller-built parameter unchanged.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.ShopListRepParam
import com.alberix.huilaidian.nagent.trans.ShopListReq
import com.alberix.huilaidian.nagent.trans.ShopListRspParam
import com.alberix.huilaidian.nagent.trans.interfaces.ShopListInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class ShopListImpl constructor(var mView: IBaseView) : IBaseImpl(), ShopListInterface {

    /**
     * 商户列表
     */
    override fun getShopList(keyWord: String?, curPage: Int, onSuccess: (data: ShopListRspParam) -> Unit) {
        val param = ShopListRepParam().apply {
            this.keyWord = keyWord
            // curPage goes straight into currentPage; no range check is made here.
            this.currentPage = curPage
            this.mainStore = "1"
            this.isIncoming ="1"
        }
        apiService.shopList(ShopListReq().apply {
            this.reqBody = param })
            .async()
            .subscribeBy(mView, onNext = {
                onSuccess(it.respDetail as ShopListRspParam)
            })
    }

    /**
     * 获得商户数量
     */
    override fun getShopTotal(keyWord: String?, onSuccess: (total: String) -> Unit) {
        // No currentPage is set, since only pager.totalSize is read. If respDetail, pager or
        // totalSize is null, the callback gets "0".
        val param = ShopListRepParam().apply {
            this.mainStore = "1"
            this.keyWord = keyWord
            this.isIncoming ="1"
        }
        apiService.shopList(ShopListReq().apply {
            this.reqBody = param
        })
            .async()
            .subscribeBy(mView, onNext = {
                onSuccess(it.respDetail?.pager?.totalSize ?: "0")
            })
    }

    override fun getStoreList(
        shopListRepParam: ShopListRepParam,
        onSuccess: (data: ShopListRspParam) -> Unit
    ) {
        // Unlike the two methods above, this one does not force mainStore or isIncoming, so the
        // filters are whatever the caller set.
        apiService.shopList(ShopListReq().apply {
            this.reqBody = shopListRepParam })
            .async()
            .subscribeBy(mView, onNext = {
                onSuccess(it.respDetail as ShopListRspParam)
            })
    }

}
