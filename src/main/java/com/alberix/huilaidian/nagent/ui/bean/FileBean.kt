/*
 * Describes a file: accessUrl defaults to empty, cosPath and fileId to null.
 */
package com.alberix.huilaidian.nagent.ui.bean

class FileBean {
    var accessUrl: String?= ""
    var cosPath: String? = null
    var fileId: String? = null
}
