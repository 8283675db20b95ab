/*
 * Binds the shared PublicRsp response wrapper to WebUrlData payloads.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class WebUrlDataRsp:PublicRsp<WebUrlData>()
