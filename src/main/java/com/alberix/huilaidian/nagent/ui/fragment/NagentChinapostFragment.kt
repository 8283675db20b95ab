package com.alberix.huilaidian.nagent.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alberix.huilaidian.nagent.R

/**
 * These helpers look up child views by id and do nothing when the id is absent, so they are safe
 * on layouts without that child.
 */
internal fun View.setValue(value: String?) {
    findViewById<TextView>(R.id.textView_value)?.run {
        text = value
    }
}

internal fun View.setTitle(title: String?) {
    findViewById<TextView>(R.id.textView_title)?.run {
        text = title
    }
}

internal fun View.setTip(@DrawableRes icon: Int) {
    findViewById<ImageView>(R.id.imageView_tip)?.run {
        setImageResource(icon)
    }
}

internal fun View.setIconTag(@DrawableRes icon: Int) {
    findViewById<ImageView>(R.id.ivTag)?.run {
        setImageResource(icon)
    }
}

//点击提示图标时发送首页广播
internal fun View.setTipClick() {
    // The broadcast is local to this app; listeners must register for the "BROADCAST_HOME_TIP"
    // action through LocalBroadcastManager.
    findViewById<ImageView>(R.id.imageView_tip)?.setOnClickListener {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("BROADCAST_HOME_TIP"))
    }
}
