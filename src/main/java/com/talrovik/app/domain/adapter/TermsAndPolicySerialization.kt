/*
 * Reads terms and policy text from a hits-style response by mapping the "_source" of the first
 * entry in hits.hits to TermsAndPolicyResponse. Any other shape falls back to a response holding
 * null.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.service.response.TermsAndPolicyResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class TermsAndPolicySerialization : JsonDeserializer<TermsAndPolicyResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TermsAndPolicyResponse {
        val jsonObject = json as JsonObject
        if (jsonObject.has("hits")) {
            // The outer "hits" must be an object, or this line throws.
            val list = jsonObject["hits"].asJsonObject["hits"]
            if (list is JsonArray) {
                if (list.size() > 0) {
                    GsonBuilder()
                        .create()
                    // Only the first hit is used and any later hits are ignored.
                    val termsAndPoliciesEl = list[0].asJsonObject["_source"]
                    return Gson().fromJson(termsAndPoliciesEl, TermsAndPolicyResponse::class.java)
                }
            }
        }
        return TermsAndPolicyResponse(null)
    }
}
