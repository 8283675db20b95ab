/*
 * Fixes the shared request wrapper's parameter type to LocationReqParam, adding no members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class LocationReq : PublicReq<LocationReqParam>() {
}
