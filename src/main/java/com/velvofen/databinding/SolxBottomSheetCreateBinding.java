/*
 * Gives typed access to a create bottom sheet's title, subtitle, create and open buttons and close
 * image. inflate builds the view tree from R.layout.solx_bottom_sheet_create and passes it to
 * bind. bind resolves the five ids one after another and only then calls the private constructor;
 * if any id is absent it throws instead of returning a binding.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velvofen.R;

/**
 * Binds solx_bottom_sheet_create: title, subtitle, the create and open buttons and a close image
 * under a ConstraintLayout root.
 */
@SuppressWarnings("all")
public final class SolxBottomSheetCreateBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the given root to it; getRoot returns this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeImageButton;

  @NonNull
  public final MaterialButton createButton;

  @NonNull
  public final MaterialButton openButton;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * Reached only from bind, once all five lookups have returned views.
   */
  private SolxBottomSheetCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeImageButton, @NonNull MaterialButton createButton,
      @NonNull MaterialButton openButton, @NonNull TextView subtitleLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.closeImageButton = closeImageButton;
    this.createButton = createButton;
    this.openButton = openButton;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent and nothing attached.
   */
  @NonNull
  public static SolxBottomSheetCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must not be null, because addView is called on it.
   */
  @NonNull
  public static SolxBottomSheetCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root itself; a given
    // parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.solx_bottom_sheet_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxBottomSheetCreateBinding bind(@NonNull View rootView) {
    // The first missing view, in field order, breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.closeImageButton;
      AppCompatImageView closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      // Example: if only createButton is missing, id holds R.id.createButton when the block is
      // left, and the exception names it even though openButton and the labels were never looked
      // up.
      id = R.id.createButton;
      MaterialButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.openButton;
      MaterialButton openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.subtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new SolxBottomSheetCreateBinding((ConstraintLayout) rootView, closeImageButton,
          createButton, openButton, subtitleLabel, titleLabel);
    }
    // Resolves the id to its resource name for the message; an id these resources do not know
    // throws Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
