/*
 * Gson type token that keeps the generic ArrayList<PhoneCode> type, so deserialization knows the
 * element type.
 */
package com.talrovik.app.ui.checkout.v2

import com.talrovik.app.domain.PhoneCode
import com.google.gson.reflect.TypeToken

class PhoneCodeListType : TypeToken<ArrayList<PhoneCode>>()
