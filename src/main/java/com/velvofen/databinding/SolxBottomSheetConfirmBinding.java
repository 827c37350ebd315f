/*
 * Wraps an inflated confirm bottom sheet and holds typed references to its buttons, close image,
 * spacer and the bindings of its three included sections. inflate creates the view tree and hands
 * it to bind. bind looks up every required id under the root, builds the nested bindings from the
 * include roots, and passes everything to the private constructor. A missing view stops bind with
 * an exception naming that id, so no instance ever holds a partial set of views.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velvofen.R;

/**
 * Binds solx_bottom_sheet_confirm: the header, confirm and auto-confirm parts are included layouts
 * with their own bindings; the buttons and the close image sit under the ConstraintLayout root.
 */
@SuppressWarnings("all")
public final class SolxBottomSheetConfirmBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the root to ConstraintLayout, so a root
   * of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final AppCompatImageView closeImageButton;

  /**
   * Stores the nested binding rather than the include's view; the header's views are reached
   * through it, and its root through its getRoot.
   */
  @NonNull
  public final SolxLayoutBottomSheetHeaderBinding headerViewsContainer;

  @NonNull
  public final SolxLayoutBottomSheetAutoConfirmBinding rootAutoConfirm;

  @NonNull
  public final SolxLayoutBottomSheetConfirmBinding rootConfirm;

  /**
   * Bound like the other views, so the layout must contain it even though a Space draws nothing.
   */
  @NonNull
  public final Space spaceButtons;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null.
   */
  private SolxBottomSheetConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull MaterialButton backButton,
      @NonNull MaterialButton closeButton, @NonNull AppCompatImageView closeImageButton,
      @NonNull SolxLayoutBottomSheetHeaderBinding headerViewsContainer,
      @NonNull SolxLayoutBottomSheetAutoConfirmBinding rootAutoConfirm,
      @NonNull SolxLayoutBottomSheetConfirmBinding rootConfirm, @NonNull Space spaceButtons) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.closeImageButton = closeImageButton;
    this.headerViewsContainer = headerViewsContainer;
    this.rootAutoConfirm = rootAutoConfirm;
    this.rootConfirm = rootConfirm;
    this.spaceButtons = spaceButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the returned root has no parent.
   */
  @NonNull
  public static SolxBottomSheetConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static SolxBottomSheetConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true LayoutInflater would return the
    // parent instead of the inflated root, and bind needs the root itself; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.solx_bottom_sheet_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxBottomSheetConfirmBinding bind(@NonNull View rootView) {
    // The first missing view, in field order, breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.closeImageButton;
      AppCompatImageView closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      // The header's own bind then requires iconImage, subtitleLabel and titleLabel inside this
      // view, and throws with the inner id if one is absent.
      id = R.id.headerViewsContainer;
      View headerViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerViewsContainer == null) {
        break missingId;
      }
      // The include gives its root this id; SolxLayoutBottomSheetHeaderBinding binds it.
      SolxLayoutBottomSheetHeaderBinding binding_headerViewsContainer =
          SolxLayoutBottomSheetHeaderBinding.bind(headerViewsContainer);

      id = R.id.rootAutoConfirm;
      View rootAutoConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rootAutoConfirm == null) {
        break missingId;
      }
      // The include gives its root this id; SolxLayoutBottomSheetAutoConfirmBinding binds it.
      SolxLayoutBottomSheetAutoConfirmBinding binding_rootAutoConfirm =
          SolxLayoutBottomSheetAutoConfirmBinding.bind(rootAutoConfirm);

      id = R.id.rootConfirm;
      View rootConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rootConfirm == null) {
        break missingId;
      }
      // The include gives its root this id; SolxLayoutBottomSheetConfirmBinding binds it.
      SolxLayoutBottomSheetConfirmBinding binding_rootConfirm =
          SolxLayoutBottomSheetConfirmBinding.bind(rootConfirm);

      id = R.id.spaceButtons;
      Space spaceButtons = ViewBindings.findChildViewById(rootView, id);
      if (spaceButtons == null) {
        break missingId;
      }

      return new SolxBottomSheetConfirmBinding((ConstraintLayout) rootView, actionButton,
          backButton, closeButton, closeImageButton, binding_headerViewsContainer,
          binding_rootAutoConfirm, binding_rootConfirm, spaceButtons);
    }
    // getResourceName gives the full name, in the form package:id/entry, for the message; an id
    // these resources do not know makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if actionButton is found but backButton is not, the message ends with
    // id/backButton, even if later views are also missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
