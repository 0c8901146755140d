/*
 * Gives typed access to the common forensics form layout. inflate creates the tree and passes its
 * root to bind, which finds the app bar, fee tips, name row, notary office row and type row
 * beneath it and keeps them in final fields alongside the root. Unlike the audio form binding, it
 * also looks up forensicsPlace, between the name and type rows. The lookups stop at the first view
 * that is absent.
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
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsPlaceWidget;
import cn.dralatia.filoink.evis_module.photo.forensics.view.ForensicsTipsView;

/**
 * Binds activity_forensics_form_common: the app bar, the type, name and notary office rows and the
 * fee tips. Every field is non-null after bind.
 */
public final class ActivityForensicsFormCommonBinding implements ViewBinding {
  /**
   * getRoot returns this field. It is set only after the cast in bind succeeds, so it is never
   * another layout class.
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
  public final ForensicsPlaceWidget forensicsPlace;

  @NonNull
  public final FLTextFormWidget forensicsType;

  private ActivityForensicsFormCommonBinding(@NonNull LinearLayout rootView,
      @NonNull FLAppBar appBar, @NonNull ForensicsTipsView feeTips,
      @NonNull FLTextFormWidget forensicsName, @NonNull ForensicsPlaceWidget forensicsPlace,
      @NonNull FLTextFormWidget forensicsType) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.feeTips = feeTips;
    this.forensicsName = forensicsName;
    this.forensicsPlace = forensicsPlace;
    this.forensicsType = forensicsType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForensicsFormCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false. The root then carries only the layout params
    // its own XML gives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForensicsFormCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachment, if asked for,
    // follows.
    View root = inflater.inflate(R.layout.activity_forensics_form_common, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForensicsFormCommonBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // id is assigned before each findViewById, so the code after the block knows which lookup
    // failed. If forensics_place and forensics_type are both missing, only forensics_place is
    // reported, because the check stops at the first failure.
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

      // The result must be a ForensicsPlaceWidget. If a view of another class carries this id, the
      // assignment throws ClassCastException instead of taking the missing-view path.
      id = R.id.forensics_place;
      ForensicsPlaceWidget forensicsPlace = rootView.findViewById(id);
      if (forensicsPlace == null) {
        break missingId;
      }

      id = R.id.forensics_type;
      FLTextFormWidget forensicsType = rootView.findViewById(id);
      if (forensicsType == null) {
        break missingId;
      }

      return new ActivityForensicsFormCommonBinding((LinearLayout) rootView, appBar, feeTips,
          forensicsName, forensicsPlace, forensicsType);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
