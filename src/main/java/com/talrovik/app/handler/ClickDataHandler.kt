/*
 * Click callback with no-op defaults, so implementers override only the overloads they use.
 */
package com.talrovik.app.handler

interface ClickDataHandler<in DATA> {
    fun onClick(){}
    fun onClick(data: DATA){}
    fun onClick(data: DATA, index: Int){}
    fun onClick(data: DATA, token: String) {}
    fun onClick(data: DATA, boolean: Boolean) {}
}
