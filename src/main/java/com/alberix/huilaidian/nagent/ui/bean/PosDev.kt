/*
 * Two nullable strings, sn and attach, taken from a POS QR code.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * POS 机二维码内容
 */
class PosDev {
    var sn: String? = null
    var attach: String? = null
}
