// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places): AutocompleteSessionToken.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
    private final String token = UUID.randomUUID().toString();

    private AutocompleteSessionToken() {}

    public static AutocompleteSessionToken newInstance() { return new AutocompleteSessionToken(); }

    @Override
    public String toString() { return token; }
}
