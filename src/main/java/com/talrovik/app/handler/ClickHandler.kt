/*
 * Single-method callback for a click that carries no data.
 */
package com.talrovik.app.handler

interface ClickHandler {
    fun onClick()
}
