package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.VersionInfo

/**
 * 版本信息
 */
interface VersionInterface {
    /**
     * mSignType 见 PublicReq.signType，默认 02
     */
    fun getVersion(mSignType: String = "02", onNext: (VersionInfo) -> Unit)
}
