/*
 * Holds the fields of a certification request and derives its md5 signature from them. Callers
 * fill the fields, including time, and then call md5() before sending. md5() reads the current
 * values and overwrites the md5 field, so changing any field afterwards leaves the stored
 * signature stale. The signed string always starts with instId, date, time and termId joined by
 * pipes, and type decides which personal fields follow.
 */
package net.welvenia.android.postar.certification

data class CertServiceReq(
    var instId: String = "48571801",
    /**机构日期，格式：YYYYMMDD*/
    var date: String? = null,
    /**机构流水号, 由机构发起端产生,可以是数字,也可以有字母组合。*/
    var termId: String? = null,
    /**认证类型1（银行卡号+姓名），2（银行卡号后四位+身份证号），3（银行卡号+姓名+身份证号）， 4（银行卡号+姓名+身份证号+手机号）*/
    var type: String? = null,

    var accountNo: String? = null,
    var name: String? = null,
    var idCard: String? = null,
    var phoneNo: String? = null,
    var md5: String? = null,

    var time: String = "",
) {

    /**
     * Null fields are appended as empty strings, so a missing field still keeps its pipe and its
     * segment position; for example, with date null the prefix reads instId + "||" + time.
     */
    fun md5() {

        // md5（机构号 + "|" +机构日期 +"|"+ 系统日期 +"|" + 机构流水号 + "|" +银行卡号+ "|" + 姓名）
        val builder = StringBuilder().apply {
            append(instId)
            append("|")
            append(date ?: "")
            append("|")
            append(time)
            append("|")
            append(termId ?: "")
            // Only the exact strings "01" to "04" add fields. Null or any other type, such as "1",
            // signs just the four-field prefix.
            if (type != null) {
                // md5（机构号 + "|" +机构日期 +"|"+ 系统日期 +"|" + 机构流水号 + "|" +银行卡号后四位+ "|" + 身份证号）
                when (type) {
                    "01" -> {
                        append("|")
                        append(accountNo ?: "")
                        append("|")
                        append(name ?: "")
                    }
                    "02" -> {
                        append("|")
                        append(accountNo ?: "")
                        append("|")
                        append(idCard ?: "")
                    }
                    // md5（机构号 + "|" +机构日期 +"|"+ 系统日期 +"|" + 机构流水号 + "|" +银行卡号+ "|" + 姓名+ "|" + 身份证号）
                    "03" -> {
                        append("|")
                        append(accountNo ?: "")
                        append("|")
                        append(name ?: "")
                        append("|")
                        append(idCard ?: "")
                    }
                    // md5（机构号 + "|" +机构日期 +"|"+ 系统日期 +"|" + 机构流水号 + "|" +银行卡号+ "|" + 姓名+ "|" + 身份证号+ "|" + 手机号）
                    "04" -> {
                        append("|")
                        append(accountNo ?: "")
                        append("|")
                        append(name ?: "")
                        append("|")
                        append(idCard ?: "")
                        append("|")
                        append(phoneNo ?: "")
                    }
                }
            }
        }

        println("type = $type")
        println("unHashString length = ${builder.length}")
        md5 = MD5Util.md5Encode(builder.toString())
    }
}
