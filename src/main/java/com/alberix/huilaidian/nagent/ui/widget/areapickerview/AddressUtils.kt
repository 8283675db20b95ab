/*
 * Builds address trees from the local area table behind AreaDaoUtils, where each Area row has an
 * areaCode and a superCode naming its parent row. Two builders walk downward: they pick the
 * top-level rows, either every row under superCode "0" or the codes stored for the current phone
 * number, then query children by parent code to fill a second level and, on request, a third. Two
 * lookups walk upward from one code to rebuild a single chain of three nodes. The plain methods
 * fill the nested AddressBean types, and the New methods use AddressBeanNew at every level.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.bean.Area
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.dao.AreaDaoUtils
import java.io.IOException

object AddressUtils {

    /**
     * Rebuilds the chain ending at areaCode by following superCode upward: if the row for areaCode
     * has superCode P and P's row has superCode G, the result is G holding P holding the given
     * row, one child per node. Returns null when no row matches areaCode.
     */
    fun getAddresByAreaCod(areaCode: String): AddressBean? {
        var proviceBean = AddressBean()

        val proviceList = AreaDaoUtils.queryByAreaCode(areaCode)
        if (proviceList.size > 0) {
            // When a code matches several rows, only the first is used.
            var provice = proviceList[0]
            var areabean1 = AddressBean.CityBean.AreaBean()
            areabean1.setLabel(provice.areaName)
            areabean1.setValue(provice.areaCode)
            areabean1.setSuperCode(provice.superCode)
            // The parent and grandparent lookups are expected to return at least one row, and
            // their first row becomes the next level up.
            val cityList = AreaDaoUtils.queryByAreaCode(provice.superCode)
            var city = cityList[0]
            var citybean = AddressBean.CityBean()
            citybean.setLabel(city.areaName)
            citybean.setValue(city.areaCode)
            citybean.setSuperCode(city.superCode)
            citybean.children = arrayListOf()
            citybean.children?.add(areabean1)
            // The grandparent row fills the returned bean, so the result always has three levels
            // wherever areaCode sits in the table.
            val areaList = AreaDaoUtils.queryByAreaCode(city.superCode)
            var area = areaList[0]
            proviceBean.setLabel(area.areaName)
            proviceBean.setValue(area.areaCode)
            proviceBean.setSuperCode(area.superCode)
            proviceBean.children = arrayListOf()
            proviceBean.children?.add(citybean)
        } else {
            return null
        }
        return proviceBean
    }

    /**
     * Builds the full picker tree. Top-level rows come from the whole table when the all-area flag
     * is set (false when unset), otherwise from the codes granted to the logged-in phone number.
     * Districts are added only when isHaveArea is true; otherwise city.children is left as the
     * bean's default.
     */
    fun getAddressBean(isHaveArea: Boolean): List<AddressBean> {
        var result: ArrayList<AddressBean> = arrayListOf()

        try {
            var provices: MutableList<Area>?


            //判断是否开启所有地区
            if (AppConfig.getBooleanValue(Constants.KEY_IS_OPEN_ALL_AREA, false)) {
                provices = AreaDaoUtils.queryBySuperCode("0")
            } else {
                //已获取用户的地区权限
                val key = Constants.KEY_AREA_CODE_LIST + AppConfig.getPhoneNo()
                val areaJson = AppConfig.getStringValue(key)
                provices = arrayListOf()
                if (!TextUtils.isEmpty(areaJson)){
                    val arrayList: ArrayList<String>? = Gson().fromJson(areaJson, object :
                        TypeToken<ArrayList<String>>() {

                    }.type)
                    // Each stored code is looked up directly, so the top level holds those rows
                    // themselves; a code with no matching row adds nothing.
                    arrayList?.forEach {
                        val provice = AreaDaoUtils.queryByAreaCode(it)
                        provices.addAll(provice)
                    }
                }
            }

            provices?.forEach { areaProvice ->
                var provice = AddressBean()//省

                provice.setSuperCode(areaProvice.superCode)
                provice.setLabel(areaProvice.areaName)
                provice.setValue(areaProvice.areaCode)
                provice.children = arrayListOf()
                // Children are rows whose superCode equals this row's areaCode, and the same query
                // repeats one level down for districts.
                val cities = AreaDaoUtils.queryBySuperCode(areaProvice.areaCode)
                cities.forEach { areaCity ->
                    var city = AddressBean.CityBean() //市
                    city.setLabel(areaCity.areaName)
                    city.setSuperCode(areaCity.superCode)
                    city.setValue(areaCity.areaCode)
                    provice.children?.add(city)
                    if (isHaveArea) {
                        city.children = arrayListOf()
                        val areas = AreaDaoUtils.queryBySuperCode(areaCity.areaCode)
                        areas.forEach { area ->
                            //区
                            city.children?.add(
                                AddressBean.CityBean.AreaBean().apply {
                                    setLabel(area.areaName)
                                    setValue(area.areaCode)
                                    setSuperCode(area.superCode)
                                }
                            )
                        }
                    }
                }
                result.add(provice)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }


    /**
     * Same walk as getAddressBean, but the all-area switch is a parameter whose default reads the
     * stored flag with true as the fallback. An unset flag therefore lists all areas here, while
     * getAddressBean lists only the granted ones.
     */
    fun getAddressBeanNew(isHaveArea: Boolean,isOpenAllArea:Boolean = AppConfig.getBooleanValue(Constants.KEY_IS_OPEN_ALL_AREA, true)): List<AddressBeanNew> {
        var result: ArrayList<AddressBeanNew> = arrayListOf()

        try {
            var provices: MutableList<Area>?

            //判断是否开启所有地区
            if (isOpenAllArea) {
                provices = AreaDaoUtils.queryBySuperCode("0")
            } else {
                //已获取用户的地区权限
                val key = Constants.KEY_AREA_CODE_LIST + AppConfig.getPhoneNo()
                val areaJson = AppConfig.getStringValue(key)
                provices = arrayListOf()
                if (!areaJson.isNullOrEmpty()){
                    val arrayList: ArrayList<String>? = Gson().fromJson(areaJson, object :
                        TypeToken<ArrayList<String>>() {

                    }.type)
                    arrayList?.forEach {
                        val provice = AreaDaoUtils.queryByAreaCode(it)
                        provices.addAll(provice)
                    }
                }
            }

            provices?.forEach { areaProvice ->
                var provice = AddressBeanNew()//省

                provice.setSuperCode(areaProvice.superCode)
                provice.setLabel(areaProvice.areaName)
                provice.setValue(areaProvice.areaCode)
                provice.children = arrayListOf()
                val cities = AreaDaoUtils.queryBySuperCode(areaProvice.areaCode)
                cities.forEach { areaCity ->
                    var city = AddressBeanNew() //市
                    city.setLabel(areaCity.areaName)
                    city.setSuperCode(areaCity.superCode)
                    city.setValue(areaCity.areaCode)
                    provice.children?.add(city)
                    // Without isHaveArea, cities keep their default children and the tree stops at
                    // two levels.
                    if (isHaveArea) {
                        city.children = arrayListOf()
                        val areas = AreaDaoUtils.queryBySuperCode(areaCity.areaCode)
                        areas.forEach { area ->
                            //区
                            city.children?.add(
                                AddressBeanNew().apply {
                                    setLabel(area.areaName)
                                    setValue(area.areaCode)
                                    setSuperCode(area.superCode)
                                }
                            )
                        }
                    }
                }
                result.add(provice)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * AddressBeanNew counterpart of getAddresByAreaCod: returns null when areaCode has no row,
     * otherwise a three-node chain built from the first row for the code, its parent and its
     * grandparent.
     */
    fun getAddressByAreaCodeNew(areaCode: String) : AddressBeanNew?{
        var proviceNewBean = AddressBeanNew()

        val proviceList = AreaDaoUtils.queryByAreaCode(areaCode)
        if (proviceList.size > 0) {
            var provice = proviceList[0]
            var areabean = AddressBeanNew()
            areabean.setLabel(provice.areaName)
            areabean.setValue(provice.areaCode)
            areabean.setSuperCode(provice.superCode)

            val cityList = AreaDaoUtils.queryByAreaCode(provice.superCode)
            var city = cityList[0]
            var citybean = AddressBeanNew()
            citybean.setLabel(city.areaName)
            citybean.setValue(city.areaCode)
            citybean.setSuperCode(city.superCode)
            citybean.children = arrayListOf()
            citybean.children?.add(areabean)

            val areaList = AreaDaoUtils.queryByAreaCode(city.superCode)
            var area = areaList[0]

            proviceNewBean.setLabel(area.areaName)
            proviceNewBean.setValue(area.areaCode)
            proviceNewBean.setSuperCode(area.superCode)
            proviceNewBean.children = arrayListOf()
            proviceNewBean.children?.add(citybean)


        } else {
            return null
        }

        return proviceNewBean
    }


}
