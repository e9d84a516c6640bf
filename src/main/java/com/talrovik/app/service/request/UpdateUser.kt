/*
 * Holds address update entries in a mutable ArrayList under the customers property.
 */
package com.talrovik.app.service.request

data class UpdateUser(val customers: ArrayList<UpdateAddressRequest>)
