/*
 * Holds the views of the delegate_audio_recorder_controller layout. Under a ConstraintLayout root
 * these are an FLAppBar, a start button image, duration and title TextViews, and a QuWaveView.
 * Every id comes from the com.dralatia.gdzd R class. bind checks them in the order appBar,
 * btnStart, tvDuration, tvTitle, waveView, and the first missing one ends the search and is named
 * in the thrown NullPointerException. Only a complete set reaches the constructor.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar;
import cn.dralatia.filoink.bizView.recorder.QuWaveView;

public final class DelegateAudioRecorderControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final AppCompatImageView btnStart;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final QuWaveView waveView;

  private DelegateAudioRecorderControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FLAppBar appBar, @NonNull AppCompatImageView btnStart,
      @NonNull TextView tvDuration, @NonNull TextView tvTitle, @NonNull QuWaveView waveView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnStart = btnStart;
    this.tvDuration = tvDuration;
    this.tvTitle = tvTitle;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateAudioRecorderControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is built without a container's layout params and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegateAudioRecorderControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only reads layout params from parent. Attaching happens through addView, so the
    // binding's root is always the inflated layout root, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.delegate_audio_recorder_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateAudioRecorderControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = (FLAppBar) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.btn_start;
      // btnStart is typed as an AppCompatImageView, so the view at btn_start must be one. A view
      // of another type there would throw ClassCastException.
      AppCompatImageView btnStart = (AppCompatImageView) rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_duration;
      TextView tvDuration = (TextView) rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.wave_view;
      // QuWaveView is cast last. Its lookup runs only after the four preceding views were found.
      QuWaveView waveView = (QuWaveView) rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      return new DelegateAudioRecorderControllerBinding((ConstraintLayout) rootView, appBar,
          btnStart, tvDuration, tvTitle, waveView);
    }
    // Example: if tv_duration is absent, appBar and btnStart resolved, and id holds tv_duration's
    // id. The message names it, and tvTitle and waveView are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
