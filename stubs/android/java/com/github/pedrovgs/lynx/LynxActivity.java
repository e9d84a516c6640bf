// Stand-in for the Lynx logcat viewer (com.github.pedrovgs:lynx): LynxActivity, here a plain screen
// that names the filter it was opened with.
package com.github.pedrovgs.lynx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class LynxActivity extends Activity {
    private static final String EXTRA_LYNX_CONFIG = "extra_lynx_config";

    public static Intent getIntent(Context context, LynxConfig config) {
        return new Intent(context, LynxActivity.class).putExtra(EXTRA_LYNX_CONFIG, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LynxConfig config = (LynxConfig) getIntent().getSerializableExtra(EXTRA_LYNX_CONFIG);
        if (config == null) config = new LynxConfig();
        TextView text = new TextView(this);
        text.setText("Logcat (filter: " + config.getFilter() + ", max " + config.getMaxNumberOfTracesToShow() + " traces)");
        setContentView(text);
    }
}
