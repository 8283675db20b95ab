/*
 * Turns a PublicReq into a form-encoded body. It moves reqBody into reqDetail as JSON, signs the
 * request, and adds every envelope field as a form parameter.
 */
package com.alberix.huilaidian.nagent.httploader

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.alberix.huilaidian.nagent.trans.reqbean.ReqBean
import okhttp3.FormBody
import okhttp3.RequestBody
import retrofit2.Converter

class RequestBodyConverter<T>(val gson: Gson, val adapter: TypeAdapter<T>) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val builder = FormBody.Builder()

        // Any value that is not a PublicReq produces an empty form body.
        if (value is PublicReq<*>) {
            val map =
                    if (value.reqBody != null) {
                        value.reqDetail = gson.toJson(value.reqBody)
                        // reqBody is cleared so that only its JSON form in reqDetail reaches the
                        // RSA signature, which serializes the whole object.
                        value.reqBody = null
                        value.calcuSignValue()
                        value.convertMap(false)
                    } else {
                        // With no body, an empty ReqBean is serialized, so reqDetail is still a
                        // JSON object.
                        value.reqDetail = gson.toJson(ReqBean())
                        value.calcuSignValue()
                        value.convertMap(false)
                    }

            map.keys.forEach { t ->
                builder.add(t, map[t] ?: "")
            }
        }

        return builder.build()

    }
}
