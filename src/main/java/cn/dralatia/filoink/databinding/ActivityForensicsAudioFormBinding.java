/*
 * Turns the audio forensics form layout into typed view references. inflate builds the view tree
 * and passes its root to bind, which finds the app bar, fee tips, name row and type row under that
 * root and stores them with it. bind can also be called on a root that was inflated elsewhere. The
 * object keeps only these final references, so it is valid for as long as those views are.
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
import cn.dralatia.filoink.baselib.components.form.FLTextFormWidget;
import cn.dralatia.filoink.evis_module.photo.forensics.view.ForensicsTipsView;

/**
 * Binds activity_forensics_audio_form: the app bar, the type and name rows and the fee tips. Every
 * field is non-null after bind.
 */
public final class ActivityForensicsAudioFormBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to LinearLayout, so a root of any other class
   * fails with ClassCastException before any field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final ForensicsTipsView feeTips;

  @NonNull
  public final FLTextFormWidget forensicsName;

  @NonNull
  public final FLTextFormWidget forensicsType;

  private ActivityForensicsAudioFormBinding(@NonNull LinearLayout rootView,
      @NonNull FLAppBar appBar, @NonNull ForensicsTipsView feeTips,
      @NonNull FLTextFormWidget forensicsName, @NonNull FLTextFormWidget forensicsType) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.feeTips = feeTips;
    this.forensicsName = forensicsName;
    this.forensicsType = forensicsType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForensicsAudioFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root has no layout params from a parent until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForensicsAudioFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachment, if asked for,
    // follows.
    View root = inflater.inflate(R.layout.activity_forensics_audio_form, parent, false);
    // Passing true requires a non-null parent, because addView is called on it. With false, the
    // parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForensicsAudioFormBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Each step sets id before its lookup, so after a break id still holds the id that was not
    // found. For example, if the app bar is found and feeTips is missing, id is R.id.feeTips, and
    // the message names feeTips even if the later rows are missing too.
    missingId: {
      id = R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.feeTips;
      ForensicsTipsView feeTips = rootView.findViewById(id);
      if (feeTips == null) {
        break missingId;
      }

      id = R.id.forensics_name;
      FLTextFormWidget forensicsName = rootView.findViewById(id);
      if (forensicsName == null) {
        break missingId;
      }

      id = R.id.forensics_type;
      FLTextFormWidget forensicsType = rootView.findViewById(id);
      if (forensicsType == null) {
        break missingId;
      }

      // Reached only when all four lookups return non-null, which is what makes every public field
      // non-null.
      return new ActivityForensicsAudioFormBinding((LinearLayout) rootView, appBar, feeTips,
          forensicsName, forensicsType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
