/*
 * Binds the delegate_audio_recorder_mask layout, a ConstraintLayout root with two TextViews,
 * btnConfirm and btnRecord. Both inflate overloads funnel into bind. bind looks up btnConfirm,
 * then btnRecord, and builds the binding only if both exist.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;

public final class DelegateAudioRecorderMaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnRecord;

  private DelegateAudioRecorderMaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm, @NonNull TextView btnRecord) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnRecord = btnRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateAudioRecorderMaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegateAudioRecorderMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the return is the layout root. addView attaches it when
    // requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.delegate_audio_recorder_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateAudioRecorderMaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.btn_confirm;
      // Cast to TextView, so any TextView or subclass at this id is accepted; another view type
      // throws ClassCastException.
      TextView btnConfirm = (TextView) rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // btn_record is read from this module's R, while btn_confirm comes from the
      // com.dralatia.gdzd R class. Either way the id must exist in the inflated tree.
      id = R.id.btn_record;
      TextView btnRecord = (TextView) rootView.findViewById(id);
      if (btnRecord == null) {
        break missingId;
      }

      return new DelegateAudioRecorderMaskBinding((ConstraintLayout) rootView, btnConfirm,
          btnRecord);
    }
    // Example: if btn_confirm exists but btn_record does not, id holds btn_record's id from this
    // module's R. getResourceName turns that id into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
