/*
 * Binds the views of the solx_view_dapps_cell layout: a divider, an overlay frame, a recycler
 * view, a see-all button and a title label. inflate adds those views directly into the caller's
 * parent and binds the parent, so getRoot returns that parent. bind may also be called on any view
 * that already contains children with these five ids. The first missing id stops the lookups and
 * is named in the exception.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velvofen.R;

public final class SolxViewDappsCellBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container was passed in, and no cast is
   * applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton seeAllButton;

  @NonNull
  public final TextView titleLabel;

  private SolxViewDappsCellBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull FrameLayout overlay, @NonNull RecyclerView recyclerView,
      @NonNull MaterialButton seeAllButton, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.divider = divider;
    this.overlay = overlay;
    this.recyclerView = recyclerView;
    this.seeAllButton = seeAllButton;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxViewDappsCellBinding bind(@NonNull View rootView) {
    int id;
    // The order matters only for the error. With divider present but overlay and recyclerView
    // missing, id is left at R.id.overlay and that is the name reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seeAllButton;
      MaterialButton seeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new SolxViewDappsCellBinding(rootView, divider, overlay, recyclerView, seeAllButton,
          titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SolxViewDappsCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent and returns parent, which is
    // why bind receives parent rather than the inflater's result.
    inflater.inflate(R.layout.solx_view_dapps_cell, parent);
    return bind(parent);
  }
}
