/*
 * Holds an integer order id and an integer requestNew value, both non-null.
 */
package com.talrovik.app.service.request.qicard

data class QiCardRequest(val orderId: Int, val requestNew: Int)
