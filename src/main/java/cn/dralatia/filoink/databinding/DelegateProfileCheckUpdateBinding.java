/*
 * Holds the views of the delegate_profile_check_update layout: two images, a ProgressBar and a
 * title, under a ConstraintLayout root. The inflate overloads inflate the layout, optionally add
 * it to a parent, and hand the root to bind. bind resolves the four children in a fixed order and
 * builds the instance, or throws on the first child it cannot find.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;

public final class DelegateProfileCheckUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconArrow;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvTitle;

  private DelegateProfileCheckUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconArrow, @NonNull AppCompatImageView ivIcon,
      @NonNull ProgressBar progress, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iconArrow = iconArrow;
    this.ivIcon = ivIcon;
    this.progress = progress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateProfileCheckUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegateProfileCheckUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, even when a parent is given, and then added manually when
    // asked. Callers that pass true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.delegate_profile_check_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateProfileCheckUpdateBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block acts as a single exit for every failed lookup, so the error path after it
    // is written only once.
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

      // Suppose icon_arrow and iv_icon resolve but progress does not. Then id still equals
      // R.id.progress at the break, and the exception is built from that resource's name.
      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // This id is taken from com.dralatia.gdzd.R rather than this package's R.
      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DelegateProfileCheckUpdateBinding((ConstraintLayout) rootView, iconArrow, ivIcon,
          progress, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads as a
    // name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
