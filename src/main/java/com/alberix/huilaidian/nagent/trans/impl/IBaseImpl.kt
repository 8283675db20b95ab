/*
 * Holds one API service, created once in a companion object, that every implementation extending
 * this class shares.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.trans.IApiService

open class IBaseImpl {

    companion object {
        val TAG:String = javaClass.simpleName
        val apiService = IApiService.newService()

    }
}
