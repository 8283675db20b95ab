/*
 * View callback that receives the response parameter once the data dictionary refresh completes.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRspParam

interface DicInfoView : IBaseView {
    /** 数据字典更新完成 */
    fun updateRegularSuccess(param: DicInfoRspParam)
}
