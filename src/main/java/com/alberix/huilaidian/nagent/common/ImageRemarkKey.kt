/*
 * Defines integer keys that tag merchant images. The inline comments group them into onboarding (1
 * to 25), real-name verification (30 to 39) and attachments (40 to 43), and no two keys share a
 * value.
 */
package com.alberix.huilaidian.nagent.common

class ImageRemarkKey{

    /**
     * The onboarding keys are plain vals read through getters, while the later groups are const
     * vals, which are compile-time constants and so can also serve in when branches and
     * annotations.
     */
    companion object {
        //        以下是进件
        val REMARK_IMG_LICENSE = 1//营业执照照片
        val REMARK_IMG_STORE_LOGO = 2//门店招牌照片
        val REMARK_IMG_STORE_IN_HOUSE= 3//门店内部照片
        val REMARK_IMG_CRY_ID_CARD_FRONT = 4//法人身份证照片（正面）
        val REMARK_IMG_CRY_ID_CARD_BACK = 5//法人身份证照片（反面）
        val REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT = 6//结算银行卡身份证照片（正面）
        val REMARK_IMG_SETTLE_ACC_ID_CARD_BACK = 7//结算银行卡身份证照片（反面）
        val REMARK_IMG_SETTLE_ACC_BANK_CARD = 8//结算银行卡照片
        val REMARK_IMG_SETTLE_AUTH_BOOK = 9//收款授权书
        val REMARK_IMG_LICENSE_OPEN_ACCOUNT = 10//开户许可证
        val REMARK_IMG_ORI_CODE = 11

        val REMARK_IMG_REGIST_CODE = 12//注册代码

        val REMARK_IMG_STORE_WITH_CRY = 13//商户手持法人身份证图
        val REMARK_IMG_CASHIER = 14//收银台

        /**
         * Keys 15 and 16 share one label, as do 17 and 18; their values differ, so each tags its
         * own image.
         */
        val REMARK_IMG_MRCH_PROTOCOL1 = 15//商户合作电子协议
        val REMARK_IMG_MRCH_PROTOCOL2 = 16//商户合作电子协议
        val REMARK_IMG_SUPPLEMET1 = 17//附件
        val REMARK_IMG_SUPPLEMET2 = 18//附件

        val REMARK_IMG_CRY_ID_CARD_HAND = 19//法人手持身份证照
        val REMARK_IMG_SETTLE_ID_CARD_HAND = 20//结算人手持身份证

        val REMARK_IMG_MRCH_INFO = 21//商户信息采集
        /**
         * Reuses the label of key 8 under a separate value.
         */
        val REMARK_IMG_SETTLE_ACC_BANK_CARD_1=22//结算银行卡照片
        val REMARK_IMG_PROOF_OF_REGISTRATION=23
        val REMARK_IMG_THAT_LETTER=24
        val REMARK_IMG_MERCHANT_TRANS_INFO=25

//      以下是实名认证
        const val REMARK_IMG_AUTH_CERTIFICATE = 30
        const val REMARK_IMG_AUTH_CERTIFICATE_LETTER = 31
        const val REMARK_IMG_AUTH_LICENCE = 32
        const val REMARK_IMG_AUTH_CONTACT_ID_FRONT = 33
        const val REMARK_IMG_AUTH_CONTACT_ID_BACK = 34
        const val REMARK_IMG_AUTH_BUSINESS_LETTER = 35
        const val REMARK_IMG_AUTH_STORE_HEAD = 36
        const val REMARK_IMG_AUTH_WORK_PLACE = 37
        const val REMARK_IMG_IDENDTIFICATION_FRONT = 38
        const val REMARK_IMG_IDENDTIFICATION_BACK = 39

        //      以下是认证
        const val REMARK_IMG_EXTRA1 = 40  //附件1
        /**
         * The attachment keys continue straight after 39, so every value from 30 to 43 is taken
         * once.
         */
        const val REMARK_IMG_EXTRA2 = 41  //附件2
        const val REMARK_IMG_EXTRA3 = 42  //附件3
        const val REMARK_IMG_EXTRA4 = 43  //附件4

    }
}
