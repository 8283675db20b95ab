package com.alberix.huilaidian.nagent.util

/**
 * @description: 定位信息
 */
data class LocationInfo(var saveTime: Long = 0L, var latitude: Double = 0.0,
                        var longitude: Double = 0.0, var province: String = "",
                        var city: String= "")
