/*
 * Submit request that extends PublicReq with OpenCardSubmitReqParam as its type argument and adds
 * no members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class OpenCardSubmitReq : PublicReq<OpenCardSubmitReqParam>(){
}
