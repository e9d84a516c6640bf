package com.talrovik.app.domain

/**
 * Body of the Nosto request: the placements whose recommendations are wanted.
 */
data class NostoData(val elements: List<String>)
