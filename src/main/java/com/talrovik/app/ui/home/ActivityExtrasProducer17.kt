/*
 * Provides CreationExtras by invoking the optional producer, or by reading the host activity's
 * defaultViewModelCreationExtras when no producer exists.
 */
package com.talrovik.app.ui.home

class ActivityExtrasProducer17(
    private val extrasProducer: kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras>?,
    private val fragment: androidx.fragment.app.Fragment,
) : kotlin.jvm.internal.Lambda<androidx.lifecycle.viewmodel.CreationExtras>(0),
    kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras> {
    /**
     * The activity fallback needs an attached fragment, since requireActivity throws otherwise.
     */
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
