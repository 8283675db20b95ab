/*
 * Empty subclass of PublicReq typed with ClassificationCountDate, whose only field is a date.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class ClassificationCountReq : PublicReq<ClassificationCountDate>(){

}
