/*
 * Binds PublicReq's type argument to Any, the widest non-null Kotlin type.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AgentAccountReq : PublicReq<Any>()
