/*
 * Single-method callback that receives a string message on success.
 */
package com.alberix.huilaidian.nagent.uni.module

/**
 * Uni回调
 */
interface UniCallback {
    fun onSuccess(msg: String)
}
