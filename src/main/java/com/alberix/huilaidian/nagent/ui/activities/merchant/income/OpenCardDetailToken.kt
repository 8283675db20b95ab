/*
 * Subclasses Gson's TypeToken so the OpenCardDetail type survives erasure for deserialization.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail

internal class OpenCardDetailToken : TypeToken<OpenCardDetail>()
