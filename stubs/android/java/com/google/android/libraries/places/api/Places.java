// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places): Places and
// its client. Searches run over the small place list below (a few places in Iraq) instead of the
// Places web service: a place matches when every word of the query occurs in its full text.
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class Places {
    // id, name, address, country, latitude, longitude
    private static final Object[][] PLACES = {
            {"iq-baghdad-mutanabbi", "Al-Mutanabbi Street", "Rusafa, Baghdad, Iraq", "IQ", 33.3389, 44.3917},
            {"iq-baghdad-tahrir", "Tahrir Square", "Bab Al-Sharqi, Baghdad, Iraq", "IQ", 33.3330, 44.4220},
            {"iq-baghdad-karrada", "Karrada Dakhil Street", "Karrada, Baghdad, Iraq", "IQ", 33.3040, 44.4280},
            {"iq-baghdad-mansour", "14th of Ramadan Street", "Mansour, Baghdad, Iraq", "IQ", 33.3170, 44.3370},
            {"iq-baghdad-airport", "Baghdad International Airport", "Al Radwaniyah, Baghdad, Iraq", "IQ", 33.2625, 44.2346},
            {"iq-erbil-citadel", "Erbil Citadel", "Citadel, Erbil, Iraq", "IQ", 36.1912, 44.0092},
            {"iq-basra-corniche", "Basra Corniche", "Shatt al-Arab, Basra, Iraq", "IQ", 30.5180, 47.8410},
            {"iq-najaf-shrine", "Imam Ali Shrine", "Old City, Najaf, Iraq", "IQ", 31.9959, 44.3146},
            {"iq-sulaymaniyah-bazaar", "Sulaymaniyah Grand Bazaar", "Bazaar, Sulaymaniyah, Iraq", "IQ", 35.5600, 45.4370},
            {"iq-mosul-nouri", "Al-Nouri Mosque", "Old City, Mosul, Iraq", "IQ", 36.3409, 43.1296},
    };
    private static final int MAX_PREDICTIONS = 5;
    private static boolean initialized;

    private Places() {}

    /**
     * The key is ignored; the real Places SDK uses it to authorise each request.
     */
    public static void initialize(Context context, String apiKey) { initialized = true; }

    public static boolean isInitialized() { return initialized; }

    public static PlacesClient createClient(Context context) {
        if (!initialized) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                // The session token is never read; the real service uses it to group requests for
                // billing.
                String query = request.getQuery() == null ? "" : request.getQuery().toLowerCase(Locale.ROOT);
                List<String> words = new ArrayList<>();
                for (String w : query.split("[\\s,]+")) if (!w.isEmpty()) words.add(w);
                List<AutocompletePrediction> found = new ArrayList<>();
                for (Object[] p : PLACES) {
                    if (words.isEmpty() || found.size() == MAX_PREDICTIONS) break;
                    if (request.getCountry() != null && !request.getCountry().equalsIgnoreCase((String) p[3])) continue;
                    String fullText = p[1] + ", " + p[2];
                    String lower = fullText.toLowerCase(Locale.ROOT);
                    boolean all = true;
                    for (String w : words) all &= lower.contains(w);
                    if (all) found.add(new AutocompletePrediction((String) p[0], fullText, words));
                }
                // The task is already complete when returned; the real client completes it later,
                // after a network round trip.
                return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(found));
            }

            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                for (Object[] p : PLACES) {
                    if (!p[0].equals(request.getPlaceId())) continue;
                    List<Place.Field> f = request.getPlaceFields() == null ? Arrays.asList(Place.Field.values()) : request.getPlaceFields();
                    // Only the fields asked for are filled in.
                    return Tasks.forResult(FetchPlaceResponse.newInstance(new Place(
                            f.contains(Place.Field.ID) ? (String) p[0] : null,
                            f.contains(Place.Field.NAME) ? (String) p[1] : null,
                            f.contains(Place.Field.ADDRESS) ? (String) p[2] : null,
                            f.contains(Place.Field.LAT_LNG) ? new LatLng((Double) p[4], (Double) p[5]) : null)));
                }
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: " + request.getPlaceId())));
            }
        };
    }
}
