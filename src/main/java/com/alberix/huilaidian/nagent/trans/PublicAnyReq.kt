/*
 * Fixes PublicReq's type argument to Any, so its payload type accepts any object, and adds no
 * members.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

class PublicAnyReq : PublicReq<Any>()
