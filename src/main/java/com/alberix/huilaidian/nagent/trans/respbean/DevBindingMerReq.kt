/*
 * Empty subclass of PublicReq typed with DevBindingMerRequest, whose only field is equipUrl.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class DevBindingMerReq:PublicReq<DevBindingMerRequest>() {

}
