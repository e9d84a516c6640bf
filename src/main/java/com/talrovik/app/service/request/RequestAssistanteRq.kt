/*
 * Assistance request body that nests the requester's name and mobile under assistanceRequest, next
 * to a token sent as token_android and an ip.
 */
package com.talrovik.app.service.request

import com.google.gson.annotations.SerializedName

data class RequestAssistanteRq(
    val assistanceRequest:AssistanceRequest,
    @SerializedName(
        "token_android"
    ) val userResponseTokenE: String,
    @SerializedName(
        "ip"
    ) val ip: String
) {
    data class AssistanceRequest (
    val firstname : String,
    val lastname : String,
    val mobile : String,)
}
