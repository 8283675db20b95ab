/*
 * Empty subclass of PublicRsp typed with MrchantBean from the ui.bean package.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

class DevBindingMerResp:PublicRsp<MrchantBean>() {}
