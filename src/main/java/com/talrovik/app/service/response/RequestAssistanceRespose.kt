/*
 * Gives a success or failed status and an optional message. Gson matches the lowercase constant
 * names to status text.
 */
package com.talrovik.app.service.response

data class RequestAssistanceRespose(
    val status: STATUS,
    val message: String?
){
    companion object {
        enum class STATUS {
            success, failed
        }
    }
}
