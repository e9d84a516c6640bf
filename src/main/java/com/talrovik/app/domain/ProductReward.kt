/*
 * Holds one record of rule, time window, customer group, product and amount fields read from JSON.
 * Gson fills each property from the snake_case key named in its SerializedName, and Parcelize
 * generates the Parcelable code so an instance can be passed in a Bundle or Intent.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every property is a nullable String that defaults to null, so a key missing from the JSON stays
 * null. Values such as point_amount, max_points or sort_order stay as text, and callers must parse
 * them before doing arithmetic or ordering.
 */
@Parcelize
data class ProductReward(
    @SerializedName("rule_id")
    val ruleId: String? = null,
    @SerializedName("from_time")
    val fromTime: String? = null,
    @SerializedName("to_time")
    val toTime: String? = null,
    @SerializedName("customer_group_id")
    val customerGroupId: String? = null,
    @SerializedName("product_id")
    val productId: String? = null,
    @SerializedName("rule_type")
    val ruleType: String? = null,
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("discount_style")
    val discountStyle: String? = null,
    @SerializedName("point_amount")
    val pointAmount: String? = null,
    @SerializedName("discount_amount")
    val discountAmount: String? = null,
    @SerializedName("action_stop")
    val actionStop: String? = null,
    @SerializedName("sort_order")
    val sortOrder: String? = null,
    @SerializedName("website_id")
    val websiteId: String? = null,
    @SerializedName("money_step")
    val moneyStep: String? = null,
    @SerializedName("max_points")
    val maxPoints: String? = null,
    @SerializedName("tsk")
    val tsk: String? = null
) : Parcelable
