/*
 * Generic holder pairing an integer code with a list of T results.
 */
package com.talrovik.app.service.response

data class BaseListResponse<T>(val code:Int,val result:List<T>)
