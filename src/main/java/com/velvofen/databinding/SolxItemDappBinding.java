/*
 * Binds one list item layout, solx_item_dapp: a ConstraintLayout root with a ShapeableImageView
 * icon and a featured text label. bind checks featuredLabel and then iconImage, and returns a
 * binding only when both are found. Otherwise it throws a NullPointerException naming the missing
 * id.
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

@SuppressWarnings("all")
public final class SolxItemDappBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView featuredLabel;

  @NonNull
  public final ShapeableImageView iconImage;

  private SolxItemDappBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView featuredLabel, @NonNull ShapeableImageView iconImage) {
    this.rootView = rootView;
    this.featuredLabel = featuredLabel;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxItemDappBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the item root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolxItemDappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving a parent with attachToParent false sets the item root's layout params from that
    // parent without adding the root to it.
    View root = inflater.inflate(R.layout.solx_item_dapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxItemDappBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // If both views are missing, featuredLabel is reported, since it is checked first.
    missingId: {
      id = R.id.featuredLabel;
      TextView featuredLabel = ViewBindings.findChildViewById(rootView, id);
      if (featuredLabel == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ShapeableImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the item root is not a ConstraintLayout.
      return new SolxItemDappBinding((ConstraintLayout) rootView, featuredLabel, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
