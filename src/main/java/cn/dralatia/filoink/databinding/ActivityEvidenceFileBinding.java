/*
 * Gives typed, non-null handles to the eight required child views of the activity_evidence_file
 * layout, whose root is a ConstraintLayout. Its fields match ActivityEvidenceContentBinding,
 * except for a file selector where that class has a multi-line text form field. Callers inflate
 * through either overload or bind an existing root. bind checks each id in turn and either
 * constructs the holder or throws with the resource name of the first missing id.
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
import cn.dralatia.filoink.baselib.components.fileSelector.FLFileSelectorWidget;
import cn.dralatia.filoink.baselib.components.form.FLTextFormWidget;
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsPlaceWidget;
import cn.dralatia.filoink.evis_module.photo.forensics.view.ForensicsTipsView;

public final class ActivityEvidenceFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final FLTextFormWidget evidenceName;

  @NonNull
  public final FLTextFormWidget evidenceType;

  @NonNull
  public final ForensicsTipsView feeTips;

  @NonNull
  public final FLFileSelectorWidget fileSelector;

  @NonNull
  public final ForensicsPlaceWidget forensicsPlace;

  @NonNull
  public final TextView tvHint;

  /**
   * Parameters follow the alphabetical field order, and every argument is already non-null,
   * because bind is the only caller.
   */
  private ActivityEvidenceFileBinding(@NonNull ConstraintLayout rootView, @NonNull FLAppBar appBar,
      @NonNull ScrollView container, @NonNull FLTextFormWidget evidenceName,
      @NonNull FLTextFormWidget evidenceType, @NonNull ForensicsTipsView feeTips,
      @NonNull FLFileSelectorWidget fileSelector, @NonNull ForensicsPlaceWidget forensicsPlace,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.evidenceName = evidenceName;
    this.evidenceType = evidenceType;
    this.feeTips = feeTips;
    this.fileSelector = fileSelector;
    this.forensicsPlace = forensicsPlace;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvidenceFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_width and layout_height attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvidenceFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; attaching is left to the branch below, so root
    // is the inflated layout, not the parent.
    View root = inflater.inflate(R.layout.activity_evidence_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvidenceFileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Example: if only file_selector is absent, the first five lookups succeed, id is left at that
    // value, the break skips the return, and the message names file_selector.
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.container;
      // container is the only id here read from this module's R class. The others come from
      // com.dralatia.gdzd.R.
      ScrollView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.evidence_name;
      FLTextFormWidget evidenceName = rootView.findViewById(id);
      if (evidenceName == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.evidence_type;
      FLTextFormWidget evidenceType = rootView.findViewById(id);
      if (evidenceType == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.feeTips;
      ForensicsTipsView feeTips = rootView.findViewById(id);
      if (feeTips == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.file_selector;
      FLFileSelectorWidget fileSelector = rootView.findViewById(id);
      if (fileSelector == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.forensics_place;
      ForensicsPlaceWidget forensicsPlace = rootView.findViewById(id);
      if (forensicsPlace == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast ties getRoot's type to the layout's root tag; a root of another type throws
      // ClassCastException here.
      return new ActivityEvidenceFileBinding((ConstraintLayout) rootView, appBar, container,
          evidenceName, evidenceType, feeTips, fileSelector, forensicsPlace, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built only on the failure path, so a successful bind never queries Resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
