/*
 * Checks passwords and other input against character-class rules using regexes and per-character
 * scans. The methods keep no state, and isContain3 uses isSpecialChar for its fourth class.
 */
package com.alberix.huilaidian.nagent.util

import java.util.regex.Matcher
import java.util.regex.Pattern

object PwdCheckUtil {
    fun isContain3(pwd: String): Boolean {
        var hasCapital = 0
        var hasLowercase = 0
        var hasDigit = 0
        var hasSpecial = 0
        if (pwd.matches(".*[A-Z]+.*".toRegex())) {
            hasCapital += 1
        }
        if (pwd.matches(".*[a-z]+.*".toRegex())) {
            hasLowercase += 1
        }
        if (pwd.matches(".*\\d+.*".toRegex())) {
            hasDigit += 1
        }
        if (isSpecialChar(pwd)) {
            hasSpecial += 1
        }
        // 组合
        val hasCount = hasCapital + hasLowercase + hasDigit + hasSpecial

        return (hasCount >= 3 && pwd.length >= 8 && pwd.length <= 16 && !pwd.contains(" "))
    }

    /**
     * 必须包含数字和字母
     */
    fun isLetterDigit(str: String): Boolean {
        var digit = false
        var letter = false
        for (i in 0 until str.length) {
            // Character.isLetter also accepts non-ASCII letters, but the regex below then rejects
            // anything outside ASCII letters and digits; "abc123" passes, "abcdef" lacks a digit.
            if (Character.isDigit(str[i])) {
                digit = true
            } else if (Character.isLetter(str[i])) {
                letter = true
            }
        }
        val regex = "^[a-zA-Z0-9]+$"

        return (digit && letter && str.matches(regex.toRegex()))
    }

    /**
     * 只能由数字或字母组成
     */
    fun isLetterOrDigit(str: String): Boolean {
        var letterDigit = false
        for (i in 0 until str.length) {
            if (Character.isLetterOrDigit(str[i])) {
                letterDigit = true
            }
        }
        val regex = "^[a-zA-Z0-9]+$"

        // The regex needs at least one character, so an empty string returns false.
        return (letterDigit && str.matches(regex.toRegex()))
    }


    /**
     * @desc 必须包含大写字母小写字母数字
     */
    fun isContainAll(str: String): Boolean {
        var isDigit = false//定义一个boolean值，用来表示是否包含数字
        var isLowerCase = false//定义一个boolean值，用来表示是否包含小写字母
        var isUpperCase = false//定义一个boolean值，用来表示是否包含大写字母
        for (i in 0 until str.length) { //循环遍历字符串
            if (Character.isDigit(str[i])) { //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true
            } else if (Character.isLowerCase(str[i])) {
                isLowerCase = true
            } else if (Character.isUpperCase(str[i])) {
                isUpperCase = true
            }
        }

        val regex = "^[a-zA-Z0-9]+$"
        // Digit, lowercase and uppercase must each occur, in ASCII only, so "aB3" passes and "ab3"
        // does not.
        return (isDigit && isLowerCase && isUpperCase && str.matches(regex.toRegex()))
    }

    fun isSpecialChar(str: String?): Boolean {
        var regEx =
            "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t"

        // find succeeds on one match anywhere, so a single space, underscore, full-width
        // punctuation mark, tab or line break is enough.
        var m = Pattern.compile(regEx).matcher(str)
        return (m.find())

    }

    /**
     * 判断输入的类型，标点符号的不作为
     * 0--其他 ; 1--数字；2--英文；3--汉字
     */
    fun whatIsInput(txt:String):Int{
        // Since * allows zero digits, an empty string also returns 1, and this check runs first.
        val rex1 = "[0-9]*"
        val m1: Matcher = Pattern.compile(rex1).matcher(txt)
        if (m1.matches()) {
            return 1
        }
        // One or more ASCII letters match; "ab" returns 2.
        val rex2 = "[a-zA-Z]+"
        val m2: Matcher = Pattern.compile(rex2).matcher(txt)
        if (m2.matches()) {
            return 2
        }
        // A single char only, limited to the range U+4E00 to U+9FA5.
        val rex3 = "[\u4e00-\u9fa5]"
        val m3: Matcher = Pattern.compile(rex3).matcher(txt)
        if (m3.matches()) {
            return 3
        }

        // Mixed input such as "a1", or more than one ideograph, falls through to 0.
        return 0
    }
}
