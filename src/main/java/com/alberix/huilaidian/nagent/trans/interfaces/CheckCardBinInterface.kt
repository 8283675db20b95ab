package com.alberix.huilaidian.nagent.trans.interfaces

/**
 * 卡 bin 校验
 */
interface CheckCardBinInterface
