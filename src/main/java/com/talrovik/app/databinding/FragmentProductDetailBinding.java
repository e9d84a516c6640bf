/*
 * Wraps the inflated fragment_product_detail layout in one object that holds a typed, final
 * reference to each required child view, plus the NestedScrollView root. Callers either use one of
 * the two inflate overloads, which both end in bind, or call bind on a view tree they already
 * have. bind looks up every child by its R.id in a fixed order. It stops at the first one it
 * cannot find and throws with that id's resource name, and it calls the private constructor only
 * when every lookup succeeded. After that the object is read-only: callers read the public fields
 * and getRoot, and nothing here sets text, listeners or adapters.
 */
package com.talrovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.apachat.loadingbutton.core.customViews.CircularProgressButton;
import com.talrovik.app.R;
import com.talrovik.app.ui.custom.ReviewStarLayout;
import com.talrovik.app.ui.custom.StarRatingLayout;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ViewBinding so any code written against that interface can take this object and reach
 * the root through getRoot. Every field is final and the only constructor is private, so bind is
 * the single way to get an instance, and bind has already proved that each view exists.
 */
public final class FragmentProductDetailBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It is the same object bind received, after the
   * cast to NestedScrollView at the end of bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field is set once by the constructor from a lookup in bind that was checked to be
   * non-null, so callers can use it without a null test for as long as the binding lives. Nothing
   * here clears the fields, so holding the binding keeps every referenced view reachable.
   */
  @NonNull
  public final AppCompatTextView addReviewTv;

  @NonNull
  public final AppCompatTextView bnplTitleTv;

  /**
   * Typed as CircularProgressButton from the loading-button library rather than as a plain View,
   * so callers can use that class's own methods without a cast.
   */
  @NonNull
  public final CircularProgressButton btnAddToCart;

  /**
   * Looked up by its own id, independently of btnAddToCart; bind does not check how the two views
   * are nested in the layout.
   */
  @NonNull
  public final FrameLayout btnAddToCartLayout;

  /**
   * btnQuantityMinus and btnQuantityPlus are image views, and this class attaches no click
   * listeners to them or to any other view, so all behaviour must be wired by the caller.
   */
  @NonNull
  public final AppCompatImageView btnQuantityMinus;

  @NonNull
  public final AppCompatImageView btnQuantityPlus;

  /**
   * A Material FloatingActionButton. If the layout put a view of another class under btn_share,
   * the assignment in bind would throw ClassCastException instead of taking the missing-view path.
   */
  @NonNull
  public final FloatingActionButton btnShare;

  @NonNull
  public final LinearLayoutCompat configurableContainer;

  @NonNull
  public final LinearLayoutCompat countdownContainer;

  /**
   * One of three WebView fields, the others being flixMediaWebview and informationWebview. Each
   * has its own id and its own lookup, and all three must exist for bind to succeed.
   */
  @NonNull
  public final WebView descriptionWebview;

  @NonNull
  public final WebView flixMediaWebview;

  @NonNull
  public final LinearLayoutCompat imageSlider;

  @NonNull
  public final AppCompatImageView imgWarranty;

  @NonNull
  public final LinearLayoutCompat infoAuthenticContainer;

  @NonNull
  public final LinearLayoutCompat infoReturnsContainer;

  @NonNull
  public final LinearLayoutCompat infoSecureShoppingContainer;

  @NonNull
  public final LinearLayoutCompat infoShippingContainer;

  @NonNull
  public final WebView informationWebview;

  @NonNull
  public final LinearLayoutCompat layoutCheaperLink;

  @NonNull
  public final ConstraintLayout layoutOffers;

  @NonNull
  public final LinearLayoutCompat layoutPoints;

  @NonNull
  public final AppCompatTextView linkAddReview;

  @NonNull
  public final AppCompatTextView linkAddReviewTitle;

  @NonNull
  public final AppCompatTextView monthsPaymentsTv;

  /**
   * Typed only as View, so any view class with the id offer_separator satisfies the lookup in
   * bind; only its presence is checked. stockSeparator works the same way.
   */
  @NonNull
  public final View offerSeparator;

  @NonNull
  public final AppCompatImageView offersImage;

  @NonNull
  public final LinearLayoutCompat overallRatingContainer;

  /**
   * StarRatingLayout is a class of this app. overallStarRating and ratingLayout are two distinct
   * instances found under different ids.
   */
  @NonNull
  public final StarRatingLayout overallStarRating;

  @NonNull
  public final AppCompatTextView paymentIntallmentsPriceHint;

  @NonNull
  public final LinearLayoutCompat quantitySelectorContainer;

  @NonNull
  public final ConstraintLayout ratingContainer;

  @NonNull
  public final StarRatingLayout ratingLayout;

  @NonNull
  public final AppCompatTextView relatedProductsTitle;

  /**
   * The five ReviewStarLayout fields are separate members rather than an array, with ids
   * review_star_1 through review_star_5; code that treats them as a set must name all five.
   */
  @NonNull
  public final ReviewStarLayout reviewStar1;

  @NonNull
  public final ReviewStarLayout reviewStar2;

  @NonNull
  public final ReviewStarLayout reviewStar3;

  @NonNull
  public final ReviewStarLayout reviewStar4;

  @NonNull
  public final ReviewStarLayout reviewStar5;

  /**
   * This class sets no adapter or layout manager on the RecyclerView, so it shows no items until a
   * caller supplies them.
   */
  @NonNull
  public final RecyclerView rvRelatedProductList;

  @NonNull
  public final ConstraintLayout serviceInfoCardview;

  @NonNull
  public final AppCompatImageView shimmerPlaceholder;

  @NonNull
  public final LinearLayoutCompat shippingContainer;

  /**
   * skeletonLayout and skeletonLayoutFlixMedia are separate SkeletonLayout instances with
   * camelCase ids, unlike the underscore ids used by most other fields, and the ids in R.id must
   * match those exact names.
   */
  @NonNull
  public final SkeletonLayout skeletonLayout;

  @NonNull
  public final SkeletonLayout skeletonLayoutFlixMedia;

  /**
   * A ConstraintLayout Guideline is a View subclass, so it is found and required in the same way
   * as the visible children, and its absence fails bind like any other missing view.
   */
  @NonNull
  public final Guideline startGuidelineStart;

  @NonNull
  public final View stockSeparator;

  /**
   * Material TabLayout. Nothing here links it to viewpager or to any other view, so any such link
   * is the caller's job.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Text views start with whatever the layout XML gives them; this class writes no text, so any
   * value shown comes from callers.
   */
  @NonNull
  public final AppCompatTextView tvCheaperLink;

  @NonNull
  public final AppCompatTextView tvConfigurableTitle;

  /**
   * Four value text views for days, hours, minutes and seconds, followed by four matching legend
   * text views. Each of the eight is looked up independently, so a layout missing any one of them
   * fails the whole bind.
   */
  @NonNull
  public final AppCompatTextView tvCountDownDays;

  @NonNull
  public final AppCompatTextView tvCountDownHours;

  @NonNull
  public final AppCompatTextView tvCountDownMin;

  @NonNull
  public final AppCompatTextView tvCountDownSec;

  @NonNull
  public final AppCompatTextView tvCountdownLegendDays;

  @NonNull
  public final AppCompatTextView tvCountdownLegendHours;

  @NonNull
  public final AppCompatTextView tvCountdownLegendMin;

  @NonNull
  public final AppCompatTextView tvCountdownLegendSec;

  @NonNull
  public final AppCompatTextView tvDeliverySubtitle;

  @NonNull
  public final AppCompatTextView tvDeliveryTitle;

  @NonNull
  public final AppCompatTextView tvDescriptionTitle;

  @NonNull
  public final AppCompatTextView tvFlixTitle;

  @NonNull
  public final AppCompatTextView tvInfoTitle;

  @NonNull
  public final AppCompatTextView tvInformationTitle;

  @NonNull
  public final AppCompatTextView tvNumReviews;

  @NonNull
  public final AppCompatTextView tvOffer;

  @NonNull
  public final AppCompatTextView tvOfferCountPrice;

  @NonNull
  public final AppCompatTextView tvOfferCountdownTitle;

  @NonNull
  public final AppCompatTextView tvOfferLink;

  @NonNull
  public final AppCompatTextView tvOldPrice;

  @NonNull
  public final AppCompatTextView tvOverallNumReviews;

  @NonNull
  public final AppCompatTextView tvPoints;

  @NonNull
  public final AppCompatTextView tvProductBrand;

  @NonNull
  public final AppCompatTextView tvProductCode;

  @NonNull
  public final AppCompatTextView tvProductName;

  @NonNull
  public final AppCompatTextView tvQuantity;

  @NonNull
  public final AppCompatTextView tvRatingTitle1;

  /**
   * tvRatingVal and tvRatingValue are different views bound from tv_rating_val and
   * tv_rating_value. Both are AppCompatTextView, so mixing the two up still compiles.
   */
  @NonNull
  public final AppCompatTextView tvRatingVal;

  @NonNull
  public final AppCompatTextView tvRatingValue;

  @NonNull
  public final AppCompatTextView tvRealPrice;

  @NonNull
  public final AppCompatTextView tvShipping;

  @NonNull
  public final AppCompatTextView tvSubscribeLink;

  @NonNull
  public final AppCompatTextView tvWarrantyTitle;

  @NonNull
  public final AppCompatTextView tvWarrantyValue;

  /**
   * AndroidX ViewPager2. As with rvRelatedProductList, no adapter is attached here.
   */
  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final LinearLayoutCompat warrantyContainer;

  /**
   * Private, and called only from bind after every lookup has returned non-null. Arguments are
   * matched by position, and most share the type AppCompatTextView, so reordering either this
   * parameter list or the call in bind would still compile while wiring fields to the wrong views;
   * keep both in the same order.
   */
  private FragmentProductDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView addReviewTv, @NonNull AppCompatTextView bnplTitleTv,
      @NonNull CircularProgressButton btnAddToCart, @NonNull FrameLayout btnAddToCartLayout,
      @NonNull AppCompatImageView btnQuantityMinus, @NonNull AppCompatImageView btnQuantityPlus,
      @NonNull FloatingActionButton btnShare, @NonNull LinearLayoutCompat configurableContainer,
      @NonNull LinearLayoutCompat countdownContainer, @NonNull WebView descriptionWebview,
      @NonNull WebView flixMediaWebview, @NonNull LinearLayoutCompat imageSlider,
      @NonNull AppCompatImageView imgWarranty,
      @NonNull LinearLayoutCompat infoAuthenticContainer,
      @NonNull LinearLayoutCompat infoReturnsContainer,
      @NonNull LinearLayoutCompat infoSecureShoppingContainer,
      @NonNull LinearLayoutCompat infoShippingContainer, @NonNull WebView informationWebview,
      @NonNull LinearLayoutCompat layoutCheaperLink, @NonNull ConstraintLayout layoutOffers,
      @NonNull LinearLayoutCompat layoutPoints, @NonNull AppCompatTextView linkAddReview,
      @NonNull AppCompatTextView linkAddReviewTitle, @NonNull AppCompatTextView monthsPaymentsTv,
      @NonNull View offerSeparator, @NonNull AppCompatImageView offersImage,
      @NonNull LinearLayoutCompat overallRatingContainer,
      @NonNull StarRatingLayout overallStarRating,
      @NonNull AppCompatTextView paymentIntallmentsPriceHint,
      @NonNull LinearLayoutCompat quantitySelectorContainer,
      @NonNull ConstraintLayout ratingContainer, @NonNull StarRatingLayout ratingLayout,
      @NonNull AppCompatTextView relatedProductsTitle, @NonNull ReviewStarLayout reviewStar1,
      @NonNull ReviewStarLayout reviewStar2, @NonNull ReviewStarLayout reviewStar3,
      @NonNull ReviewStarLayout reviewStar4, @NonNull ReviewStarLayout reviewStar5,
      @NonNull RecyclerView rvRelatedProductList,
      @NonNull ConstraintLayout serviceInfoCardview,
      @NonNull AppCompatImageView shimmerPlaceholder,
      @NonNull LinearLayoutCompat shippingContainer, @NonNull SkeletonLayout skeletonLayout,
      @NonNull SkeletonLayout skeletonLayoutFlixMedia, @NonNull Guideline startGuidelineStart,
      @NonNull View stockSeparator, @NonNull TabLayout tabLayout,
      @NonNull AppCompatTextView tvCheaperLink,
      @NonNull AppCompatTextView tvConfigurableTitle,
      @NonNull AppCompatTextView tvCountDownDays, @NonNull AppCompatTextView tvCountDownHours,
      @NonNull AppCompatTextView tvCountDownMin, @NonNull AppCompatTextView tvCountDownSec,
      @NonNull AppCompatTextView tvCountdownLegendDays,
      @NonNull AppCompatTextView tvCountdownLegendHours,
      @NonNull AppCompatTextView tvCountdownLegendMin,
      @NonNull AppCompatTextView tvCountdownLegendSec,
      @NonNull AppCompatTextView tvDeliverySubtitle,
      @NonNull AppCompatTextView tvDeliveryTitle, @NonNull AppCompatTextView tvDescriptionTitle,
      @NonNull AppCompatTextView tvFlixTitle, @NonNull AppCompatTextView tvInfoTitle,
      @NonNull AppCompatTextView tvInformationTitle, @NonNull AppCompatTextView tvNumReviews,
      @NonNull AppCompatTextView tvOffer, @NonNull AppCompatTextView tvOfferCountPrice,
      @NonNull AppCompatTextView tvOfferCountdownTitle, @NonNull AppCompatTextView tvOfferLink,
      @NonNull AppCompatTextView tvOldPrice, @NonNull AppCompatTextView tvOverallNumReviews,
      @NonNull AppCompatTextView tvPoints, @NonNull AppCompatTextView tvProductBrand,
      @NonNull AppCompatTextView tvProductCode, @NonNull AppCompatTextView tvProductName,
      @NonNull AppCompatTextView tvQuantity, @NonNull AppCompatTextView tvRatingTitle1,
      @NonNull AppCompatTextView tvRatingVal, @NonNull AppCompatTextView tvRatingValue,
      @NonNull AppCompatTextView tvRealPrice, @NonNull AppCompatTextView tvShipping,
      @NonNull AppCompatTextView tvSubscribeLink, @NonNull AppCompatTextView tvWarrantyTitle,
      @NonNull AppCompatTextView tvWarrantyValue, @NonNull ViewPager2 viewpager,
      @NonNull LinearLayoutCompat warrantyContainer) {
    // One plain assignment per parameter, with no checks, because bind has already rejected null
    // for every view.
    this.rootView = rootView;
    this.addReviewTv = addReviewTv;
    this.bnplTitleTv = bnplTitleTv;
    this.btnAddToCart = btnAddToCart;
    this.btnAddToCartLayout = btnAddToCartLayout;
    this.btnQuantityMinus = btnQuantityMinus;
    this.btnQuantityPlus = btnQuantityPlus;
    this.btnShare = btnShare;
    this.configurableContainer = configurableContainer;
    this.countdownContainer = countdownContainer;
    this.descriptionWebview = descriptionWebview;
    this.flixMediaWebview = flixMediaWebview;
    this.imageSlider = imageSlider;
    this.imgWarranty = imgWarranty;
    this.infoAuthenticContainer = infoAuthenticContainer;
    this.infoReturnsContainer = infoReturnsContainer;
    this.infoSecureShoppingContainer = infoSecureShoppingContainer;
    this.infoShippingContainer = infoShippingContainer;
    this.informationWebview = informationWebview;
    this.layoutCheaperLink = layoutCheaperLink;
    this.layoutOffers = layoutOffers;
    this.layoutPoints = layoutPoints;
    this.linkAddReview = linkAddReview;
    this.linkAddReviewTitle = linkAddReviewTitle;
    this.monthsPaymentsTv = monthsPaymentsTv;
    this.offerSeparator = offerSeparator;
    this.offersImage = offersImage;
    this.overallRatingContainer = overallRatingContainer;
    this.overallStarRating = overallStarRating;
    this.paymentIntallmentsPriceHint = paymentIntallmentsPriceHint;
    this.quantitySelectorContainer = quantitySelectorContainer;
    this.ratingContainer = ratingContainer;
    this.ratingLayout = ratingLayout;
    this.relatedProductsTitle = relatedProductsTitle;
    this.reviewStar1 = reviewStar1;
    this.reviewStar2 = reviewStar2;
    this.reviewStar3 = reviewStar3;
    this.reviewStar4 = reviewStar4;
    this.reviewStar5 = reviewStar5;
    this.rvRelatedProductList = rvRelatedProductList;
    this.serviceInfoCardview = serviceInfoCardview;
    this.shimmerPlaceholder = shimmerPlaceholder;
    this.shippingContainer = shippingContainer;
    this.skeletonLayout = skeletonLayout;
    this.skeletonLayoutFlixMedia = skeletonLayoutFlixMedia;
    this.startGuidelineStart = startGuidelineStart;
    this.stockSeparator = stockSeparator;
    this.tabLayout = tabLayout;
    this.tvCheaperLink = tvCheaperLink;
    this.tvConfigurableTitle = tvConfigurableTitle;
    this.tvCountDownDays = tvCountDownDays;
    this.tvCountDownHours = tvCountDownHours;
    this.tvCountDownMin = tvCountDownMin;
    this.tvCountDownSec = tvCountDownSec;
    this.tvCountdownLegendDays = tvCountdownLegendDays;
    this.tvCountdownLegendHours = tvCountdownLegendHours;
    this.tvCountdownLegendMin = tvCountdownLegendMin;
    this.tvCountdownLegendSec = tvCountdownLegendSec;
    this.tvDeliverySubtitle = tvDeliverySubtitle;
    this.tvDeliveryTitle = tvDeliveryTitle;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvFlixTitle = tvFlixTitle;
    this.tvInfoTitle = tvInfoTitle;
    this.tvInformationTitle = tvInformationTitle;
    this.tvNumReviews = tvNumReviews;
    this.tvOffer = tvOffer;
    this.tvOfferCountPrice = tvOfferCountPrice;
    this.tvOfferCountdownTitle = tvOfferCountdownTitle;
    this.tvOfferLink = tvOfferLink;
    this.tvOldPrice = tvOldPrice;
    this.tvOverallNumReviews = tvOverallNumReviews;
    this.tvPoints = tvPoints;
    this.tvProductBrand = tvProductBrand;
    this.tvProductCode = tvProductCode;
    this.tvProductName = tvProductName;
    this.tvQuantity = tvQuantity;
    this.tvRatingTitle1 = tvRatingTitle1;
    this.tvRatingVal = tvRatingVal;
    this.tvRatingValue = tvRatingValue;
    this.tvRealPrice = tvRealPrice;
    this.tvShipping = tvShipping;
    this.tvSubscribeLink = tvSubscribeLink;
    this.tvWarrantyTitle = tvWarrantyTitle;
    this.tvWarrantyValue = tvWarrantyValue;
    this.viewpager = viewpager;
    this.warrantyContainer = warrantyContainer;
  }

  /**
   * Part of the ViewBinding contract. It returns the exact root that bind was given, not a copy,
   * so callers that add or remove it act on the real tree.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. With a null parent, LayoutInflater cannot build LayoutParams for the
   * root, so layout attributes on the root tag take no effect until some later parent assigns its
   * own params.
   */
  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent is passed as false, so the null parent is never dereferenced on the attach
    // path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_product_detail and binds the result. parent may be null only when
   * attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With a non-null parent, LayoutInflater still builds the
    // root's LayoutParams from it, and this call returns the inflated root itself rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_product_detail, parent, false);
    if (attachToParent) {
      // The view is added after inflation with the LayoutParams the inflater already set, so the
      // result matches inflating straight into the parent.
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing a required id fails the same way as a
    // direct call to bind.
    return bind(root);
  }

  /**
   * Builds the binding from an existing view tree. rootView must be a NestedScrollView with every
   * required id among its descendants. Lookups run in the order written, and the cast of the root
   * happens only after all of them pass.
   */
  @NonNull
  public static FragmentProductDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A labeled block used as a forward jump. A break leaves it with id still holding the id that
    // failed, and the return at its end runs only if no break did.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and their subtrees, not
      // rootView itself, and returns null when rootView is not a ViewGroup. A root that is not a
      // ViewGroup therefore fails here on add_review_tv, before any other check.
      id = R.id.add_review_tv;
      // The generic result is cast to the declared type at this assignment, so a view with this id
      // but of a different class throws ClassCastException rather than reaching the missing-id
      // message.
      AppCompatTextView addReviewTv = ViewBindings.findChildViewById(rootView, id);
      if (addReviewTv == null) {
        break missingId;
      }

      id = R.id.bnpl_title_tv;
      AppCompatTextView bnplTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (bnplTitleTv == null) {
        break missingId;
      }

      id = R.id.btn_add_to_cart;
      CircularProgressButton btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.btn_add_to_cart_layout;
      FrameLayout btnAddToCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCartLayout == null) {
        break missingId;
      }

      id = R.id.btn_quantity_minus;
      AppCompatImageView btnQuantityMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnQuantityMinus == null) {
        break missingId;
      }

      id = R.id.btn_quantity_plus;
      AppCompatImageView btnQuantityPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnQuantityPlus == null) {
        break missingId;
      }

      // Example: if btn_share were the first id absent, the six lookups above succeed, this one
      // breaks, and the exception names btn_share. Ids after it are not checked at all, so several
      // missing views are reported one per run.
      id = R.id.btn_share;
      FloatingActionButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.configurable_container;
      LinearLayoutCompat configurableContainer = ViewBindings.findChildViewById(rootView, id);
      if (configurableContainer == null) {
        break missingId;
      }

      id = R.id.countdown_container;
      LinearLayoutCompat countdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (countdownContainer == null) {
        break missingId;
      }

      id = R.id.description_webview;
      WebView descriptionWebview = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebview == null) {
        break missingId;
      }

      id = R.id.flix_media_webview;
      WebView flixMediaWebview = ViewBindings.findChildViewById(rootView, id);
      if (flixMediaWebview == null) {
        break missingId;
      }

      id = R.id.image_slider;
      LinearLayoutCompat imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.img_warranty;
      AppCompatImageView imgWarranty = ViewBindings.findChildViewById(rootView, id);
      if (imgWarranty == null) {
        break missingId;
      }

      id = R.id.info_authentic_container;
      LinearLayoutCompat infoAuthenticContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoAuthenticContainer == null) {
        break missingId;
      }

      id = R.id.info_returns_container;
      LinearLayoutCompat infoReturnsContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoReturnsContainer == null) {
        break missingId;
      }

      id = R.id.info_secure_shopping_container;
      LinearLayoutCompat infoSecureShoppingContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoSecureShoppingContainer == null) {
        break missingId;
      }

      id = R.id.info_shipping_container;
      LinearLayoutCompat infoShippingContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoShippingContainer == null) {
        break missingId;
      }

      id = R.id.information_webview;
      WebView informationWebview = ViewBindings.findChildViewById(rootView, id);
      if (informationWebview == null) {
        break missingId;
      }

      id = R.id.layout_cheaper_link;
      LinearLayoutCompat layoutCheaperLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheaperLink == null) {
        break missingId;
      }

      id = R.id.layout_offers;
      ConstraintLayout layoutOffers = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffers == null) {
        break missingId;
      }

      id = R.id.layout_points;
      LinearLayoutCompat layoutPoints = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoints == null) {
        break missingId;
      }

      id = R.id.link_add_review;
      AppCompatTextView linkAddReview = ViewBindings.findChildViewById(rootView, id);
      if (linkAddReview == null) {
        break missingId;
      }

      id = R.id.link_add_review_title;
      AppCompatTextView linkAddReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkAddReviewTitle == null) {
        break missingId;
      }

      id = R.id.months_payments_tv;
      AppCompatTextView monthsPaymentsTv = ViewBindings.findChildViewById(rootView, id);
      if (monthsPaymentsTv == null) {
        break missingId;
      }

      id = R.id.offer_separator;
      View offerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (offerSeparator == null) {
        break missingId;
      }

      id = R.id.offers_image;
      AppCompatImageView offersImage = ViewBindings.findChildViewById(rootView, id);
      if (offersImage == null) {
        break missingId;
      }

      id = R.id.overall_rating_container;
      LinearLayoutCompat overallRatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (overallRatingContainer == null) {
        break missingId;
      }

      id = R.id.overall_star_rating;
      StarRatingLayout overallStarRating = ViewBindings.findChildViewById(rootView, id);
      if (overallStarRating == null) {
        break missingId;
      }

      id = R.id.payment_intallments_price_hint;
      AppCompatTextView paymentIntallmentsPriceHint = ViewBindings.findChildViewById(rootView, id);
      if (paymentIntallmentsPriceHint == null) {
        break missingId;
      }

      id = R.id.quantity_selector_container;
      LinearLayoutCompat quantitySelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantitySelectorContainer == null) {
        break missingId;
      }

      id = R.id.rating_container;
      ConstraintLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.rating_layout;
      StarRatingLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.related_products_title;
      AppCompatTextView relatedProductsTitle = ViewBindings.findChildViewById(rootView, id);
      if (relatedProductsTitle == null) {
        break missingId;
      }

      // The five star lookups run in numeric order, so if several are absent the lowest-numbered
      // one is reported.
      id = R.id.review_star_1;
      ReviewStarLayout reviewStar1 = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar1 == null) {
        break missingId;
      }

      id = R.id.review_star_2;
      ReviewStarLayout reviewStar2 = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar2 == null) {
        break missingId;
      }

      id = R.id.review_star_3;
      ReviewStarLayout reviewStar3 = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar3 == null) {
        break missingId;
      }

      id = R.id.review_star_4;
      ReviewStarLayout reviewStar4 = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar4 == null) {
        break missingId;
      }

      id = R.id.review_star_5;
      ReviewStarLayout reviewStar5 = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar5 == null) {
        break missingId;
      }

      id = R.id.rv_related_product_list;
      RecyclerView rvRelatedProductList = ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedProductList == null) {
        break missingId;
      }

      id = R.id.service_info_cardview;
      ConstraintLayout serviceInfoCardview = ViewBindings.findChildViewById(rootView, id);
      if (serviceInfoCardview == null) {
        break missingId;
      }

      id = R.id.shimmer_placeholder;
      AppCompatImageView shimmerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPlaceholder == null) {
        break missingId;
      }

      id = R.id.shipping_container;
      LinearLayoutCompat shippingContainer = ViewBindings.findChildViewById(rootView, id);
      if (shippingContainer == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.skeletonLayoutFlixMedia;
      SkeletonLayout skeletonLayoutFlixMedia = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayoutFlixMedia == null) {
        break missingId;
      }

      // The Guideline is searched like any other child, so removing it from the layout makes bind
      // fail even though it draws nothing.
      id = R.id.start_guideline_start;
      Guideline startGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (startGuidelineStart == null) {
        break missingId;
      }

      id = R.id.stock_separator;
      View stockSeparator = ViewBindings.findChildViewById(rootView, id);
      if (stockSeparator == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_cheaper_link;
      AppCompatTextView tvCheaperLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCheaperLink == null) {
        break missingId;
      }

      id = R.id.tv_configurable_title;
      AppCompatTextView tvConfigurableTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigurableTitle == null) {
        break missingId;
      }

      id = R.id.tv_count_down_days;
      AppCompatTextView tvCountDownDays = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDownDays == null) {
        break missingId;
      }

      id = R.id.tv_count_down_hours;
      AppCompatTextView tvCountDownHours = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDownHours == null) {
        break missingId;
      }

      id = R.id.tv_count_down_min;
      AppCompatTextView tvCountDownMin = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDownMin == null) {
        break missingId;
      }

      id = R.id.tv_count_down_sec;
      AppCompatTextView tvCountDownSec = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDownSec == null) {
        break missingId;
      }

      id = R.id.tv_countdown_legend_days;
      AppCompatTextView tvCountdownLegendDays = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownLegendDays == null) {
        break missingId;
      }

      id = R.id.tv_countdown_legend_hours;
      AppCompatTextView tvCountdownLegendHours = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownLegendHours == null) {
        break missingId;
      }

      id = R.id.tv_countdown_legend_min;
      AppCompatTextView tvCountdownLegendMin = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownLegendMin == null) {
        break missingId;
      }

      id = R.id.tv_countdown_legend_sec;
      AppCompatTextView tvCountdownLegendSec = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownLegendSec == null) {
        break missingId;
      }

      id = R.id.tv_delivery_subtitle;
      AppCompatTextView tvDeliverySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliverySubtitle == null) {
        break missingId;
      }

      id = R.id.tv_delivery_title;
      AppCompatTextView tvDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTitle == null) {
        break missingId;
      }

      id = R.id.tv_description_title;
      AppCompatTextView tvDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.tv_flix_title;
      AppCompatTextView tvFlixTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFlixTitle == null) {
        break missingId;
      }

      id = R.id.tv_info_title;
      AppCompatTextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_information_title;
      AppCompatTextView tvInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInformationTitle == null) {
        break missingId;
      }

      id = R.id.tv_num_reviews;
      AppCompatTextView tvNumReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvNumReviews == null) {
        break missingId;
      }

      id = R.id.tv_offer;
      AppCompatTextView tvOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer == null) {
        break missingId;
      }

      id = R.id.tv_offer_count_price;
      AppCompatTextView tvOfferCountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferCountPrice == null) {
        break missingId;
      }

      id = R.id.tv_offer_countdown_title;
      AppCompatTextView tvOfferCountdownTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferCountdownTitle == null) {
        break missingId;
      }

      id = R.id.tv_offer_link;
      AppCompatTextView tvOfferLink = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferLink == null) {
        break missingId;
      }

      id = R.id.tv_old_price;
      AppCompatTextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tv_overall_num_reviews;
      AppCompatTextView tvOverallNumReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvOverallNumReviews == null) {
        break missingId;
      }

      id = R.id.tv_points;
      AppCompatTextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_product_brand;
      AppCompatTextView tvProductBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvProductBrand == null) {
        break missingId;
      }

      id = R.id.tv_product_code;
      AppCompatTextView tvProductCode = ViewBindings.findChildViewById(rootView, id);
      if (tvProductCode == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      AppCompatTextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_quantity;
      AppCompatTextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tv_rating_title_1;
      AppCompatTextView tvRatingTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingTitle1 == null) {
        break missingId;
      }

      // tv_rating_val is looked up just before tv_rating_value; both must exist, and each goes
      // into its own field.
      id = R.id.tv_rating_val;
      AppCompatTextView tvRatingVal = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingVal == null) {
        break missingId;
      }

      id = R.id.tv_rating_value;
      AppCompatTextView tvRatingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingValue == null) {
        break missingId;
      }

      id = R.id.tv_real_price;
      AppCompatTextView tvRealPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRealPrice == null) {
        break missingId;
      }

      id = R.id.tv_shipping;
      AppCompatTextView tvShipping = ViewBindings.findChildViewById(rootView, id);
      if (tvShipping == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_link;
      AppCompatTextView tvSubscribeLink = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeLink == null) {
        break missingId;
      }

      id = R.id.tv_warranty_title;
      AppCompatTextView tvWarrantyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyTitle == null) {
        break missingId;
      }

      id = R.id.tv_warranty_value;
      AppCompatTextView tvWarrantyValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyValue == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The last lookup. Passing it means all 85 child views were found, and control falls through
      // to the constructor call.
      id = R.id.warranty_container;
      LinearLayoutCompat warrantyContainer = ViewBindings.findChildViewById(rootView, id);
      if (warrantyContainer == null) {
        break missingId;
      }

      // The root's type is first checked here. A ViewGroup of another class that holds all the ids
      // passes every lookup and then throws ClassCastException on this line.
      return new FragmentProductDetailBinding((NestedScrollView) rootView, addReviewTv, bnplTitleTv,
          btnAddToCart, btnAddToCartLayout, btnQuantityMinus, btnQuantityPlus, btnShare,
          configurableContainer, countdownContainer, descriptionWebview, flixMediaWebview,
          imageSlider, imgWarranty, infoAuthenticContainer, infoReturnsContainer,
          infoSecureShoppingContainer, infoShippingContainer, informationWebview,
          layoutCheaperLink, layoutOffers, layoutPoints, linkAddReview, linkAddReviewTitle,
          monthsPaymentsTv, offerSeparator, offersImage, overallRatingContainer, overallStarRating,
          paymentIntallmentsPriceHint, quantitySelectorContainer, ratingContainer, ratingLayout,
          relatedProductsTitle, reviewStar1, reviewStar2, reviewStar3, reviewStar4, reviewStar5,
          rvRelatedProductList, serviceInfoCardview, shimmerPlaceholder, shippingContainer,
          skeletonLayout, skeletonLayoutFlixMedia, startGuidelineStart, stockSeparator, tabLayout,
          tvCheaperLink, tvConfigurableTitle, tvCountDownDays, tvCountDownHours, tvCountDownMin,
          tvCountDownSec, tvCountdownLegendDays, tvCountdownLegendHours, tvCountdownLegendMin,
          tvCountdownLegendSec, tvDeliverySubtitle, tvDeliveryTitle, tvDescriptionTitle,
          tvFlixTitle, tvInfoTitle, tvInformationTitle, tvNumReviews, tvOffer, tvOfferCountPrice,
          tvOfferCountdownTitle, tvOfferLink, tvOldPrice, tvOverallNumReviews, tvPoints,
          tvProductBrand, tvProductCode, tvProductName, tvQuantity, tvRatingTitle1, tvRatingVal,
          tvRatingValue, tvRealPrice, tvShipping, tvSubscribeLink, tvWarrantyTitle, tvWarrantyValue,
          viewpager, warrantyContainer);
    }
    // Reached only through a break. getResourceName turns the int id into its full name in the
    // form package:type/entry, for example com.talrovik.app:id/btn_share when btn_share was the
    // view missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of returning null, so callers never get a partly filled
    // binding; the message names only the first id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
