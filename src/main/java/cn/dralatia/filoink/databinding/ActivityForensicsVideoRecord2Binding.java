/*
 * Wraps the activity_forensics_video_record2 layout, a FrameLayout root holding one
 * ForensicsVideoPushView. Both inflate overloads end in bind, which finds the push view by id and
 * then either returns a binding or throws an exception naming the id it could not find.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.evis_module.video.ForensicsVideoPushView;

public final class ActivityForensicsVideoRecord2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ForensicsVideoPushView pusherView;

  private ActivityForensicsVideoRecord2Binding(@NonNull FrameLayout rootView,
      @NonNull ForensicsVideoPushView pusherView) {
    this.rootView = rootView;
    this.pusherView = pusherView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForensicsVideoRecord2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForensicsVideoRecord2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below, while giving parent here still yields layout
    // params suited to it. If attachToParent is true and parent is null, the call fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_forensics_video_record2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForensicsVideoRecord2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.pusherView;
      ForensicsVideoPushView pusherView = rootView.findViewById(id);
      if (pusherView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view of another type raises
      // ClassCastException.
      return new ActivityForensicsVideoRecord2Binding((FrameLayout) rootView, pusherView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
