/*
 * Shows the home-page banner ads. initData sets up the banner, hides the fragment's view, then
 * requests the banner list for the home position. The view stays hidden when the list is null or
 * empty, and is made visible with the ads otherwise.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.view.View

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AdsMode
import com.alberix.huilaidian.nagent.common.AdsPosition
import com.alberix.huilaidian.nagent.trans.AdsDetail
import com.alberix.huilaidian.nagent.trans.interfaces.AdvertInterface
import com.alberix.huilaidian.nagent.util.AdAdapter
import com.alberix.huilaidian.nagent.util.initAdvertBanner
import com.youth.banner.Banner

import com.alberix.huilaidian.nagent.trans.impl.AdvertInterfaceImpl

class HomeAdvertFragment:BaseFragment() {

    private var advertInterface: AdvertInterface?=null

    override fun initLayout(): Int {
        return R.layout.fragment_home_advert
    }

    override fun initData() {
        advertInterface=AdvertInterfaceImpl(this)


        val banner = requireView().findViewById<Banner<AdsDetail, AdAdapter>>(R.id.ad_banner)


        banner?.let {
            initAdvertBanner(it,this,"carouselView","carouselClick")
        }

        // Hidden up front so no empty banner shows while the ad list loads.
        requireView().run {

            visibility= View.GONE

        }

        advertInterface?.getAdList(AdsMode.BANNER,AdsPosition.HOME){
            it.respDetail?.adsList.let {
                if(it.isNullOrEmpty()){
                    // view is null if the fragment's view was destroyed before the response
                    // arrived, so nothing is touched then.
                    view?.run {

                        visibility= View.GONE

                    }
                }else{
                    view?.run {

                        visibility= View.VISIBLE
                        banner?.setDatas(it)

                    }
                }
            }
        }
    }
}
