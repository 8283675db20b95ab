/*
 * Request type: a PublicReq whose type argument is Any.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class MyProfitReq : PublicReq<Any>()
