/*
 * Response that carries trade statistics as an ArrayList of TradeCount records.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class TradeCountResp : PublicRsp<ArrayList<TradeCount>>() {


}
