/*
 * Describes a Lottie animation by raw resource or URL, and applies that source to a
 * LottieAnimationView.
 */
package com.alberix.huilaidian.merchant.widget.refresh

import androidx.annotation.RawRes

import com.airbnb.lottie.LottieAnimationView

data class LottieAnimationSource(
    @RawRes val rawRes: Int? = null,
    val url: String? = null
) {
    fun isCanUse() = rawRes != null || url != null
}

fun LottieAnimationView.setAnimation(lottieAnimationSource: LottieAnimationSource) {
    lottieAnimationSource.rawRes?.let { setAnimation(it) }
    // When both are set, the URL load runs second.
    lottieAnimationSource.url?.let { setAnimationFromUrl(it) }
}
