/*
 * Binds the delegate_about_us_copright layout to fields: a LinearLayout root with an
 * AppCompatImageView imLogo and a TextView tvTitle. inflate creates the tree and passes it to
 * bind. bind looks up both children by ids from the com.dralatia.gdzd R class and throws if either
 * one is absent.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;

public final class DelegateAboutUsCoprightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imLogo;

  @NonNull
  public final TextView tvTitle;

  private DelegateAboutUsCoprightBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imLogo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imLogo = imLogo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateAboutUsCoprightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegateAboutUsCoprightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the method gets back the layout root. The explicit addView
    // attaches it afterward and requires parent to be non-null.
    View root = inflater.inflate(R.layout.delegate_about_us_copright, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateAboutUsCoprightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.imLogo;
      // The cast requires the view with id imLogo to be an AppCompatImageView. Any other type
      // throws ClassCastException instead of reaching the missing-id message.
      AppCompatImageView imLogo = (AppCompatImageView) rootView.findViewById(id);
      if (imLogo == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, so the constructor never receives a null
      // child. The cast to LinearLayout still requires the root to be of that type.
      return new DelegateAboutUsCoprightBinding((LinearLayout) rootView, imLogo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
