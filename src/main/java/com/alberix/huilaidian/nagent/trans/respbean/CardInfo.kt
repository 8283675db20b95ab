package com.alberix.huilaidian.nagent.trans.respbean

class CardInfo{
    /**
     * Every field is nullable and defaults to null, so any may be absent.
     */
    var cardNo: String?=null //   交易卡号
    var name: String?=null//	-- 姓名
    var address: String?=null//-- 地址
    var issuer: String?=null//-- 签发机关
    var validBegin: String?=null//-- 有效期开始日期
    var validEnd: String?=null//-- 有效期结束日期
}
