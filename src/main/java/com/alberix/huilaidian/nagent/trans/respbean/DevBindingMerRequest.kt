/*
 * Data class with one nullable equipUrl string; its null default allows construction with no
 * arguments.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class DevBindingMerRequest(var equipUrl:String?=null)
