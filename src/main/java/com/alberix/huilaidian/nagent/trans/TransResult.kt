/*
 * Callback contract for a request's lifecycle, in which onSuccess hands over an untyped Any? that
 * receivers cast to the concrete response.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 请求过程回调：开始、成功、失败、签名错误（需重新登录）
 */
interface TransResult {
    fun onStart(msg: String?)

    fun onSuccess(obj: Any?)

    fun onFail(code: String?, reason: String?)

    fun onError1101()
}
