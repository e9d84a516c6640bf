/*
 * Presents one configurable product option as a tappable label that opens a dialog of values.
 * `init` binds the option and a `ConfigurableViewModel` shared through the fragment, and it
 * observes that view model's selection changes. The dialog lists only the values compatible with
 * the other options' current selections. A chosen value is written back to the view model. When
 * any selection changes, an incompatible state makes this selector switch to the first compatible
 * value.
 */
package com.talrovik.app.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.databinding.ConfigurableProductSelectorBinding
import com.talrovik.app.domain.ConfigurableOptions
import com.talrovik.app.utils.dialog.OptionsDialog
import com.talrovik.app.viewmodel.configurableViewModel.ConfigurableViewModel

class ConfigurableSelectorLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val binding =
            ConfigurableProductSelectorBinding.inflate(LayoutInflater.from(context), this, true)
        configureView(binding)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(context, attrs)

    lateinit var configOption: ConfigurableOptions
    private lateinit var configurableViewModel: ConfigurableViewModel
    var selectedValue: ConfigurableOptions.ConfigurableValues? = null
    private lateinit var binding: ConfigurableProductSelectorBinding
    private fun configureView(binding: ConfigurableProductSelectorBinding) {
        this.binding = binding
        // Taps are ignored until `init` has set `configOption`.
        binding.tvConfigurableDrop.setOnClickListener {
            if (this::configOption.isInitialized)
                showOptions()
        }

    }


    /**
     * Before `init`, the view model is uninitialized, so this only updates `selectedValue` and the
     * label without recording the selection.
     */
    fun setData(defaultValue: ConfigurableOptions.ConfigurableValues) {
        select(defaultValue)
    }

    /**
     * This runs on every emission of `selectionLiveData`, including the ones this selector's own
     * `addSelection` causes. If no compatible value exists, `firstOrNull` gives null, the label
     * shows "-", and nothing is written to the view model.
     */
    private fun onSelectionChanged() {
        val selected = configOption
        val selections = configurableViewModel.getOtherValues(configOption)
        if (! selected.isCompatible(selections)) {
            val selectedCompatible = configOption.findCompatibleValues(configurableViewModel.getOtherValues(configOption)).firstOrNull()
            select(selectedCompatible)
        }
    }

    private fun showOptions() {
        val option = configOption
        val selections = configurableViewModel.getOtherValues(configOption)
        val options = option.findCompatibleValues(selections)

        // The current `selectedValue` is passed to the dialog, and a null pick from it is ignored.
        OptionsDialog(context, options, selectedValue, object : OptionsDialog.DialogSelectHandler<ConfigurableOptions.ConfigurableValues> {
            override fun onSelect(option: ConfigurableOptions.ConfigurableValues?, position: Int) {
                option?.let { select(option) }
            }
        }, object : OptionsDialog.OptionsDialogRenderer<ConfigurableOptions.ConfigurableValues> {
            override fun onRender(item: ConfigurableOptions.ConfigurableValues?): String? {
                return item !!.label
            }

        }).show()
    }

    /**
     * A null value clears `selectedValue` and shows "-", but it is never written to the view
     * model.
     */
    private fun select(price: ConfigurableOptions.ConfigurableValues?) {
        selectedValue = price
        binding.tvConfigurableDrop.text = price?.label ?: "-"
        if (this::configurableViewModel.isInitialized && price != null) {
            configurableViewModel.addSelection(configOption, price)
        }
    }

    fun init(fragment: Fragment, configurableOptions: ConfigurableOptions) {
        this.configOption = configurableOptions
        binding.configurableTitle.text = configurableOptions.label
        // Scoping to the fragment gives every selector in that fragment the same view model
        // instance, which is how `getOtherValues` sees the sibling selectors' choices.
        configurableViewModel = ViewModelProvider(fragment).get(ConfigurableViewModel::class.java)
        // The observer is bound to the fragment's view lifecycle, so `init` needs the fragment's
        // view to exist.
        configurableViewModel.selectionLiveData.observe(fragment.viewLifecycleOwner, {
            onSelectionChanged()
        })
    }
}
