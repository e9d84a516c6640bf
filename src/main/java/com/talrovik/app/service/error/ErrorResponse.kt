/*
 * Turns a failed Retrofit response's error body into one error string and reports server errors to
 * Firebase Crashlytics and App Center. create reads and logs the body, strips surrounding quotes,
 * then parses it with a custom Gson deserializer that prefers a "result" field and otherwise joins
 * every leaf value found by the recursive getErrorString. If parsing throws, the request, response
 * and body are reported and an empty message comes back. The two logging helpers can also be
 * called on their own.
 */
package com.talrovik.app.service.error

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.microsoft.appcenter.crashes.Crashes
import java.lang.reflect.Type
import retrofit2.Response

data class ErrorResponse(
    var error: String
,
    var trace: String? = null
) {

    companion object{
        fun <T> create(response: Response<in T>): ErrorResponse {
            // Reading the body consumes it; with no error body the message is the fixed text
            // "ApiError" and nothing is logged.
            val errorString = response.errorBody()?.string() ?: return ErrorResponse("ApiError")
            logMessageOnCrashlytics(errorString)
            val builder = GsonBuilder()
            // Registering this adapter makes fromJson below call it instead of mapping fields by
            // name.
            builder.registerTypeAdapter(
                ErrorResponse::class.java,
                object : JsonDeserializer<ErrorResponse> {
                    override fun deserialize(
                        json: JsonElement,
                        typeOfT: Type,
                        context: JsonDeserializationContext
                    ): ErrorResponse {
                        val jsonObject = json.asJsonObject
                        // A "result" field wins and any other fields are ignored: a primitive is
                        // used as is, otherwise its nested errorMessage string is taken.
                        if (jsonObject.has("result")) {
                            val resultString = if (jsonObject["result"].isJsonPrimitive) {
                                jsonObject["result"].asString
                            } else {
                                jsonObject["result"].asJsonObject["errorMessage"].asString
                            }
                            return ErrorResponse(resultString ?: "")

                        }

                        // Without "result", leaf values are joined, e.g. {"a":["x","y"]} gives
                        // "x\ny\n", trimmed below to "x\ny"; only one trailing newline is removed.
                        val errorString = ErrorResponse.getErrorString(jsonObject)
                        return if (errorString.endsWith("\n")) {
                            ErrorResponse(errorString.substring(0, errorString.length - 1))
                        } else {
                            ErrorResponse(errorString)
                        }
                    }

                })
           var requestString: String
           var responseString : String
            // The body may be JSON wrapped in a quoted string
            var jsonString = errorString
            // Each end is checked separately and loses at most one quote; characters inside are
            // left untouched.
            if (jsonString.startsWith("\"")) {
                jsonString = jsonString.substring(1)
            }
            if (jsonString.endsWith("\"")) {
                jsonString = jsonString.substring(0, jsonString.length - 1)
            }
            // Invalid JSON, a root that is not an object, or a non-string errorMessage all throw
            // inside fromJson and land in the catch.
            return try {
                builder.create().fromJson(jsonString, ErrorResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                // A null network response is printed as the text "null" by Kotlin's nullable
                // toString.
                requestString = response.raw().request.toString()
                responseString = response.raw().networkResponse.toString()
                val error =
                    "Request: $requestString\nResponse: $responseString\nErrorBody: $errorString\nTrace: ${Log.getStackTraceString(e)}"
                FirebaseCrashlytics.getInstance().log("Json -> Firebase error: $error")
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("Json e(throwable)"))
                Crashes.trackError(Throwable(error))
                Log.i("TalroVik", "Logged on firebase")
                // A parse failure yields an empty message, unlike the "ApiError" used when no body
                // exists.
                ErrorResponse("")
            }
        }

        /**
         * Arrays add each element's string plus a newline; objects recurse over values in key
         * order with no separator, so {"a":"x","b":"y"} gives "xy"; JSON null gives an empty
         * string.
         */
        private fun getErrorString(jsonElement: JsonElement): String {
            return if (jsonElement is JsonArray) {
                val errorString = StringBuilder()
                for (i in jsonElement) {
                    // An object or array inside an array throws here, which create catches.
                    errorString.append(i.asString).append("\n")
                }
                errorString.toString()
            } else if (jsonElement is JsonObject) {
                val errorString = StringBuilder()
                for (key in jsonElement.keySet()) {
                    val element = jsonElement[key]
                    errorString.append(getErrorString(element))
                }
                errorString.toString()
            } else if (jsonElement is JsonPrimitive) {
                jsonElement.asString
            } else {
                ""
            }
        }

        /**
         * Consumes the error body; message() supplies the HTTP status text placed in the Trace
         * slot.
         */
        fun <T> logOnCrashlytics(response: Response<out T>) {

            val errorString = response.errorBody()?.string()
            val requestString = response.raw().request.toString()
            val responseString = response.raw().networkResponse.toString()
            val errorMessage = response.message()
            val error =
                "Request: $requestString\nResponse: $responseString\nErrorBody: $errorString\nTrace: $errorMessage"
            logMessageOnCrashlytics(error)
        }

        /**
         * Each message goes out three ways: a Crashlytics log line, a recorded non-fatal exception
         * and an App Center error.
         */
        fun logMessageOnCrashlytics(message : String){
            try {
                FirebaseCrashlytics.getInstance().log("Server -> Firebase error: $message")
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("Server e($message)"))
                Crashes.trackError(Throwable(message))
            }catch (e : Exception){ }

            Log.i("TalroVik" , "Logged on firebase")
        }

    }


}
