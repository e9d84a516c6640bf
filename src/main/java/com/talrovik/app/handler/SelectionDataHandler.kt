/*
 * Callback that hands the selected item to its listener.
 */
package com.talrovik.app.handler

interface SelectionDataHandler<in DATA> {
    fun onSelect(data: DATA)

}
