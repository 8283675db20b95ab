package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail

/**
 * Anonymous subclass keeps the OpenCardDetail generic type so Gson can deserialize it.
 */
class OpenCardDetailTypeToken : TypeToken<OpenCardDetail>()
