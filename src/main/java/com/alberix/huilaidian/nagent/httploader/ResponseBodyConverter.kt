/*
 * Reads the response stream straight into the target type with the Gson adapter chosen by
 * ConverterFactory; no signature check happens here.
 */
package com.alberix.huilaidian.nagent.httploader

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

class ResponseBodyConverter<T>(val gson: Gson, val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T {
        val jsonReader = gson.newJsonReader(value.charStream())
        return adapter.read(jsonReader)
    }
}
