/*
 * Gives typed access to an option row's icon image, action image, title and subtitle. Both inflate
 * overloads create the row detached and may add it to a parent before bind resolves the four
 * children by id. bind throws for the first id that does not resolve.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvofen.R;

public final class SolxLayoutCardInfoOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView actionImage;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  private SolxLayoutCardInfoOptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView actionImage, @NonNull AppCompatImageView iconImage,
      @NonNull TextView subtitleLabel, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.iconImage = iconImage;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxLayoutCardInfoOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row has no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolxLayoutCardInfoOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout params here; attaching is left to the addView below,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.solx_layout_card_info_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxLayoutCardInfoOptionBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Order matters only for the message, since the first failure wins. For example, with
    // actionImage present but iconImage absent, the break leaves id at R.id.iconImage and the
    // exception reports iconImage.
    missingId: {
      id = R.id.actionImage;
      AppCompatImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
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

      // The root must be a LinearLayout; any other root type throws ClassCastException here even
      // though all four children resolved.
      return new SolxLayoutCardInfoOptionBinding((LinearLayout) rootView, actionImage, iconImage,
          subtitleLabel, titleLabel);
    }
    // The id still holds the lookup that failed, so its resource name identifies exactly which
    // required view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
