/*
 * Binds the reorderable list item layout solx_item_dapp_reorder: a FrameLayout root with an inner
 * ConstraintLayout named marginLayout, an icon, name and category labels, and a reorder image. The
 * two inflate overloads build the tree and pass it to bind. bind resolves the five views in a
 * fixed order and returns a binding only if every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.velvofen.R;

@SuppressWarnings("all")
public final class SolxItemDappReorderBinding implements ViewBinding {
  /**
   * Unlike the other item layout, the root here is a FrameLayout, and getRoot returns that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView categoryLabel;

  @NonNull
  public final ShapeableImageView iconImage;

  /**
   * Found by id among the root's descendants, so it is a different view from the FrameLayout root,
   * unlike rootContainer in the web view binding.
   */
  @NonNull
  public final ConstraintLayout marginLayout;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final AppCompatImageView reorderImage;

  private SolxItemDappReorderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView categoryLabel, @NonNull ShapeableImageView iconImage,
      @NonNull ConstraintLayout marginLayout, @NonNull TextView nameLabel,
      @NonNull AppCompatImageView reorderImage) {
    this.rootView = rootView;
    this.categoryLabel = categoryLabel;
    this.iconImage = iconImage;
    this.marginLayout = marginLayout;
    this.nameLabel = nameLabel;
    this.reorderImage = reorderImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxItemDappReorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolxItemDappReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only takes layout params from the parent; adding the root happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.solx_item_dapp_reorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxItemDappReorderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Checked in the order categoryLabel, iconImage, marginLayout, nameLabel, reorderImage; for
    // example, with marginLayout and reorderImage both absent, the message names marginLayout.
    missingId: {
      id = R.id.categoryLabel;
      TextView categoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ShapeableImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.marginLayout;
      ConstraintLayout marginLayout = ViewBindings.findChildViewById(rootView, id);
      if (marginLayout == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.reorderImage;
      AppCompatImageView reorderImage = ViewBindings.findChildViewById(rootView, id);
      if (reorderImage == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException for any other root type, even after all
      // five children were found.
      return new SolxItemDappReorderBinding((FrameLayout) rootView, categoryLabel, iconImage,
          marginLayout, nameLabel, reorderImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
