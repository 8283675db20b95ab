/*
 * Empty subclass of PublicRsp typed with ClassificationCount, which holds a date and its entry
 * list.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class ClassificationCountResp:PublicRsp<ClassificationCount>()
