/*
 * Provides typed access to the eight child views of the activity_evidence_content layout under a
 * ConstraintLayout root. A caller gets an instance from inflate or bind. bind walks the required
 * ids in order, stops at the first one findViewById cannot resolve under the root, and otherwise
 * passes every found view to the private constructor, so no field is ever null.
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
import cn.dralatia.filoink.baselib.components.form.FLMultiTextFormWidget;
import cn.dralatia.filoink.baselib.components.form.FLTextFormWidget;
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsPlaceWidget;
import cn.dralatia.filoink.evis_module.photo.forensics.view.ForensicsTipsView;

public final class ActivityEvidenceContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  /**
   * Being a ScrollView, this view accepts a single direct child, so any form content added at
   * runtime must go inside that child.
   */
  @NonNull
  public final ScrollView container;

  @NonNull
  public final FLMultiTextFormWidget evidenceContent;

  /**
   * evidenceName and evidenceType share the FLTextFormWidget type and differ only by id, so
   * swapping their ids in bind would still compile but bind each field to the other widget.
   */
  @NonNull
  public final FLTextFormWidget evidenceName;

  @NonNull
  public final FLTextFormWidget evidenceType;

  @NonNull
  public final ForensicsTipsView feeTips;

  @NonNull
  public final ForensicsPlaceWidget forensicsPlace;

  @NonNull
  public final TextView tvHint;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityEvidenceContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FLAppBar appBar, @NonNull ScrollView container,
      @NonNull FLMultiTextFormWidget evidenceContent, @NonNull FLTextFormWidget evidenceName,
      @NonNull FLTextFormWidget evidenceType, @NonNull ForensicsTipsView feeTips,
      @NonNull ForensicsPlaceWidget forensicsPlace, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.evidenceContent = evidenceContent;
    this.evidenceName = evidenceName;
    this.evidenceType = evidenceType;
    this.feeTips = feeTips;
    this.forensicsPlace = forensicsPlace;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvidenceContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the null parent is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvidenceContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_evidence_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so an id can match a view nested at
   * any depth; if the layout repeats an id, the first match found is the one bound.
   */
  @NonNull
  public static ActivityEvidenceContentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // This id comes from cn.dralatia.filoink.R while the surrounding lookups use
      // com.dralatia.gdzd.R; both classes must hold the ids the layout actually assigns, or the
      // lookup returns null.
      id = R.id.container;
      ScrollView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.evidence_content;
      FLMultiTextFormWidget evidenceContent = rootView.findViewById(id);
      if (evidenceContent == null) {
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

      // rootView must be the layout's root itself: a descendant would miss ids outside its subtree
      // and end in the NullPointerException below, and any view that is not a ConstraintLayout
      // fails the cast.
      return new ActivityEvidenceContentBinding((ConstraintLayout) rootView, appBar, container,
          evidenceContent, evidenceName, evidenceType, feeTips, forensicsPlace, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
