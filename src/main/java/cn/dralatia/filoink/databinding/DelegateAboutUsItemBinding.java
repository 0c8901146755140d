/*
 * Gives typed access to the delegate_about_us_item layout: four TextViews and a WebView under a
 * LinearLayout root. bind finds each child by an id from this module's R, in the order tvAppDesc,
 * then tvDesc1 to tvDesc3, then webview. The first absent child stops the search with a
 * NullPointerException that names it. The WebView is stored as found; nothing here loads content
 * into it or configures it.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;

public final class DelegateAboutUsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAppDesc;

  @NonNull
  public final TextView tvDesc1;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final TextView tvDesc3;

  @NonNull
  public final WebView webview;

  private DelegateAboutUsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAppDesc,
      @NonNull TextView tvDesc1, @NonNull TextView tvDesc2, @NonNull TextView tvDesc3,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.tvAppDesc = tvAppDesc;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.tvDesc3 = tvDesc3;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateAboutUsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegateAboutUsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and does not attach. addView attaches the
    // root when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.delegate_about_us_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateAboutUsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvAppDesc;
      TextView tvAppDesc = (TextView) rootView.findViewById(id);
      if (tvAppDesc == null) {
        break missingId;
      }

      id = R.id.tvDesc1;
      TextView tvDesc1 = (TextView) rootView.findViewById(id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.tvDesc2;
      TextView tvDesc2 = (TextView) rootView.findViewById(id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = R.id.tvDesc3;
      TextView tvDesc3 = (TextView) rootView.findViewById(id);
      if (tvDesc3 == null) {
        break missingId;
      }

      id = R.id.webview;
      // The WebView is looked up last, so a missing webview is reported only after all four text
      // views were found. A view of another type at this id throws ClassCastException.
      WebView webview = (WebView) rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      return new DelegateAboutUsItemBinding((LinearLayout) rootView, tvAppDesc, tvDesc1, tvDesc2,
          tvDesc3, webview);
    }
    // Example: if tvDesc2 is missing, tvAppDesc and tvDesc1 were found and id holds tvDesc2's id.
    // The message then carries its full resource name, and tvDesc3 and webview are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
