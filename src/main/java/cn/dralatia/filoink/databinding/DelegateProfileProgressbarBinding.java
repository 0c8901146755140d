/*
 * Exposes the views of the delegate_profile_progressbar layout: a QuProgressbar and two text views
 * inside a ConstraintLayout root. The inflate methods produce the root and pass it to bind. bind
 * resolves progress_bar, tv_title and tv_used in that order and returns a holder for them, or
 * throws if any is absent.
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

import cn.dralatia.android.quuikit.progressbar.QuProgressbar;
import cn.dralatia.filoink.R;

public final class DelegateProfileProgressbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuProgressbar progressBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsed;

  private DelegateProfileProgressbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuProgressbar progressBar, @NonNull TextView tvTitle, @NonNull TextView tvUsed) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
    this.tvUsed = tvUsed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateProfileProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegateProfileProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent is used only while inflating. The addView below attaches the root only when
    // attachToParent is true, and it needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.delegate_profile_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateProfileProgressbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      // The found view must be a QuProgressbar or a subclass of it. Otherwise the cast throws
      // ClassCastException rather than the missing-view error below.
      QuProgressbar progressBar = (QuProgressbar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // This id comes from com.dralatia.gdzd.R.
      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // If progress_bar and tv_title resolve but tv_used does not, id equals R.id.tv_used at the
      // break, and the message names tv_used.
      id = R.id.tv_used;
      TextView tvUsed = (TextView) rootView.findViewById(id);
      if (tvUsed == null) {
        break missingId;
      }

      return new DelegateProfileProgressbarBinding((ConstraintLayout) rootView, progressBar,
          tvTitle, tvUsed);
    }
    // A resource id that the view's resources cannot resolve to a name would make getResourceName
    // itself throw, before the intended exception is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
