/*
 * Wraps range_item_layout, whose LinearLayoutCompat root holds one text view, range_tv. inflate
 * inflates without attaching, adds the root to the parent if asked, then calls bind, which finds
 * range_tv under the root and builds the holder.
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

public final class RangeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView rangeTv;

  private RangeItemLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView rangeTv) {
    this.rootView = rootView;
    this.rangeTv = rangeTv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RangeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to any parent, so the caller must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RangeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only passed so layout params can be resolved; the view is attached by hand so that
    // bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.range_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RangeItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.range_tv;
      // A null result means the view has no descendant with this id, and control jumps to the
      // throw below.
      AppCompatTextView rangeTv = ViewBindings.findChildViewById(rootView, id);
      if (rangeTv == null) {
        break missingId;
      }

      // The view passed in must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new RangeItemLayoutBinding((LinearLayoutCompat) rootView, rangeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
