/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.talrovik.app.repository.auth

class VerifyRepository
