/*
 * Request for trade statistics; its payload is typed Any, with no dedicated parameter class.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class TradeCountReq : PublicReq<Any>() {

}
