/*
 * Status request that extends PublicReq with an Any type argument and adds nothing of its own.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class OpenCardStatusReq  :  PublicReq<Any>() {
}
