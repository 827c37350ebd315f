/*
 * Wraps the solx_snackbar_alert layout, a FrameLayout root holding a warning image and title and
 * subtitle labels. inflate builds the views, optionally attaches them to a parent and passes the
 * root to bind. bind finds the three children by id in order, stops at the first missing one, and
 * reuses the root itself as the views container.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvofen.R;

public final class SolxSnackbarAlertBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView warningImage;

  @NonNull
  public final TextView warningSubtitleLabel;

  @NonNull
  public final TextView warningTitleLabel;

  /**
   * Refers to the same object as getRoot(), not to a separate child view.
   */
  @NonNull
  public final FrameLayout warningViewsContainer;

  private SolxSnackbarAlertBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView warningImage, @NonNull TextView warningSubtitleLabel,
      @NonNull TextView warningTitleLabel, @NonNull FrameLayout warningViewsContainer) {
    this.rootView = rootView;
    this.warningImage = warningImage;
    this.warningSubtitleLabel = warningSubtitleLabel;
    this.warningTitleLabel = warningTitleLabel;
    this.warningViewsContainer = warningViewsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxSnackbarAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolxSnackbarAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; attachToParent true requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.solx_snackbar_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxSnackbarAlertBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, then subtitle, then title. If both labels were absent, the exception
    // names warningSubtitleLabel because it is checked first.
    missingId: {
      id = R.id.warningImage;
      AppCompatImageView warningImage = ViewBindings.findChildViewById(rootView, id);
      if (warningImage == null) {
        break missingId;
      }

      id = R.id.warningSubtitleLabel;
      TextView warningSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (warningSubtitleLabel == null) {
        break missingId;
      }

      id = R.id.warningTitleLabel;
      TextView warningTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (warningTitleLabel == null) {
        break missingId;
      }

      // There is no id lookup for the container: the root is cast and used directly, so a root
      // that is not a FrameLayout throws ClassCastException here.
      FrameLayout warningViewsContainer = (FrameLayout) rootView;

      return new SolxSnackbarAlertBinding((FrameLayout) rootView, warningImage, warningSubtitleLabel,
          warningTitleLabel, warningViewsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
