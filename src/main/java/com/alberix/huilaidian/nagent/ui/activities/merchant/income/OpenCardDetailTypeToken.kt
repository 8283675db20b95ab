/*
 * Gson TypeToken subclass that captures OpenCardDetail so that JSON can be deserialized into that
 * type.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail

class OpenCardDetailTypeToken : TypeToken<OpenCardDetail>()
