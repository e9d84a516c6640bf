// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places): FindAutocompletePredictionsRequest.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

public final class FindAutocompletePredictionsRequest {
    private final String query, country;
    private final AutocompleteSessionToken sessionToken;

    private FindAutocompletePredictionsRequest(Builder b) {
        query = b.query;
        country = b.country;
        sessionToken = b.sessionToken;
    }

    public static Builder builder() { return new Builder(); }

    public String getQuery() { return query; }
    public String getCountry() { return country; }
    public AutocompleteSessionToken getSessionToken() { return sessionToken; }

    /**
     * Only query, country and token can be set; the real builder also offers location bias, type
     * filters and more.
     */
    public static final class Builder {
        private String query, country;
        private AutocompleteSessionToken sessionToken;

        public Builder setQuery(String query) { this.query = query; return this; }
        public Builder setCountry(String country) { this.country = country; return this; }
        public Builder setSessionToken(AutocompleteSessionToken sessionToken) { this.sessionToken = sessionToken; return this; }

        public FindAutocompletePredictionsRequest build() { return new FindAutocompletePredictionsRequest(this); }
    }
}
