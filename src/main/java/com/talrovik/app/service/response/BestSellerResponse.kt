/*
 * Pairs an integer code with a plain list of result strings.
 */
package com.talrovik.app.service.response

data class BestSellerResponse(val code:Int,val result:List<String>)
