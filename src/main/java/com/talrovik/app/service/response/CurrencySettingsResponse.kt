/*
 * Wraps one nullable CurrencySettings result, with no code field alongside it.
 */
package com.talrovik.app.service.response

import com.talrovik.app.domain.CurrencySettings

data class CurrencySettingsResponse(val result:CurrencySettings?)
