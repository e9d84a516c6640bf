/*
 * Request body that pairs an AddReview with an Android token and an IP address, whose Gson keys
 * are set by SerializedName.
 */
package com.talrovik.app.service.request

import com.talrovik.app.utils.SerializeNull
import com.google.gson.annotations.SerializedName

data class ReviewPost(val review: AddReview,
                        @SerializedName("token_android")
                        var userResponseTokenE : String,
                        @SerializeNull
                        @SerializedName("ip")
                        var ip: String? =""
)
