/*
 * Captures the ConfigurableOptions type for Gson deserialization through TypeToken.
 */
package com.talrovik.app.ui.home

import com.talrovik.app.domain.ConfigurableOptions
import com.google.gson.reflect.TypeToken

internal class ConfigurableOptionsTypeToken : TypeToken<ConfigurableOptions>()
