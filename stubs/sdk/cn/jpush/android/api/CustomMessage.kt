// Stand-in for the JPush Android SDK (cn.jiguang.sdk:jpush), which no registry serves: only the members the
// app calls, written from its callers.
package cn.jpush.android.api

import java.io.Serializable

/** A pass-through (custom) message: shown by nobody, handed to the receiver. */
class CustomMessage @JvmOverloads constructor(
    var messageId: String? = null,
    /** JSON text of the message's extra fields. */
    var extra: String? = null
) : Serializable {
    /**
     * JPush's CustomMessage also carries a title and a message; this one doesn't.
     */
    override fun toString() = "CustomMessage{messageId='$messageId', extra='$extra'}"
}
