package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.common.CardType

/** 判断识别结果是否为银行卡 */
fun OcrInfoRspParam?.isBankCard(): Boolean =
    this != null && !this.cardType.isNullOrEmpty() && this.cardType == CardType.BANK_CARD.type
