/*
 * Statistics response that extends PublicRsp with a nullable Any type argument and adds no
 * members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class OpenCardStatisticsResp : PublicRsp<Any?>(){

}
