/*
 * The annotation holds no members of its own; its companion defines the three ad display modes as
 * TypeValue constants and finds one by its value string.
 */
package com.alberix.huilaidian.nagent.common

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class AdsMode {
    companion object {
        /**
         * 轮播广告
         */
        val BANNER = TypeValue("1", "轮播广告")

        /**
         * 弹窗广告
         */
        val DIALOG = TypeValue("2", "弹窗广告")

        /**
         * 开屏广告
         */
        val APP_OPEN = TypeValue("3", "开屏广告")

        /**
         * Lookup order follows this list, so if two entries ever shared a value, the earlier one
         * would win.
         */
        private val adsModes = listOf(BANNER, DIALOG, APP_OPEN)

        /**
         * Compares the input with each entry's value property and returns null for null or
         * unmatched input.
         */
        fun getAdsModeByValue(value: String?): TypeValue? {
            adsModes.forEach {
                if (value == it.value) {
                    return it
                }
            }
            return null
        }
    }
}
