package com.talrovik.app.utils

/**
 * Marks a field that is written to JSON even when it is null (see DKRestServiceClient's Gson).
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializeNull
