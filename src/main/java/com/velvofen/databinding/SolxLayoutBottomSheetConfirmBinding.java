/*
 * Gives typed access to the confirm bottom sheet's nine child views: card and message containers,
 * title and subtitle labels for the message and the warning, the warning image and a spacer.
 * Either inflate overload creates the layout detached, optionally adds it to a parent, then calls
 * bind. bind requires every one of the nine ids to be present under the root. It builds the
 * binding only when all of them resolve, and otherwise throws an exception that names the first
 * one missing.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvofen.R;

public final class SolxLayoutBottomSheetConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardInfoViewContainer;

  @NonNull
  public final Space confirmWarningSpace;

  @NonNull
  public final ConstraintLayout messageInfoViewContainer;

  @NonNull
  public final TextView messageSubtitleLabel;

  @NonNull
  public final TextView messageTitleLabel;

  @NonNull
  public final AppCompatImageView warningImage;

  @NonNull
  public final TextView warningSubtitleLabel;

  @NonNull
  public final TextView warningTitleLabel;

  @NonNull
  public final ConstraintLayout warningViewsContainer;

  private SolxLayoutBottomSheetConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardInfoViewContainer, @NonNull Space confirmWarningSpace,
      @NonNull ConstraintLayout messageInfoViewContainer, @NonNull TextView messageSubtitleLabel,
      @NonNull TextView messageTitleLabel, @NonNull AppCompatImageView warningImage,
      @NonNull TextView warningSubtitleLabel, @NonNull TextView warningTitleLabel,
      @NonNull ConstraintLayout warningViewsContainer) {
    this.rootView = rootView;
    this.cardInfoViewContainer = cardInfoViewContainer;
    this.confirmWarningSpace = confirmWarningSpace;
    this.messageInfoViewContainer = messageInfoViewContainer;
    this.messageSubtitleLabel = messageSubtitleLabel;
    this.messageTitleLabel = messageTitleLabel;
    this.warningImage = warningImage;
    this.warningSubtitleLabel = warningSubtitleLabel;
    this.warningTitleLabel = warningTitleLabel;
    this.warningViewsContainer = warningViewsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxLayoutBottomSheetConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view's own layout attributes get no container-specific params until
    // it is placed elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolxLayoutBottomSheetConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, since attachToRoot is false; the conditional addView
    // below does the attaching, so attachToParent true with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.solx_layout_bottom_sheet_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxLayoutBottomSheetConfirmBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The nine lookups are tried one after another, and none of the views found before a failure
    // are kept. For example, if warningImage is missing, the five lookups before it succeed, the
    // sixth breaks out with id set to R.id.warningImage, and the thrown message names that id.
    missingId: {
      id = R.id.cardInfoViewContainer;
      LinearLayout cardInfoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoViewContainer == null) {
        break missingId;
      }

      id = R.id.confirmWarningSpace;
      Space confirmWarningSpace = ViewBindings.findChildViewById(rootView, id);
      if (confirmWarningSpace == null) {
        break missingId;
      }

      id = R.id.messageInfoViewContainer;
      ConstraintLayout messageInfoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageInfoViewContainer == null) {
        break missingId;
      }

      id = R.id.messageSubtitleLabel;
      TextView messageSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageSubtitleLabel == null) {
        break missingId;
      }

      id = R.id.messageTitleLabel;
      TextView messageTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageTitleLabel == null) {
        break missingId;
      }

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

      id = R.id.warningViewsContainer;
      ConstraintLayout warningViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningViewsContainer == null) {
        break missingId;
      }

      // This is reached only when all nine views were found; the cast then requires the layout's
      // root to be a LinearLayout.
      return new SolxLayoutBottomSheetConfirmBinding((LinearLayout) rootView, cardInfoViewContainer,
          confirmWarningSpace, messageInfoViewContainer, messageSubtitleLabel, messageTitleLabel,
          warningImage, warningSubtitleLabel, warningTitleLabel, warningViewsContainer);
    }
    // Converts the failing id into its resource name for the message, so the log shows a name
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
