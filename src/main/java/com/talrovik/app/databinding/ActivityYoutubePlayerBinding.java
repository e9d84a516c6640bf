/*
 * Binds the YouTube player layout, whose root is itself the only bound view, a WebView. inflate
 * hands the unattached root to bind, which does no ID lookup and so never fails on a missing
 * child. bind only rejects a null root or a root that is not a WebView.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrovik.app.R;

public final class ActivityYoutubePlayerBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView youtubePlayerView;

  private ActivityYoutubePlayerBinding(@NonNull WebView rootView,
      @NonNull WebView youtubePlayerView) {
    this.rootView = rootView;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_youtube_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYoutubePlayerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The player view and the root are the same object. A root that is not a WebView fails here
    // with ClassCastException.
    WebView youtubePlayerView = (WebView) rootView;

    return new ActivityYoutubePlayerBinding((WebView) rootView, youtubePlayerView);
  }
}
