/*
 * Pairs a language code with a name; data-class equality compares both fields.
 */
package com.talrovik.app.domain

data class Lang(val code: String, val name: String)
