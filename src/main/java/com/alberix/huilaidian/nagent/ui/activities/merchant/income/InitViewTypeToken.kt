/*
 * Captures the generic OpenCardDetail type so Gson can deserialize it.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail

class InitViewTypeToken:TypeToken<OpenCardDetail>()
