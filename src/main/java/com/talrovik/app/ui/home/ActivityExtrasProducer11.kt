/*
 * Supplies creation extras for an activity-scoped ViewModel, preferring the caller's producer and
 * falling back to the host activity's defaults.
 */
package com.talrovik.app.ui.home

class ActivityExtrasProducer11(
    private val extrasProducer: kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras>?,
    private val fragment: androidx.fragment.app.Fragment,
) : kotlin.jvm.internal.Lambda<androidx.lifecycle.viewmodel.CreationExtras>(0),
    kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras> {
    /**
     * The fallback calls requireActivity, which throws IllegalStateException while the fragment is
     * detached.
     */
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
