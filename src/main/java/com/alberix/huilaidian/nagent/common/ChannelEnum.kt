/*
 * Lists payment channels with their codes and descriptions. Its companion checks whether a code
 * string matches the HK, KDB or LKL channel, both as String extensions and as plain static-style
 * functions.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 通道列表
 */
enum class ChannelEnum(val code: String?, val desc: String?) {
    GT("GT001", "国通通道"),
    LKL("LKL001", "拉卡拉通道"),
    KDB("KDB001", "开店宝通道"),
    HK("HK002", "海科通道"),
    YC("PSBC001", "邮储通道"),
    XYZH("XYZH001", "兴业总行通道"),
    YS("YS001", "银商通道"),
    WYF("WYF001", "微邮付通道"),
    LS("LS001", "乐刷通道"),
    YZT("YZT001", "云直通通道"),
    FJNX("FJNX001", "福建农信"),
    SXY("SXY001", "首信易通道"),
    FY("FUYOU001", " 富友通道"),
    ALI("ALI001", "支付宝通道"),
    CIB("CIB001", "兴业通道");

    companion object{
        /**
         * Uses ==, so a null receiver gives false because HK.code is non-null.
         */
        fun String?.isHK(): Boolean {
            return this == HK.code
        }
        fun String?.isKDB(): Boolean {
            return this == KDB.code
        }
        fun String?.isLKL(): Boolean {
            return this == LKL.code
        }
        @JvmName("isHKCode") fun isHK(code: String?): Boolean = code.isHK()
        @JvmName("isKDBCode") fun isKDB(code: String?): Boolean = code.isKDB()
        @JvmName("isLKLCode") fun isLKL(code: String?): Boolean = code.isLKL()
    }
}
