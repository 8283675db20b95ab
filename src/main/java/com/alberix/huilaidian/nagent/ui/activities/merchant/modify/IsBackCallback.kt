package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

/**
 * A no-op kept to fill a required callback slot.
 */
internal object IsBackCallback : (() -> Unit) {
    // Nothing to do when going back
    override fun invoke() {
    }

}
