/*
 * Sets up an ad banner of AdsDetail items and hooks analytics to it. The banner gets an AdAdapter,
 * an AdsIndicator and the fragment's lifecycle. A click sends clickEventName with the ad's id and
 * title. A page selection sends viewEventName for the ad shown. Both listeners read the ad back
 * from the same adapter, which is created here with an empty list; nothing here fills it.
 */
package com.alberix.huilaidian.nagent.util

import androidx.fragment.app.Fragment

import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.AdsDetail
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

/**
 * 轮播广告：适配器、指示器，随 fragment 生命周期轮播。
 * 每展示一张上报 viewEventName，点击上报 clickEventName 并打开广告页
 */
fun initAdvertBanner(banner: Banner<AdsDetail, AdAdapter>, fragment: Fragment, viewEventName: String, clickEventName: String) {
    val adapter = AdAdapter(mutableListOf())
    banner.setAdapter(adapter)
    // requireContext here and requireActivity below throw if the fragment is not attached, so call
    // this only once the fragment has a context.
    banner.setIndicator(AdsIndicator(fragment.requireContext()))
    banner.addBannerLifecycleObserver(fragment)
    banner.setOnBannerListener { data, _ ->
        trackEvent(clickEventName) {
            put("ads_id", data.adsId)
            put("ads_title", data.adsTitle)
        }
        // An ad with a null or empty adsFlowUrl is still reported as clicked but opens nothing.
        if (!data.adsFlowUrl.isNullOrEmpty()) {
            NagentHelpActivity.start(fragment.requireActivity(), data.adsTitle, data.adsFlowUrl)
        }
    }
    banner.addOnPageChangeListener(object : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // Guards getRealData: with no ads loaded realCount is 0, the range is empty and no
            // view event is sent.
            if (position !in 0 until adapter.realCount) return
            val data = adapter.getRealData(position)
            trackEvent(viewEventName) {
                put("ads_id", data.adsId)
                put("ads_title", data.adsTitle)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    })
}
