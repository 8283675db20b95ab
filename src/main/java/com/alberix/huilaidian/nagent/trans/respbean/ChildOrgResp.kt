/*
 * Empty subclass of PublicRsp typed with Any, so its payload type is unconstrained.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class ChildOrgResp:PublicRsp<Any>() {
}
