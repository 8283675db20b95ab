/*
 * Connects Gson to Retrofit. For each request or response type it looks up a Gson TypeAdapter and
 * wraps it in RequestBodyConverter or ResponseBodyConverter, which do the form encoding and the
 * JSON reading.
 */
package com.alberix.huilaidian.nagent.httploader

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class ConverterFactory(val gson: Gson) : Converter.Factory() {


    companion object {
        /**
         * Uses a fresh default Gson with no custom type adapters registered.
         */
        fun create(): ConverterFactory {
            return create(Gson())
        }

        fun create(gson: Gson): ConverterFactory {
            return ConverterFactory(gson)
        }

    }

    override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<out Annotation>?, methodAnnotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any?>
        return RequestBodyConverter(gson, adapter)
    }

    override fun responseBodyConverter(type: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *> {
        // This adapter decodes the response body, so the return type declared on the Retrofit
        // method decides the shape that is parsed.
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any?>
        return ResponseBodyConverter(gson, adapter)
    }
}
