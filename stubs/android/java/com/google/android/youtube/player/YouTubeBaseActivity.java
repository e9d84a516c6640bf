// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar): YouTubeBaseActivity,
// here a plain Activity base.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
