/*
 * Holds the settings screen's data as LiveData: currencies, languages, filters with their
 * aggregations, new-user reward points and terms text. Currency and points requests are Rx
 * subscriptions registered through setDisposable, while filters and terms run in coroutines
 * started with launch. The observer set up in init reacts to every currency settings update by
 * saving the IQD currency to PreferencesManager, so each successful getCurrencies also refreshes
 * that preference.
 */
package com.talrovik.app.viewmodel.settings

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingConfig

import com.talrovik.app.R
import com.talrovik.app.domain.Currency
import com.talrovik.app.domain.CurrencySettings
import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Lang
import com.talrovik.app.repository.settings.ISettingsOperations
import com.talrovik.app.service.response.TermsAndPolicyResponse
import com.talrovik.app.utils.AggConverter
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.viewmodel.BaseViewModel
import com.google.gson.JsonObject

import java.util.ArrayList

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsViewModel(
    val context: Context,
    private val settingsOperations: ISettingsOperations
) : BaseViewModel() {

    val termsAndPrivacyLiveData = SingleLiveEvent<TermsAndPolicyResponse?>()
    val settingsCurrenciesLiveData = MutableLiveData<CurrencySettings?>()
    val settingLangsLiveData = MutableLiveData<List<Lang>?>()
    val aggsLiveData = MutableLiveData<JsonObject?>()
    val filtersLiveData = MutableLiveData<List<Filter>?>()
    val totalUserPoints = MutableLiveData<Int?>()

    /**
     * The observer also runs when null is posted; getCurrencyByCode then finds no IQD entry and
     * the USD fallback is stored.
     */
    init {
        // Store the IQD currency whenever the currency settings change
        settingsCurrenciesLiveData.observeForever { currenciesSettings ->
            PreferencesManager.getInstance().setCurrency(
                getCurrencyByCode("IQD", currenciesSettings)
            )
        }
    }

    fun getCurrencies() {
        setDisposable(settingsOperations.getCurrencies().subscribe({ currenciesSettings ->
            settingsCurrenciesLiveData.postValue(
                currenciesSettings
            )
        }, { throwable -> onError(throwable) }))
    }

    fun getLangs() {
        // Codes and names are paired by index, so lang_names must be at least as long as
        // lang_codes or the loop throws ArrayIndexOutOfBoundsException.
        val langsCodes = context.resources.getStringArray(R.array.lang_codes)
        val langsNames = context.resources.getStringArray(R.array.lang_names)

        val langs: MutableList<Lang> = ArrayList()
        for (i in langsCodes.indices) {
            langs.add(Lang(langsCodes[i], langsNames[i]))
        }

        // Assigning value directly, unlike postValue, must happen on the main thread.
        settingLangsLiveData.value = langs
    }

    /**
     * Lookup order is the passed settings, then the currently held settings, then a fixed default;
     * for example, getCurrencyByCode("EUR") before any currencies load returns Currency("USD",
     * "$", 1.0).
     */
    fun getCurrencyByCode(
        code: String,
        currencySettings: CurrencySettings? = null
    ): Currency {
        var currency: Currency? = null
        if (currencySettings != null)
            currency = currencySettings.createCurrencyByCode(code)

        if (currency != null)
            return currency

        if (settingsCurrenciesLiveData.value != null) {
            currency = settingsCurrenciesLiveData.value!!.createCurrencyByCode(code)
        }
        return currency ?: Currency("USD", "$", 1.0)
    }

    fun getFilters() = launch {
        try {
            val filters = settingsOperations.getFilters()
            filtersLiveData.postValue(filters)
            // Aggregations come from the same filters list; if convert throws, filtersLiveData is
            // already updated but aggsLiveData keeps its old value.
            val aggs = AggConverter.convert(filters)
            aggsLiveData.postValue(aggs)

            Log.i("TalroVik", "AggConverters: $aggs")
        } catch (throwable: Exception) {
            onError(throwable)
        }
    }

    fun getNewUserRewardPoints( cutomerToken: String) = launch {
        progress.value = true
        // Progress is cleared only in the success callback, while the error callback passes the
        // throwable to onError.
        setDisposable(settingsOperations.getNewUserPoints( cutomerToken).subscribe(
            { userPoints ->
                run {
                    progress.postValue(false)
                    totalUserPoints.postValue(userPoints);
                }
            },
            { throwable ->
                run {
                    onError(throwable)
                }
            }))
    }

    private fun getDefaultPageConfig(): PagingConfig {
        return PagingConfig(pageSize = 20, enablePlaceholders = false)
    }

    fun getTermsAndPrivacy(identifierVal: String?) = launch {
        try {
            progress.value = true
            val response = settingsOperations.getTermsAndPrivacy(identifierVal)
            progress.postValue(false)
            termsAndPrivacyLiveData.postValue(response)
        }catch (e: Exception){
            e.printStackTrace()
            progress.postValue(false)
            termsAndPrivacyLiveData.postValue(null)
        }
    }

}
