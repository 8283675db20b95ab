/*
 * Holds one mutable nullable date string and serves as ClassificationCountReq's type argument.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class ClassificationCountDate{
    var date :String?=null
}
