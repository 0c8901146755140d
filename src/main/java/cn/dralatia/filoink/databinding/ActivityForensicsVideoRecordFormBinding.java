/*
 * Binds the activity_form-style layout activity_forensics_video_record_form, whose
 * ConstraintLayout root holds an app bar, a ScrollView, a ForensicsTipsView, two FLTextFormWidget
 * fields and a TextView. The inflate overloads create the tree and call bind. bind looks up the
 * six children in order and stops at the first one that is missing, throwing with that id's
 * resource name. A returned binding therefore has every field set, and its root is the view that
 * was passed to bind.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar;
import cn.dralatia.filoink.baselib.components.form.FLTextFormWidget;
import cn.dralatia.filoink.evis_module.photo.forensics.view.ForensicsTipsView;

public final class ActivityForensicsVideoRecordFormBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout rather than a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final ForensicsTipsView feeTips;

  /**
   * forensicsName and forensicsType share the FLTextFormWidget type, so only their ids,
   * forensics_name and forensics_type, tell them apart.
   */
  @NonNull
  public final FLTextFormWidget forensicsName;

  @NonNull
  public final FLTextFormWidget forensicsType;

  @NonNull
  public final TextView tvRule;

  private ActivityForensicsVideoRecordFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull FLAppBar appBar, @NonNull ScrollView content, @NonNull ForensicsTipsView feeTips,
      @NonNull FLTextFormWidget forensicsName, @NonNull FLTextFormWidget forensicsType,
      @NonNull TextView tvRule) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.content = content;
    this.feeTips = feeTips;
    this.forensicsName = forensicsName;
    this.forensicsType = forensicsType;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForensicsVideoRecordFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached, and its layout params come from the XML alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForensicsVideoRecordFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and attached afterwards with addView, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forensics_video_record_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForensicsVideoRecordFormBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit. Any failed lookup breaks to the throw
    // below, with id still holding the id that was searched for.
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // content and tv_rule are resolved from this package's R class while the others come from
      // com.dralatia.gdzd.R; each id must still match a view in this layout.
      id = R.id.content;
      ScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.feeTips;
      ForensicsTipsView feeTips = rootView.findViewById(id);
      if (feeTips == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.forensics_name;
      FLTextFormWidget forensicsName = rootView.findViewById(id);
      if (forensicsName == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.forensics_type;
      FLTextFormWidget forensicsType = rootView.findViewById(id);
      if (forensicsType == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException if bind is handed a root of
      // another type.
      return new ActivityForensicsVideoRecordFormBinding((ConstraintLayout) rootView, appBar,
          content, feeTips, forensicsName, forensicsType, tvRule);
    }
    // The name is resolved from whichever R class supplied the failing id, so the message shows a
    // package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
