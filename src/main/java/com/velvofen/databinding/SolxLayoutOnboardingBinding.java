/*
 * Binds the onboarding layout's fifteen views: an action button, a gradient image, the logo image
 * and its container, five page images, five title labels and a MotionLayout container. inflate
 * attaches the layout straight into a required parent and then binds against that parent. As a
 * result, getRoot returns the caller's container rather than a view created by the layout. bind
 * looks up every view by id and throws for the first one missing. Because the root stays typed as
 * a plain View, bind puts no type requirement on it.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velvofen.R;

public final class SolxLayoutOnboardingBinding implements ViewBinding {
  /**
   * When built through inflate this holds the caller's parent, which may contain views that are
   * not part of the onboarding layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatImageView gradient;

  @NonNull
  public final AppCompatImageView imageLogo;

  @NonNull
  public final LinearLayout imageLogoContainer;

  @NonNull
  public final AppCompatImageView imagePage0;

  @NonNull
  public final AppCompatImageView imagePage1;

  @NonNull
  public final AppCompatImageView imagePage2;

  @NonNull
  public final AppCompatImageView imagePage3;

  @NonNull
  public final AppCompatImageView imagePage4;

  @NonNull
  public final MotionLayout motionContainer;

  @NonNull
  public final AppCompatTextView titleLabel0;

  @NonNull
  public final AppCompatTextView titleLabel1;

  @NonNull
  public final AppCompatTextView titleLabel2;

  @NonNull
  public final AppCompatTextView titleLabel3;

  @NonNull
  public final AppCompatTextView titleLabel4;

  private SolxLayoutOnboardingBinding(@NonNull View rootView,
      @NonNull MaterialButton actionButton, @NonNull AppCompatImageView gradient,
      @NonNull AppCompatImageView imageLogo, @NonNull LinearLayout imageLogoContainer,
      @NonNull AppCompatImageView imagePage0, @NonNull AppCompatImageView imagePage1,
      @NonNull AppCompatImageView imagePage2, @NonNull AppCompatImageView imagePage3,
      @NonNull AppCompatImageView imagePage4, @NonNull MotionLayout motionContainer,
      @NonNull AppCompatTextView titleLabel0, @NonNull AppCompatTextView titleLabel1,
      @NonNull AppCompatTextView titleLabel2, @NonNull AppCompatTextView titleLabel3,
      @NonNull AppCompatTextView titleLabel4) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.gradient = gradient;
    this.imageLogo = imageLogo;
    this.imageLogoContainer = imageLogoContainer;
    this.imagePage0 = imagePage0;
    this.imagePage1 = imagePage1;
    this.imagePage2 = imagePage2;
    this.imagePage3 = imagePage3;
    this.imagePage4 = imagePage4;
    this.motionContainer = motionContainer;
    this.titleLabel0 = titleLabel0;
    this.titleLabel1 = titleLabel1;
    this.titleLabel2 = titleLabel2;
    this.titleLabel3 = titleLabel3;
    this.titleLabel4 = titleLabel4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxLayoutOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is both the attach target and the binding root, so a null value is rejected before
    // inflating rather than failing partway through.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views into parent, so repeated calls add
    // another set of the same ids each time.
    inflater.inflate(R.layout.solx_layout_onboarding, parent);
    // The lookups search under parent, which includes any views parent held before this layout was
    // added.
    return bind(parent);
  }

  @NonNull
  public static SolxLayoutOnboardingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Fifteen lookups run in the listed order, from actionButton through titleLabel4. For example,
    // if imagePage2 is absent, the first six succeed, id is R.id.imagePage2 at the break, and the
    // exception names it. A view missing later in the list is reported only when every earlier one
    // is present.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.gradient;
      AppCompatImageView gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.imageLogo;
      AppCompatImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.imageLogoContainer;
      LinearLayout imageLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageLogoContainer == null) {
        break missingId;
      }

      id = R.id.imagePage0;
      AppCompatImageView imagePage0 = ViewBindings.findChildViewById(rootView, id);
      if (imagePage0 == null) {
        break missingId;
      }

      id = R.id.imagePage1;
      AppCompatImageView imagePage1 = ViewBindings.findChildViewById(rootView, id);
      if (imagePage1 == null) {
        break missingId;
      }

      id = R.id.imagePage2;
      AppCompatImageView imagePage2 = ViewBindings.findChildViewById(rootView, id);
      if (imagePage2 == null) {
        break missingId;
      }

      id = R.id.imagePage3;
      AppCompatImageView imagePage3 = ViewBindings.findChildViewById(rootView, id);
      if (imagePage3 == null) {
        break missingId;
      }

      id = R.id.imagePage4;
      AppCompatImageView imagePage4 = ViewBindings.findChildViewById(rootView, id);
      if (imagePage4 == null) {
        break missingId;
      }

      id = R.id.motionContainer;
      MotionLayout motionContainer = ViewBindings.findChildViewById(rootView, id);
      if (motionContainer == null) {
        break missingId;
      }

      id = R.id.titleLabel0;
      AppCompatTextView titleLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel0 == null) {
        break missingId;
      }

      id = R.id.titleLabel1;
      AppCompatTextView titleLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel1 == null) {
        break missingId;
      }

      id = R.id.titleLabel2;
      AppCompatTextView titleLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel2 == null) {
        break missingId;
      }

      id = R.id.titleLabel3;
      AppCompatTextView titleLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel3 == null) {
        break missingId;
      }

      id = R.id.titleLabel4;
      AppCompatTextView titleLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel4 == null) {
        break missingId;
      }

      // No cast is applied, unlike bindings whose root is a LinearLayout, so any View that
      // contains the fifteen ids can be bound.
      return new SolxLayoutOnboardingBinding(rootView, actionButton, gradient, imageLogo,
          imageLogoContainer, imagePage0, imagePage1, imagePage2, imagePage3, imagePage4,
          motionContainer, titleLabel0, titleLabel1, titleLabel2, titleLabel3, titleLabel4);
    }
    // getResourceName maps the failing id to its package:type/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
