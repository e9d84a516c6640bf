/*
 * One address suggestion; a null placeId marks the adapter's no-results placeholder row.
 */
package com.talrovik.app.ui.checkout

data class PlaceDataModel(var placeId: String?,
                          var fullText: String = "")
