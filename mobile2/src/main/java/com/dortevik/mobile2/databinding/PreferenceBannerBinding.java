/*
 * Binds the preference_banner layout, a LinearLayout root with a banner text view and a card view.
 * bind looks up both by id, banner_text before configCardView, and passes them with the cast root
 * to the private constructor. inflate only creates the tree and delegates to bind.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class PreferenceBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final CardView configCardView;

  private PreferenceBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView bannerText,
      @NonNull CardView configCardView) {
    this.rootView = rootView;
    this.bannerText = bannerText;
    this.configCardView = configCardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // The resource id is banner_text while the field is bannerText. A missing view is reported
      // by its resource name, so the message ends in id/banner_text.
      id = R.id.banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.configCardView;
      CardView configCardView = ViewBindings.findChildViewById(rootView, id);
      if (configCardView == null) {
        break missingId;
      }

      return new PreferenceBannerBinding((LinearLayout) rootView, bannerText, configCardView);
    }
    // Here id is whichever of the two lookups returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
