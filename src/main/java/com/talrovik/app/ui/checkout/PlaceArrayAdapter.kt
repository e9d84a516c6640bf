/*
 * Supplies address suggestions from the Places SDK to a filterable list. On each query the filter
 * calls getAutocomplete, which sends a prediction request, blocks for up to TASK_AWAIT seconds and
 * returns the predictions, whose plain full text the filter wraps in PlaceDataModel entries.
 * publishResults swaps resultList, reports EVENT_ADDRESS_FOUND or EVENT_ADDRESS_NOT_FOUND to the
 * listener and refreshes the list; an empty result becomes one placeholder row whose placeId is
 * null. getView and bindView show each entry as its first comma segment over the remaining
 * segments.
 */
package com.talrovik.app.ui.checkout

import android.content.Context
import android.graphics.Typeface.BOLD
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.talrovik.app.R
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The listener can get EVENT_ADDRESS_NOT_FOUND twice for one failed query: once from
 * getAutocomplete on the filtering thread, then again from publishResults.
 */
class PlaceArrayAdapter(
    context: Context,
    private val resource: Int,
    val mPlacesClient: PlacesClient,
    val listener: (Int) -> Unit,

    ) : ArrayAdapter<PlaceDataModel>(context, resource), Filterable {


    private var mContext: Context = context
    /**
     * Backs getCount, getItem and getView instead of the superclass storage, so ArrayAdapter
     * methods such as add do not change what is shown.
     */
    private var resultList: ArrayList<PlaceDataModel> = ArrayList<PlaceDataModel>()


    override fun getCount(): Int {
        return if (resultList.isNotEmpty())
            resultList.size
        else 0
    }

    /**
     * Returns null only for an empty list; a position past the end throws.
     */
    override fun getItem(position: Int): PlaceDataModel? {
        return if (resultList.isEmpty())
            null
        else
            resultList[position]
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val holder: ViewHolder
        val rowView: View

        // if null create ViewHolder instance and inflate 2 textViews
        if (convertView == null) {
            holder = ViewHolder()
            rowView = LayoutInflater.from(context)
                .inflate(resource, parent, false)
            holder.streetName = rowView.findViewById(R.id.tv_search_street)
            holder.cityCountry = rowView.findViewById(R.id.tv_search_city_country)
            rowView.tag = holder
        } else {
            // A recycled row already carries the ViewHolder set as its tag at inflation, so the
            // view lookups are skipped.
            holder = convertView.tag as ViewHolder
            rowView = convertView
        }
        bindView(holder, resultList, position)
        return rowView
    }

    private fun bindView(holder: ViewHolder, list: ArrayList<PlaceDataModel>, i: Int) {
        if (list.isEmpty() || i >= list.size) {
            return
        }

        // For "A, B, C" the street is "A" and parseAddress yields " B, C", keeping the leading
        // space.
        val streetName = list[i].fullText.split(",").get(0)
        val cityCountry = parseAddress(list[i].fullText)

        // cityCountry is empty only when fullText is empty; then nothing is set and a recycled row
        // keeps its earlier text.
        if (cityCountry.isNotEmpty()) {
            holder.streetName?.text = streetName
            // A single entry with a null placeId is the placeholder from publishResults, so its
            // second line shows the description alone instead of the text after the first comma.
            if (list.size == 1 && list[0].placeId == null) {
                holder.cityCountry?.text =
                    context.getString(R.string.MAP_SEARCH_ADDRESS_SEARCH_INFO_NO_RESULTS_DESCRIPTION)
            } else
                holder.cityCountry?.text = cityCountry
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun publishResults(
                sequence: CharSequence?,
                results: FilterResults?
            ) {
                if (results != null && results.count > 0) {
                    // The cast holds because performFiltering stores an ArrayList of
                    // PlaceDataModel whenever the count is above zero.
                    resultList = results.values as ArrayList<PlaceDataModel>
                    listener.invoke(EVENT_ADDRESS_FOUND)
                    notifyDataSetChanged()
                } else if (sequence != null) {
                    resultList = ArrayList<PlaceDataModel>()
                    listener.invoke(EVENT_ADDRESS_NOT_FOUND)
                    val noResults =
                        context.getString(R.string.MAP_SEARCH_ADDRESS_SEARCH_INFO_NO_RESULTS_TITLE) +
                                " , " +
                                context.getString(R.string.MAP_SEARCH_ADDRESS_SEARCH_INFO_NO_RESULTS_DESCRIPTION)
                    resultList.add(
                        PlaceDataModel(
                            placeId = null,
                            fullText = noResults
                        )
                    )
                    notifyDataSetChanged()
                }
            }

            /**
             * Runs on the Filter's worker thread, so the blocking wait in getAutocomplete does not
             * stall the UI; each styled full text is turned into a plain String, dropping the bold
             * spans.
             */
            override fun performFiltering(
                sequence: CharSequence?
            ): FilterResults {
                val filterResults = FilterResults()
                if (sequence != null) {
                    val newList = ArrayList<PlaceDataModel>()
                    val autoCompleteList = getAutocomplete(mPlacesClient, sequence.toString())
                    autoCompleteList.forEach { autocompletePrediction ->
                        newList.add(
                            PlaceDataModel(
                                placeId = autocompletePrediction.placeId,
                                fullText = autocompletePrediction.getFullText(StyleSpan(BOLD)).toString()
                            )
                        )
                    }
                    filterResults.values = newList
                    filterResults.count = newList.size
                }
                return filterResults
            }
        }
    }

    fun getAutocomplete(
        mPlacesClient: PlacesClient,
        constraint: CharSequence
    ): List<AutocompletePrediction> {
        var autocompletePredictions: List<AutocompletePrediction> = listOf()
        // Create a new programmatic Place Autocomplete request in Places SDK for Android
        val token = AutocompleteSessionToken.newInstance()
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountry("IQ")
            .setSessionToken(token)
            .setQuery(constraint.toString())
            .build()

        val autocompletePredictionsTask: Task<FindAutocompletePredictionsResponse> =
            mPlacesClient.findAutocompletePredictions(request)

        // Block until the predictions arrive or TASK_AWAIT seconds pass
        try {
            // After interruption or timeout control falls through to the check below, which yields
            // the empty list unless the task has succeeded by then; the ExecutionException branch
            // returns the empty list at once.
            Tasks.await(autocompletePredictionsTask, TASK_AWAIT, TimeUnit.SECONDS)
        } catch (e: ExecutionException) {
            e.printStackTrace()
            listener.invoke(EVENT_ADDRESS_NOT_FOUND)
            return autocompletePredictions
        } catch (e: InterruptedException) {
            e.printStackTrace()
            listener.invoke(EVENT_ADDRESS_NOT_FOUND)
        } catch (e: TimeoutException) {
            e.printStackTrace()
            listener.invoke(EVENT_ADDRESS_NOT_FOUND)
        }
        if (autocompletePredictionsTask.isSuccessful) {
            val findAutocompletePredictionsResponse = autocompletePredictionsTask.result
            if (findAutocompletePredictionsResponse != null) {
                autocompletePredictions = findAutocompletePredictionsResponse.autocompletePredictions
            }
        }
        return autocompletePredictions
    }


    /**
     * Drops the first comma segment and rejoins the rest with commas; text with fewer than two
     * segments, or whose rejoined rest is empty, comes back unchanged.
     */
    private fun parseAddress(address: String): String {
        val listS = address.split(",")
        val s = StringBuffer()
        if (listS?.size != 0 && listS?.size != 1) {
            for (i in 1 until listS.size - 1) {
                s.append(listS[i])
                s.append(",")
            }
            s.append(listS[listS.size - 1])
        }
        if (s.isNotEmpty()) {
            return s.toString()
        }
        return address ?: ""
    }

    /**
     * Caches the two TextViews of one inflated row; getView stores it as the row's tag.
     */
    class ViewHolder {
        var streetName: TextView? = null
        var cityCountry: TextView? = null
    }

    companion object {
        /**
         * Seconds getAutocomplete waits for the Places task; the two event codes below are the
         * only values passed to the listener.
         */
        const val TASK_AWAIT = 120L
        const val EVENT_ADDRESS_FOUND = 1
        const val EVENT_ADDRESS_NOT_FOUND = 2
    }
}
