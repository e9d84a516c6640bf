/*
 * Holds typed references to the views of the fragment_my_profile layout, so callers reach them as
 * fields instead of repeating id lookups. A caller either inflates the layout through one of the
 * inflate overloads, which both end in bind, or passes an already inflated root to bind directly.
 * bind looks up each view under the root and stops at the first id it cannot find, throwing with
 * that id's resource name. If every view is found, bind passes them all to the private
 * constructor. The root must be a CoordinatorLayout, since bind casts it.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.talrovik.app.ui.custom.RoundedCornerLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Instances cannot change once built: every field is final and assigned once in the constructor,
 * and bind calls that constructor only after every lookup has returned non-null, so no field of a
 * constructed binding is null.
 */
public final class FragmentMyProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as the ViewBinding interface requires; it holds
   * the same object as the coordinator field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as the app's own RoundedCornerLayout, so the view with this id in the layout must be
   * that class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedCornerLayout accountRoundedContainer;

  @NonNull
  public final LinearLayout addressBookLayout;

  @NonNull
  public final AppBarLayout appBarMyAccountLayout;

  @NonNull
  public final AppCompatTextView callUsHint;

  /**
   * Not found by id: bind takes it from the root itself, so this field and getRoot return the same
   * CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatImageView currencyArrow;

  @NonNull
  public final LinearLayout currencyLayout;

  @NonNull
  public final AppCompatImageView fbBtn;

  @NonNull
  public final LinearLayout followUsLayout;

  @NonNull
  public final LinearLayout helpCenterLayout;

  @NonNull
  public final LinearLayout helpLayout;

  @NonNull
  public final AppCompatImageView instagramBtn;

  @NonNull
  public final AppCompatTextView itemAccount;

  @NonNull
  public final AppCompatTextView itemHelp;

  @NonNull
  public final AppCompatTextView itemOther;

  @NonNull
  public final AppCompatTextView itemSettings;

  @NonNull
  public final AppCompatImageView languageArrow;

  @NonNull
  public final LinearLayout languageLayout;

  @NonNull
  public final LinearLayoutCompat loggedInContainer;

  @NonNull
  public final AppCompatButton loginBtn;

  @NonNull
  public final LinearLayoutCompat loginContainer;

  @NonNull
  public final LinearLayout logoutLayout;

  @NonNull
  public final LinearLayout myOrdersLayout;

  @NonNull
  public final LinearLayout myProfileLayout;

  @NonNull
  public final AppCompatTextView phoneNumberBtn;

  @NonNull
  public final LinearLayout pointsLayout;

  @NonNull
  public final LinearLayout privacyPolicyLayout;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final LinearLayout rewardsLayout;

  /**
   * Only the view reference is held here; no adapter or layout manager is set in this class, so
   * whoever uses the binding must attach both before the list can show items.
   */
  @NonNull
  public final RecyclerView rvCurrencies;

  @NonNull
  public final RecyclerView rvLanguages;

  @NonNull
  public final AppCompatTextView selectedCurrencyTv;

  @NonNull
  public final AppCompatTextView selectedLanguageTv;

  @NonNull
  public final AppCompatButton signupBtn;

  @NonNull
  public final LinearLayout termsConditionsLayout;

  @NonNull
  public final AppCompatImageView tiktokBtn;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final Toolbar toolbarMyAccount;

  @NonNull
  public final AppCompatTextView userDisplayNameTv;

  @NonNull
  public final AppCompatTextView userPointsTv;

  /**
   * Private so that bind is the only way to build an instance, which means each argument has
   * already passed a null check there. The argument order must match the call at the end of bind:
   * many parameters share a type, so swapping two of them would still compile and silently bind
   * the wrong views.
   */
  private FragmentMyProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RoundedCornerLayout accountRoundedContainer, @NonNull LinearLayout addressBookLayout,
      @NonNull AppBarLayout appBarMyAccountLayout, @NonNull AppCompatTextView callUsHint,
      @NonNull CoordinatorLayout coordinator, @NonNull AppCompatImageView currencyArrow,
      @NonNull LinearLayout currencyLayout, @NonNull AppCompatImageView fbBtn,
      @NonNull LinearLayout followUsLayout, @NonNull LinearLayout helpCenterLayout,
      @NonNull LinearLayout helpLayout, @NonNull AppCompatImageView instagramBtn,
      @NonNull AppCompatTextView itemAccount, @NonNull AppCompatTextView itemHelp,
      @NonNull AppCompatTextView itemOther, @NonNull AppCompatTextView itemSettings,
      @NonNull AppCompatImageView languageArrow, @NonNull LinearLayout languageLayout,
      @NonNull LinearLayoutCompat loggedInContainer, @NonNull AppCompatButton loginBtn,
      @NonNull LinearLayoutCompat loginContainer, @NonNull LinearLayout logoutLayout,
      @NonNull LinearLayout myOrdersLayout, @NonNull LinearLayout myProfileLayout,
      @NonNull AppCompatTextView phoneNumberBtn, @NonNull LinearLayout pointsLayout,
      @NonNull LinearLayout privacyPolicyLayout, @NonNull LinearLayout profileLayout,
      @NonNull LinearLayout rewardsLayout, @NonNull RecyclerView rvCurrencies,
      @NonNull RecyclerView rvLanguages, @NonNull AppCompatTextView selectedCurrencyTv,
      @NonNull AppCompatTextView selectedLanguageTv, @NonNull AppCompatButton signupBtn,
      @NonNull LinearLayout termsConditionsLayout, @NonNull AppCompatImageView tiktokBtn,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull Toolbar toolbarMyAccount,
      @NonNull AppCompatTextView userDisplayNameTv, @NonNull AppCompatTextView userPointsTv) {
    this.rootView = rootView;
    this.accountRoundedContainer = accountRoundedContainer;
    this.addressBookLayout = addressBookLayout;
    this.appBarMyAccountLayout = appBarMyAccountLayout;
    this.callUsHint = callUsHint;
    this.coordinator = coordinator;
    this.currencyArrow = currencyArrow;
    this.currencyLayout = currencyLayout;
    this.fbBtn = fbBtn;
    this.followUsLayout = followUsLayout;
    this.helpCenterLayout = helpCenterLayout;
    this.helpLayout = helpLayout;
    this.instagramBtn = instagramBtn;
    this.itemAccount = itemAccount;
    this.itemHelp = itemHelp;
    this.itemOther = itemOther;
    this.itemSettings = itemSettings;
    this.languageArrow = languageArrow;
    this.languageLayout = languageLayout;
    this.loggedInContainer = loggedInContainer;
    this.loginBtn = loginBtn;
    this.loginContainer = loginContainer;
    this.logoutLayout = logoutLayout;
    this.myOrdersLayout = myOrdersLayout;
    this.myProfileLayout = myProfileLayout;
    this.phoneNumberBtn = phoneNumberBtn;
    this.pointsLayout = pointsLayout;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.profileLayout = profileLayout;
    this.rewardsLayout = rewardsLayout;
    this.rvCurrencies = rvCurrencies;
    this.rvLanguages = rvLanguages;
    this.selectedCurrencyTv = selectedCurrencyTv;
    this.selectedLanguageTv = selectedLanguageTv;
    this.signupBtn = signupBtn;
    this.termsConditionsLayout = termsConditionsLayout;
    this.tiktokBtn = tiktokBtn;
    this.toolbarLayout = toolbarLayout;
    this.toolbarMyAccount = toolbarMyAccount;
    this.userDisplayNameTv = userDisplayNameTv;
    this.userPointsTv = userPointsTv;
  }

  /**
   * Returns the root stored by the constructor, which is the same object the coordinator field
   * holds.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no parent from which to build its layout
   * params and is not attached anywhere.
   */
  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view itself. This lets the inflater still
   * use parent to build layout params, while bind receives the inflated root; the inflater would
   * return the parent instead if it attached. Passing true for attachToParent requires a non-null
   * parent, because addView is then called on it.
   */
  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View but later casts it to CoordinatorLayout. A missing view among the first four
   * ids is reported before that cast is reached; after that point, a root of another type fails
   * with ClassCastException at the coordinator step.
   */
  @NonNull
  public static FragmentMyProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labeled block used as a jump target. Each failed lookup breaks out with id still naming the
    // view it just tried, and only the return at its end leaves the method normally, so falling
    // out of the block always means a missing view.
    missingId: {
      // id is assigned before each lookup rather than after, so its value at break time is the id
      // that failed.
      id = R.id.account_rounded_container;
      // findChildViewById is generic and takes its return type from the variable. A view that
      // exists under this id but has another class therefore fails with ClassCastException at the
      // assignment, rather than coming back as null.
      RoundedCornerLayout accountRoundedContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountRoundedContainer == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, which decides which id is reported when
      // several views are missing: only the first in this order is named.
      id = R.id.address_book_layout;
      LinearLayout addressBookLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressBookLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_my_account_layout;
      AppBarLayout appBarMyAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarMyAccountLayout == null) {
        break missingId;
      }

      id = R.id.call_us_hint;
      AppCompatTextView callUsHint = ViewBindings.findChildViewById(rootView, id);
      if (callUsHint == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so this step has no null check and does not
      // update id; the cast throws ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.currency_arrow;
      AppCompatImageView currencyArrow = ViewBindings.findChildViewById(rootView, id);
      if (currencyArrow == null) {
        break missingId;
      }

      id = R.id.currency_layout;
      LinearLayout currencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (currencyLayout == null) {
        break missingId;
      }

      id = R.id.fb_btn;
      AppCompatImageView fbBtn = ViewBindings.findChildViewById(rootView, id);
      if (fbBtn == null) {
        break missingId;
      }

      id = R.id.follow_us_layout;
      LinearLayout followUsLayout = ViewBindings.findChildViewById(rootView, id);
      if (followUsLayout == null) {
        break missingId;
      }

      id = R.id.help_center_layout;
      LinearLayout helpCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterLayout == null) {
        break missingId;
      }

      id = R.id.help_layout;
      LinearLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpLayout == null) {
        break missingId;
      }

      id = R.id.instagram_btn;
      AppCompatImageView instagramBtn = ViewBindings.findChildViewById(rootView, id);
      if (instagramBtn == null) {
        break missingId;
      }

      id = R.id.item_account;
      AppCompatTextView itemAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemAccount == null) {
        break missingId;
      }

      id = R.id.item_help;
      AppCompatTextView itemHelp = ViewBindings.findChildViewById(rootView, id);
      if (itemHelp == null) {
        break missingId;
      }

      id = R.id.item_other;
      AppCompatTextView itemOther = ViewBindings.findChildViewById(rootView, id);
      if (itemOther == null) {
        break missingId;
      }

      id = R.id.item_settings;
      AppCompatTextView itemSettings = ViewBindings.findChildViewById(rootView, id);
      if (itemSettings == null) {
        break missingId;
      }

      id = R.id.language_arrow;
      AppCompatImageView languageArrow = ViewBindings.findChildViewById(rootView, id);
      if (languageArrow == null) {
        break missingId;
      }

      id = R.id.language_layout;
      LinearLayout languageLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }

      id = R.id.logged_in_container;
      LinearLayoutCompat loggedInContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggedInContainer == null) {
        break missingId;
      }

      id = R.id.login_btn;
      AppCompatButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_container;
      LinearLayoutCompat loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.logout_layout;
      LinearLayout logoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.my_orders_layout;
      LinearLayout myOrdersLayout = ViewBindings.findChildViewById(rootView, id);
      if (myOrdersLayout == null) {
        break missingId;
      }

      id = R.id.my_profile_layout;
      LinearLayout myProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (myProfileLayout == null) {
        break missingId;
      }

      id = R.id.phone_number_btn;
      AppCompatTextView phoneNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberBtn == null) {
        break missingId;
      }

      id = R.id.points_layout;
      LinearLayout pointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsLayout == null) {
        break missingId;
      }

      id = R.id.privacy_policy_layout;
      LinearLayout privacyPolicyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLayout == null) {
        break missingId;
      }

      id = R.id.profile_layout;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.rewards_layout;
      LinearLayout rewardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardsLayout == null) {
        break missingId;
      }

      id = R.id.rv_currencies;
      RecyclerView rvCurrencies = ViewBindings.findChildViewById(rootView, id);
      if (rvCurrencies == null) {
        break missingId;
      }

      id = R.id.rv_languages;
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }

      id = R.id.selected_currency_tv;
      AppCompatTextView selectedCurrencyTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedCurrencyTv == null) {
        break missingId;
      }

      id = R.id.selected_language_tv;
      AppCompatTextView selectedLanguageTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedLanguageTv == null) {
        break missingId;
      }

      id = R.id.signup_btn;
      AppCompatButton signupBtn = ViewBindings.findChildViewById(rootView, id);
      if (signupBtn == null) {
        break missingId;
      }

      id = R.id.terms_conditions_layout;
      LinearLayout termsConditionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsConditionsLayout == null) {
        break missingId;
      }

      id = R.id.tiktok_btn;
      AppCompatImageView tiktokBtn = ViewBindings.findChildViewById(rootView, id);
      if (tiktokBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_my_account;
      Toolbar toolbarMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMyAccount == null) {
        break missingId;
      }

      id = R.id.user_display_name_tv;
      AppCompatTextView userDisplayNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userDisplayNameTv == null) {
        break missingId;
      }

      id = R.id.user_points_tv;
      AppCompatTextView userPointsTv = ViewBindings.findChildViewById(rootView, id);
      if (userPointsTv == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The root is cast again here and is also
      // passed as coordinator, so both fields hold the same object.
      return new FragmentMyProfileBinding((CoordinatorLayout) rootView, accountRoundedContainer,
          addressBookLayout, appBarMyAccountLayout, callUsHint, coordinator, currencyArrow,
          currencyLayout, fbBtn, followUsLayout, helpCenterLayout, helpLayout, instagramBtn,
          itemAccount, itemHelp, itemOther, itemSettings, languageArrow, languageLayout,
          loggedInContainer, loginBtn, loginContainer, logoutLayout, myOrdersLayout, myProfileLayout,
          phoneNumberBtn, pointsLayout, privacyPolicyLayout, profileLayout, rewardsLayout,
          rvCurrencies, rvLanguages, selectedCurrencyTv, selectedLanguageTv, signupBtn,
          termsConditionsLayout, tiktokBtn, toolbarLayout, toolbarMyAccount, userDisplayNameTv,
          userPointsTv);
    }
    // getResourceName gives the full package:type/entry form. For example, if only user_points_tv
    // is missing, all forty earlier lookups pass, id holds R.id.user_points_tv, and the message
    // ends in id/user_points_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so bind declares nothing, and a caller that does not catch
    // it fails at bind time rather than later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
