/*
 * The annotation holds no members; its companion lists three page positions as TypeValue constants
 * and maps a raw value string back to one of them.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 广告位置
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class AdsPosition {
    companion object {
        val HOME = TypeValue("1", "首页")
        val WITHDRAWAL_RESULT_PAGE = TypeValue("2", "提现结果页")
        val CHECKOUT_RESULT_PAGE = TypeValue("3", "结算结果页")

        /**
         * Only these three constants are searched by the lookup below.
         */
        private val adsPositions: List<TypeValue> =
            listOf(HOME, WITHDRAWAL_RESULT_PAGE, CHECKOUT_RESULT_PAGE)

        /**
         * Despite the name, this searches positions; it returns the first entry whose value equals
         * the input, or null if none does.
         */
        fun getAdsModeByValue(value: String?): TypeValue? {
            adsPositions.forEach {
                if (value == it.value) {
                    return it
                }
            }
            return null
        }
    }
}
