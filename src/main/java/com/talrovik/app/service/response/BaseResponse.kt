/*
 * Generic holder pairing an integer code with a single T result.
 */
package com.talrovik.app.service.response

data class BaseResponse<T>(val code:Int,val result:T)
