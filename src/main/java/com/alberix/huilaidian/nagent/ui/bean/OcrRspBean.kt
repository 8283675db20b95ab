/*
 * Creates all four result holders eagerly as read-only references, so callers fill in fields
 * without null checks. Every result starts with isSuccess false, and both ID cards share one type
 * made of a front part and a back part.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 进件中各证件的 OCR 识别结果，用于统计用户修改了哪些识别出的信息
 */
class OcrRspBean {
    val licOcrRsp = LicOcrRsp()//营业执照
    val mrchIdCard = IdCardOcrRsp()//法人身份证
    val settIdCard = IdCardOcrRsp()//结算人身份证
    val bankCardOcrRsp = BankCardOcrRsp()//结算银行卡

    class LicOcrRsp {
        var isSuccess: Boolean = false
        var busLicNo: String? = null
        var busLicName: String? = null
        var busLicSat: String? = null
        var busLicExp: String? = null
    }

    class IdCardOcrRsp {
        /**
         * Front and back are separate results, each with its own success flag.
         */
        val idCardFront = IdCardFront()
        val idCardBack = IdCardBack()
    }

    class IdCardFront {
        var isSuccess: Boolean = false
        var idName: String? = null
        var idNo: String? = null
    }

    class IdCardBack {
        var isSuccess: Boolean = false
        var idCardSat: String? = null
        var idCardExp: String? = null
    }

    class BankCardOcrRsp {
        var isSuccess: Boolean = false
        var bankCardNo: String? = null
    }
}
