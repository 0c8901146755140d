/*
 * Maps the place picker dialog layout onto typed fields. inflate builds the tree and passes its
 * root to bind, which looks up eight views: the city and office labels with their icons, an index
 * label, the list, and the close and confirm buttons. It stores them together with the root. The
 * lookups run in a fixed order and stop at the first view that is absent, so a dialog that is only
 * partly laid out never yields a binding.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;

/**
 * Binds forensics_place_dialog: cancel / confirm, the picked city and office with their arrows,
 * and the list. Every field is non-null after bind.
 */
public final class ForensicsPlaceDialogBinding implements ViewBinding {
  /**
   * getRoot returns this. It is a LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView city;

  @NonNull
  public final ImageView cityIcon;

  /**
   * Here closeBtn is a TextView. In the fee tips dialog the same id is an ImageView, so each
   * binding casts to the type its own layout declares.
   */
  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView place;

  @NonNull
  public final ImageView placeIcon;

  @NonNull
  public final RecyclerView placeList;

  @NonNull
  public final TextView sureBtn;

  private ForensicsPlaceDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView city,
      @NonNull ImageView cityIcon, @NonNull TextView closeBtn, @NonNull TextView index,
      @NonNull TextView place, @NonNull ImageView placeIcon, @NonNull RecyclerView placeList,
      @NonNull TextView sureBtn) {
    this.rootView = rootView;
    this.city = city;
    this.cityIcon = cityIcon;
    this.closeBtn = closeBtn;
    this.index = index;
    this.place = place;
    this.placeIcon = placeIcon;
    this.placeList = placeList;
    this.sureBtn = sureBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForensicsPlaceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false. The caller places the root, for example as a
    // dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForensicsPlaceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachment, if asked for,
    // follows.
    View root = inflater.inflate(R.layout.forensics_place_dialog, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForensicsPlaceDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // id is set before each of the eight lookups, so a break leaves it on the first one that
    // failed. For example, if city and cityIcon are found but closeBtn is missing, id is
    // R.id.closeBtn, and that name is reported even if later views are also missing.
    missingId: {
      id = R.id.city;
      TextView city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityIcon;
      ImageView cityIcon = rootView.findViewById(id);
      if (cityIcon == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      TextView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      id = R.id.place;
      TextView place = rootView.findViewById(id);
      if (place == null) {
        break missingId;
      }

      id = R.id.placeIcon;
      ImageView placeIcon = rootView.findViewById(id);
      if (placeIcon == null) {
        break missingId;
      }

      id = R.id.placeList;
      RecyclerView placeList = rootView.findViewById(id);
      if (placeList == null) {
        break missingId;
      }

      id = R.id.sureBtn;
      TextView sureBtn = rootView.findViewById(id);
      if (sureBtn == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast to LinearLayout throws
      // ClassCastException if the layout's root class changes.
      return new ForensicsPlaceDialogBinding((LinearLayout) rootView, city, cityIcon, closeBtn,
          index, place, placeIcon, placeList, sureBtn);
    }
    // Reached only through a break. getResourceName converts the failing id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
