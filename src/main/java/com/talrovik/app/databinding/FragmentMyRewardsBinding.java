/*
 * Binds the fragment_my_rewards layout, whose root is a NestedScrollView, to seven typed view
 * fields. The inflate overloads inflate without attaching, add the view to the parent when asked,
 * and then call bind. bind looks up each id under the root and throws with the resource name of
 * the first one it cannot find.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls, and only
 * after all seven lookups have returned non-null.
 */
public final class FragmentMyRewardsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView howToEarnDescTv;

  @NonNull
  public final AppCompatTextView howToEarnListTv;

  @NonNull
  public final AppCompatTextView howToEarnTitleTv;

  @NonNull
  public final AppCompatTextView howToSpendDescTv;

  @NonNull
  public final AppCompatTextView howToSpendTitleTv;

  @NonNull
  public final AppCompatImageView rewardLogo;

  private FragmentMyRewardsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatTextView howToEarnDescTv,
      @NonNull AppCompatTextView howToEarnListTv, @NonNull AppCompatTextView howToEarnTitleTv,
      @NonNull AppCompatTextView howToSpendDescTv, @NonNull AppCompatTextView howToSpendTitleTv,
      @NonNull AppCompatImageView rewardLogo) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.howToEarnDescTv = howToEarnDescTv;
    this.howToEarnListTv = howToEarnListTv;
    this.howToEarnTitleTv = howToEarnTitleTv;
    this.howToSpendDescTv = howToSpendDescTv;
    this.howToSpendTitleTv = howToSpendTitleTv;
    this.rewardLogo = rewardLogo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params; attachToParent true needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_my_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyRewardsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this block with id holding the id it just tried. For
    // example, a missing reward_logo leaves id at R.id.reward_logo after the six earlier views
    // were found.
    missingId: {
      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.how_to_earn_desc_tv;
      AppCompatTextView howToEarnDescTv = ViewBindings.findChildViewById(rootView, id);
      if (howToEarnDescTv == null) {
        break missingId;
      }

      id = R.id.how_to_earn_list_tv;
      AppCompatTextView howToEarnListTv = ViewBindings.findChildViewById(rootView, id);
      if (howToEarnListTv == null) {
        break missingId;
      }

      id = R.id.how_to_earn_title_tv;
      AppCompatTextView howToEarnTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (howToEarnTitleTv == null) {
        break missingId;
      }

      id = R.id.how_to_spend_desc_tv;
      AppCompatTextView howToSpendDescTv = ViewBindings.findChildViewById(rootView, id);
      if (howToSpendDescTv == null) {
        break missingId;
      }

      id = R.id.how_to_spend_title_tv;
      AppCompatTextView howToSpendTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (howToSpendTitleTv == null) {
        break missingId;
      }

      id = R.id.reward_logo;
      AppCompatImageView rewardLogo = ViewBindings.findChildViewById(rootView, id);
      if (rewardLogo == null) {
        break missingId;
      }

      // Unlike in the profile binding, the root is cast only here, after every lookup. A root that
      // is not a NestedScrollView therefore throws ClassCastException only when every child view
      // was found.
      return new FragmentMyRewardsBinding((NestedScrollView) rootView, btnClose, howToEarnDescTv,
          howToEarnListTv, howToEarnTitleTv, howToSpendDescTv, howToSpendTitleTv, rewardLogo);
    }
    // The resource name is resolved only on failure, so a bind that succeeds does no name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
