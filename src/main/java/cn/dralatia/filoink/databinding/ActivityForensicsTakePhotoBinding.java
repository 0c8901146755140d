/*
 * Inflates the activity_forensics_take_photo layout and keeps typed handles to its FrameLayout
 * root, its ForensicsCameraView and its PhotoPreview. inflate builds the tree and passes it to
 * bind, which can also wrap a tree the caller already has. bind looks both children up and throws
 * if either is absent, so no field of a returned binding is null.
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
import cn.dralatia.filoink.evis_module.photo.camera.view.ForensicsCameraView;
import cn.dralatia.filoink.evis_module.photo.camera.view.PhotoPreview;

public final class ActivityForensicsTakePhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ForensicsCameraView cameraView;

  @NonNull
  public final PhotoPreview photoPreview;

  private ActivityForensicsTakePhotoBinding(@NonNull FrameLayout rootView,
      @NonNull ForensicsCameraView cameraView, @NonNull PhotoPreview photoPreview) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.photoPreview = photoPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForensicsTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForensicsTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; passing parent only lets it create layout params for that
    // parent. The addView below does the attaching, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_forensics_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForensicsTakePhotoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the first id that findViewById
    // could not find.
    missingId: {
      id = com.dralatia.gdzd.R.id.cameraView;
      ForensicsCameraView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.photoPreview;
      PhotoPreview photoPreview = rootView.findViewById(id);
      if (photoPreview == null) {
        break missingId;
      }

      return new ActivityForensicsTakePhotoBinding((FrameLayout) rootView, cameraView,
          photoPreview);
    }
    // getResourceName turns the numeric id that failed into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
