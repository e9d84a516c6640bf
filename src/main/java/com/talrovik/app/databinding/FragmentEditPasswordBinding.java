/*
 * Gives typed access to the nine child views of the fragment_edit_password layout and its
 * ConstraintLayout root. Instances come only from bind, either called directly or reached through
 * the inflate methods, which inflate the layout and then pass its root to bind. bind resolves each
 * ID in a fixed order and throws on the first one it cannot find, so a built object always has
 * every field set.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentEditPasswordBinding implements ViewBinding {
  /**
   * Private root of the layout, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnContinue;

  @NonNull
  public final TextInputEditText editConfirmNewPassword;

  @NonNull
  public final TextInputEditText editCurrentPassword;

  @NonNull
  public final TextInputEditText editNewPassword;

  @NonNull
  public final TextInputLayout layoutConfirmPassword;

  @NonNull
  public final TextInputLayout layoutCreatePassword;

  @NonNull
  public final TextInputLayout layoutCurrentPassword;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Reached only from bind, after all nine lookups have returned non-null views.
   */
  private FragmentEditPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatTextView btnContinue,
      @NonNull TextInputEditText editConfirmNewPassword,
      @NonNull TextInputEditText editCurrentPassword, @NonNull TextInputEditText editNewPassword,
      @NonNull TextInputLayout layoutConfirmPassword,
      @NonNull TextInputLayout layoutCreatePassword,
      @NonNull TextInputLayout layoutCurrentPassword, @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.editConfirmNewPassword = editConfirmNewPassword;
    this.editCurrentPassword = editCurrentPassword;
    this.editNewPassword = editNewPassword;
    this.layoutConfirmPassword = layoutConfirmPassword;
    this.layoutCreatePassword = layoutCreatePassword;
    this.layoutCurrentPassword = layoutCurrentPassword;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call.
    return rootView;
  }

  @NonNull
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root-level layout_* attributes are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives LayoutInflater the parent only so it can build matching LayoutParams; the view is not
    // added here.
    View root = inflater.inflate(R.layout.fragment_edit_password, parent, false);
    // A true flag with a null parent ends in NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookup runs after the optional attach, so a failure here still leaves the view added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentEditPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // A failed lookup jumps past the return to the throw, and success returns from inside, so the
    // code after the block runs only on a missing view.
    missingId: {
      id = R.id.btn_cancel;
      // A null result means the ID is not under rootView; a view of another class with this ID
      // would throw ClassCastException on this assignment.
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      AppCompatTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.edit_confirm_new_password;
      TextInputEditText editConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.edit_current_password;
      TextInputEditText editCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (editCurrentPassword == null) {
        break missingId;
      }

      id = R.id.edit_new_password;
      TextInputEditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.layout_confirm_password;
      TextInputLayout layoutConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmPassword == null) {
        break missingId;
      }

      id = R.id.layout_create_password;
      TextInputLayout layoutCreatePassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreatePassword == null) {
        break missingId;
      }

      id = R.id.layout_current_password;
      TextInputLayout layoutCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentPassword == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout only at this point, so a root of the wrong type is
      // reported as ClassCastException rather than as a missing view.
      return new FragmentEditPasswordBinding((ConstraintLayout) rootView, btnCancel, btnContinue,
          editConfirmNewPassword, editCurrentPassword, editNewPassword, layoutConfirmPassword,
          layoutCreatePassword, layoutCurrentPassword, titleLayout);
    }
    // Resolves the ID of the first absent view to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
