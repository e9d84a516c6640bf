// Stand-in for Google Play services SMS retriever (com.google.android.gms:play-services-auth-api-phone): the user-consent screen
// that the consent intent opens: it shows the SMS; Allow returns RESULT_OK with EXTRA_SMS_MESSAGE,
// Deny (or back) returns RESULT_CANCELED.
package com.google.android.gms.auth.api.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmsUserConsentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getIntent().getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Allow the app to read this message?\n\n" + message);
        Button allow = new Button(this);
        allow.setText("Allow");
        allow.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
            finish();
        });
        Button deny = new Button(this);
        deny.setText("Deny");
        deny.setOnClickListener(v -> finish());
        layout.addView(text);
        layout.addView(allow);
        layout.addView(deny);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }
}
