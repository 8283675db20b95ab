/*
 * Pairs one page of shop rows with the response's Pager.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.trans.respbean.Pager

class ShopListRspParam {
    var shopList: List<ShopListBean>? =null
    var pager: Pager? = null
}
