/*
 * Pairs a nullable date with a list of ClassificationCountList entries; the list has no default,
 * so callers must always pass it.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import java.util.ArrayList

data class ClassificationCount(
    var date:String?=null,
    var classificationCountList:ArrayList<ClassificationCountList>?
)
