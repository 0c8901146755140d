/*
 * Binds the delegate_profile_option layout, exposing an arrow image, an icon image and a title
 * text under a ConstraintLayout root. Callers inflate it through one of the inflate methods, or
 * pass an existing root to bind. bind checks the three children one after another and keeps the
 * references it finds.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;

public final class DelegateProfileOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconArrow;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private DelegateProfileOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconArrow, @NonNull AppCompatImageView ivIcon,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iconArrow = iconArrow;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateProfileOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The root therefore gets no layout params from a
    // container until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegateProfileOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delegate_profile_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateProfileOptionBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is icon_arrow, iv_icon, tv_title. Only the first absent one is reported,
    // because the break skips the remaining lookups.
    missingId: {
      id = R.id.icon_arrow;
      AppCompatImageView iconArrow = (AppCompatImageView) rootView.findViewById(id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = (AppCompatImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // Resolved from com.dralatia.gdzd.R, unlike the two ids above.
      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A root of another class throws ClassCastException at
      // this point, after all child lookups have succeeded.
      return new DelegateProfileOptionBinding((ConstraintLayout) rootView, iconArrow, ivIcon,
          tvTitle);
    }
    // This runs only after a break. id then holds the id of the missing child, and that name
    // becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
