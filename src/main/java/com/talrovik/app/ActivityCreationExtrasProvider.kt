/*
 * Supplies view-model creation extras, using the given producer when present and otherwise the
 * host activity's defaults.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
            private val extrasProducer: (() -> CreationExtras)?,
            private val fragment: Fragment,
        ) : () -> CreationExtras {
            /**
             * requireActivity throws when the fragment is not attached, so this fallback only
             * works after attachment.
             */
            override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity()
                .defaultViewModelCreationExtras
        }
