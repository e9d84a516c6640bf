// Stand-in for the Places SDK for Android (com.google.android.libraries.places:places): AutocompletePrediction.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import java.util.List;
import java.util.Locale;

public final class AutocompletePrediction {
    private final String placeId, fullText;
    private final List<String> matchedWords;

    /** matchedWords: the query words, whose first occurrences in fullText getFullText marks. */
    public AutocompletePrediction(String placeId, String fullText, List<String> matchedWords) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.matchedWords = matchedWords;
    }

    public String getPlaceId() { return placeId; }

    /** The full text with the matched parts in matchStyle (none when it is null). */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(fullText);
        if (matchStyle == null) return text;
        String lower = fullText.toLowerCase(Locale.ROOT);
        for (String word : matchedWords) {
            int at = lower.indexOf(word);
            if (at >= 0) text.setSpan(CharacterStyle.wrap(matchStyle), at, at + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
