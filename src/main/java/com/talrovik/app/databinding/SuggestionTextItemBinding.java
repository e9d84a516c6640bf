/*
 * Binds the suggestion_text_item layout, a LinearLayoutCompat root with one text view, to typed
 * fields. Both inflate overloads funnel into bind, which resolves the single child and fails with
 * a NullPointerException naming it if absent.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class SuggestionTextItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Resolved from R.id.suggested_tv in bind; an instance cannot exist without it.
   */
  @NonNull
  public final AppCompatTextView suggestedTv;

  private SuggestionTextItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView suggestedTv) {
    this.rootView = rootView;
    this.suggestedTv = suggestedTv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.suggestion_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionTextItemBinding bind(@NonNull View rootView) {
    // The required child is looked up; a missing ID is reported.
    int id;
    // The break jumps to the throw below with id still set to suggested_tv; this also happens when
    // rootView is not a ViewGroup, since findChildViewById then has no children to search.
    missingId: {
      id = R.id.suggested_tv;
      AppCompatTextView suggestedTv = ViewBindings.findChildViewById(rootView, id);
      if (suggestedTv == null) {
        break missingId;
      }

      return new SuggestionTextItemBinding((LinearLayoutCompat) rootView, suggestedTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
