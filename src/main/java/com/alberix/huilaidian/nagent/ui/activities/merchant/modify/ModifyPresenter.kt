package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.BaseInputMrchInfoPresenter

/**
 * 商户资料修改 presenter：修改申请、v3 修改、草稿、提交、卡 bin、三要素/营业执照校验与 ocr
 * 与进件共用 BaseInputMrchInfoPresenter 的实现
 */
class ModifyPresenter(view: IBaseView) : BaseInputMrchInfoPresenter(view)
