/*
 * Empty subclass that fixes PublicReq's type argument to ChildOrgReqParam.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class ChildOrgReq:PublicReq<ChildOrgReqParam>() {
}
