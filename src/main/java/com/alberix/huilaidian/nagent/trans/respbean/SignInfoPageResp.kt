/*
 * Response to the signing-record query; its payload is typed Any, so callers must cast it.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class SignInfoPageResp : PublicRsp<Any>() {
}
