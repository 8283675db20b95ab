// Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android), which no registry serves: only the
// members the app calls, written from its callers.
package com.tencent.cos.xml

/** Where and how the service reaches its buckets. */
class CosXmlServiceConfig private constructor(builder: Builder) {
    val region: String? = builder.region
    val host: String? = builder.host
    val headers: Map<String, String> = HashMap(builder.headers)
    val isHttps: Boolean = builder.https
    val isDebuggable: Boolean = builder.debuggable

    class Builder {
        internal var region: String? = null
        internal var host: String? = null
        internal val headers = LinkedHashMap<String, String>()
        internal var https = true
        internal var debuggable = false

        fun setRegion(region: String): Builder = apply { this.region = region }

        fun setHost(host: String): Builder = apply { this.host = host }

        fun addHeader(name: String, value: String): Builder = apply { headers[name] = value }

        fun isHttps(https: Boolean): Builder = apply { this.https = https }

        fun setDebuggable(debuggable: Boolean): Builder = apply { this.debuggable = debuggable }

        fun builder(): CosXmlServiceConfig = CosXmlServiceConfig(this)
    }
}
