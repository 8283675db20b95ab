/*
 * One entry of ClassificationCount's list, made of three nullable strings that default to null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class ClassificationCountList(
    var totalClassificationType:String?=null,
    var classificationTypeName:String?=null,
    var classificationAmt:String?=null
)
