/*
 * Holds the nullable fileName returned after an upload.
 */
package com.alberix.huilaidian.nagent.trans

data class FileUploadResult(
        var fileName: String? = null
)
