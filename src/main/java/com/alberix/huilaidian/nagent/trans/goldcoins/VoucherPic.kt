/*
 * One write-off voucher image, located by its file id and path.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 核销凭证图片
 */
class VoucherPic {
    var fileCode: String? = null//文件 id
    var fileName: String? = null//图片类型
    var filePath: String? = null//图片地址
}
