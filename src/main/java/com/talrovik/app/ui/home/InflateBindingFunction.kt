/*
 * Wraps FragmentHomeBinding.inflate as a three-argument function, passing inflater, optional
 * container and attach flag straight through.
 */
package com.talrovik.app.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrovik.app.databinding.FragmentHomeBinding
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal object InflateBindingFunction : Lambda<FragmentHomeBinding>(3),
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentHomeBinding> {
    /**
     * With attachToParent false, the container only supplies layout parameters and the caller
     * attaches the root view.
     */
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding = FragmentHomeBinding.inflate(inflater, container, attachToParent)
}
