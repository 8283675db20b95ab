/*
 * Shows a dialog that asks the user to follow an official account in WeChat to bind their account.
 * The body text is rendered from HTML, one button opens a mini-program by its id through
 * DCUniMPSDK, and the positive button copies the account name to the clipboard, launches WeChat
 * and then calls onStarListener.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import com.alberix.huilaidian.nagent.R
import io.dcloud.feature.sdk.DCUniMPSDK
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.toast

class AskWxPubDialogFragment : AlertDialogFragment() {

    /**
     * Called only after WeChat has been launched; the default is a no-op, so callers need not set
     * it.
     */
    var onStarListener: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views looked up below are expected to come from this layout.
        setCustomView(R.layout.dialog_ask_wxpub_layout)

        val tvWxBindText = requireView().findViewById<TextView>(R.id.tvWxBindText)
        tvWxBindText.text = HtmlCompat.fromHtml(
            "已将公众号<span style='fontWeight:bolder'>【慧徕店商家助手】</span>复制到剪切板，打开微信关注公众号进行展业账号绑定.",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        val btnShowBindFlow = requireView().findViewById<TextView>(R.id.btnShowBindFlow)
        btnShowBindFlow.onClick {
            DCUniMPSDK.getInstance()
                .openUniMP(requireContext(), "__UNI__C79090B")
        }

        setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
        }
        setPositiveButton("去关注") { dialog, _ ->
            dialog.dismiss()
            // getLaunchIntentForPackage returns null when the package is not installed, and any
            // exception is also mapped to null, so both cases end at the install prompt.
            val intent: Intent? = try {
                requireContext().packageManager.getLaunchIntentForPackage("com.tencent.mm")
            } catch (e: Exception) {
                null
            }
            if (intent == null) {
                toast("请先安装微信")
                return@setPositiveButton
            }
            // The nullable cast means a missing clipboard service skips the copy instead of
            // throwing.
            val cmb = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("Text", "慧徕店商家助手")
            cmb?.setPrimaryClip(clip)
            toast("已将公众号“慧徕店商家助手”复制到剪切板", Toast.LENGTH_LONG)
            requireContext().startActivity(intent)
            onStarListener()
        }
    }
}
