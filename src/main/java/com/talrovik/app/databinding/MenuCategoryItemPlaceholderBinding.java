/*
 * Holds the views of menu_category_item_placeholder: a LinearLayout with arrow_icon,
 * category_image and tv_category. These are the same ids as the menu_category_item holder, but
 * without skeleton_image. inflate creates the layout and delegates to bind. bind finds each child
 * in order and either returns a complete holder or throws naming the first id that is absent.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovik.app.R;

public final class MenuCategoryItemPlaceholderBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot, obtained in bind by casting. The layout's top-level view
   * must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final AppCompatImageView categoryImage;

  @NonNull
  public final AppCompatTextView tvCategory;

  /**
   * The constructor is private, so only bind can create an instance, and only after all three
   * children were found.
   */
  private MenuCategoryItemPlaceholderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowIcon, @NonNull AppCompatImageView categoryImage,
      @NonNull AppCompatTextView tvCategory) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.categoryImage = categoryImage;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuCategoryItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCategoryItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the returned view is the layout root. Attaching, if
    // requested, is done with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_category_item_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuCategoryItemPlaceholderBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the failing id. For example, a
      // missing category_image is reported even if tv_category is also missing.
      id = R.id.arrow_icon;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.category_image;
      AppCompatImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.tv_category;
      AppCompatTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // Every lookup succeeded, so each field of the returned holder is set.
      return new MenuCategoryItemPlaceholderBinding((LinearLayout) rootView, arrowIcon,
          categoryImage, tvCategory);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
