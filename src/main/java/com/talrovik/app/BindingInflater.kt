/*
 * Inflates the cart screen's view binding, passing the inflater, the optional parent and the
 * attach flag straight to the generated inflate method.
 */
package com.talrovik.app

import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrovik.app.databinding.FragmentCartV2Binding

object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentCartV2Binding {
        override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCartV2Binding = FragmentCartV2Binding.inflate(layoutInflater, parent, attachToParent)
    }
