/*
 * View that builds the phone-change and verification-code requests from its own input; a null from
 * either getter means the input cannot form a request yet.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting;

import com.alberix.huilaidian.nagent.base.IBaseView;
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean;
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean;

public interface ChangePhoneView extends IBaseView {
    /** 更换手机号请求，输入不全时为 null；调用处可写作 view.changePhoneReq */
    ChangePhoneReqBean getChangePhoneReq();

    /** 发送验证码请求，手机号不对时为 null */
    SendMessReqBean getVerifCodetReq();
}
