/*
 * Declares VerifyViewModelFactory with no members, constructor parameters or supertype.
 */
package com.talrovik.app.viewmodel.auth

class VerifyViewModelFactory
