/*
 * Gives typed access to a reorder bottom sheet: a close image and a RecyclerView. inflate inflates
 * R.layout.solx_bottom_sheet_reorder and passes the root to bind. bind requires both ids and a
 * ConstraintLayout root before calling the private constructor.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvofen.R;

/**
 * Binds solx_bottom_sheet_reorder: a close image and the list of pinned dapps under a
 * ConstraintLayout root.
 */
@SuppressWarnings("all")
public final class SolxBottomSheetReorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeImageButton;

  /**
   * Only the view is bound here; its adapter and layout manager are not set in this class.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private SolxBottomSheetReorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeImageButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeImageButton = closeImageButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxBottomSheetReorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; the inflater itself never attaches, so the
   * returned view is the layout root.
   */
  @NonNull
  public static SolxBottomSheetReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.solx_bottom_sheet_reorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxBottomSheetReorderBinding bind(@NonNull View rootView) {
    // The first missing view, in field order, breaks out with its id, which is then reported.
    int id;
    missingId: {
      // closeImageButton is checked first, so if both views are absent the error names it.
      id = R.id.closeImageButton;
      AppCompatImageView closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout, even when
      // both children were found.
      return new SolxBottomSheetReorderBinding((ConstraintLayout) rootView, closeImageButton,
          recyclerView);
    }
    // Names the missing id for the exception message; an id not in these resources throws
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
