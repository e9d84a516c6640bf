/*
 * Base activity for the v2 screens, adding LocalizationActivity's behaviour.
 */
package com.talrovik.app.v2

import com.akexorcist.localizationactivity.ui.LocalizationActivity

open class BaseV2Activity : LocalizationActivity() {}
