/*
 * Callback that receives a value of type T from its caller.
 */
package com.talrovik.app.handler

interface ValueHandler<in T> {
    fun onGetValue(value: T)
}
