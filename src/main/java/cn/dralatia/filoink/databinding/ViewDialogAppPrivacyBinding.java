/*
 * Binds the privacy dialog layout. inflate builds the tree, and bind finds the content text, the
 * licence widget, and the negative and positive buttons under the LinearLayout root, then stores
 * them in final fields. The lookups stop at the first view that is missing, so a binding is
 * returned only when all four views exist.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.baselib.components.license.FLLicenseWidget;

/**
 * Binds view_dialog_app_privacy: the policy text, the licence checkbox line and the two buttons,
 * all non-null after bind.
 */
public final class ViewDialogAppPrivacyBinding implements ViewBinding {
  /**
   * getRoot returns this. bind's cast to LinearLayout guarantees its class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final FLLicenseWidget licenseWidget;

  @NonNull
  public final TextView tvContent;

  private ViewDialogAppPrivacyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNegative,
      @NonNull TextView btnPositive, @NonNull FLLicenseWidget licenseWidget,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.licenseWidget = licenseWidget;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogAppPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogAppPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only lends layout params. The addView below
    // attaches the view when asked.
    View root = inflater.inflate(R.layout.view_dialog_app_privacy, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogAppPrivacyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Lookups go btn_negative, btn_positive, license_widget, then tv_content, with id set before
    // each. For example, if both buttons are found but license_widget is missing, the message
    // names license_widget.
    missingId: {
      id = R.id.btn_negative;
      TextView btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      TextView btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.license_widget;
      // The view must be an FLLicenseWidget. A view of another class under this id throws
      // ClassCastException here rather than reaching the null check.
      FLLicenseWidget licenseWidget = rootView.findViewById(id);
      if (licenseWidget == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. If the root is not a LinearLayout, the cast
      // throws ClassCastException.
      return new ViewDialogAppPrivacyBinding((LinearLayout) rootView, btnNegative, btnPositive,
          licenseWidget, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
