/*
 * Wraps the activity_face_auth_failed layout, a LinearLayout holding an app bar and an RTextView,
 * in a holder with final fields. inflate and bind share one path: the view tree is inflated and
 * optionally attached to a parent, then bind looks up both ids and builds the holder, or throws on
 * the first missing one.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar;

import com.ruffian.library.widget.RTextView;

public final class ActivityFaceAuthFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final RTextView nextBtn;

  private ActivityFaceAuthFailedBinding(@NonNull LinearLayout rootView, @NonNull FLAppBar appBar,
      @NonNull RTextView nextBtn) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance on every call; when attachToParent was false, this is the
    // view the caller passes to setContentView or adds to a container.
    return rootView;
  }

  @NonNull
  public static ActivityFaceAuthFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceAuthFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_face_auth_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceAuthFailedBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.nextBtn;
      RTextView nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      // Both lookups must succeed before the cast; a root that contains both ids but is not a
      // LinearLayout fails here with ClassCastException.
      return new ActivityFaceAuthFailedBinding((LinearLayout) rootView, appBar, nextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
