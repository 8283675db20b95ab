/*
 * Status response that extends PublicRsp with OpenCardStatusParam as its type argument and adds no
 * members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class OpenCardStatusResp : PublicRsp<OpenCardStatusParam>(){

}
