/*
 * Request type sending ShopListRepParam inside the shared PublicReq wrapper.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class ShopListReq : PublicReq<ShopListRepParam>()
