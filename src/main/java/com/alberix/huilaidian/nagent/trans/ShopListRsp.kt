/*
 * Response type whose PublicRsp payload is a ShopListRspParam.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class ShopListRsp : PublicRsp<ShopListRspParam>()
