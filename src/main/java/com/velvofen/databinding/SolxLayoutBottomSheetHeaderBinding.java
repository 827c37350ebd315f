/*
 * Holds typed references to the icon and the two labels of a bottom-sheet header layout. It can be
 * inflated on its own through inflate, or bound to an include root found by the confirm sheet's
 * bind. Either way, bind checks the three ids and fails on the first one missing.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.velvofen.R;

/**
 * Binds solx_layout_bottom_sheet_header, the header included in the confirm sheet as
 * headerViewsContainer: an icon, a title and a subtitle under a ConstraintLayout root.
 */
@SuppressWarnings("all")
public final class SolxLayoutBottomSheetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ShapeableImageView, so a view with this id of another type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ShapeableImageView iconImage;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  private SolxLayoutBottomSheetHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView iconImage, @NonNull TextView subtitleLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxLayoutBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; inflation itself never attaches, so bind
   * receives the header root.
   */
  @NonNull
  public static SolxLayoutBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.solx_layout_bottom_sheet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Used both for the header included in the confirm sheet, where the view passed in is the
   * include root, and for trees inflated here.
   */
  @NonNull
  public static SolxLayoutBottomSheetHeaderBinding bind(@NonNull View rootView) {
    // The first missing view, in field order, breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The lookup order is iconImage, subtitleLabel, titleLabel; the first absent one is the one
      // reported.
      id = R.id.iconImage;
      ShapeableImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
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

      // The root must itself be a ConstraintLayout, so an included header's top element has to be
      // one.
      return new SolxLayoutBottomSheetHeaderBinding((ConstraintLayout) rootView, iconImage,
          subtitleLabel, titleLabel);
    }
    // getResourceName gives the full id name for the message; an id outside these resources throws
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
