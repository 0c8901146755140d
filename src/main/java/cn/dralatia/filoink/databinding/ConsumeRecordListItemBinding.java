/*
 * Exposes the ten child views of the consume_record_list_item layout under a LinearLayout root: a
 * bottom divider, eight TextViews and an RTextView tvType. bind resolves them in field order, and
 * the constructor only receives them once all ten lookups succeed, so a built binding never holds
 * a null child. All ids come from this module's R. tv_operator is the only snake-case id, and it
 * is stored in the field tvOperator.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;

import com.ruffian.library.widget.RTextView;

public final class ConsumeRecordListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView tvCoinConsume;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDutation;

  @NonNull
  public final TextView tvEvidenceName;

  @NonNull
  public final TextView tvOperator;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvPlace;

  @NonNull
  public final RTextView tvType;

  /**
   * Parameter order mirrors bind's lookup order. Eight parameters share the TextView type, so
   * swapping two of them at the call in bind would still compile while wiring the wrong views.
   */
  private ConsumeRecordListItemBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomDivider, @NonNull TextView tvCoinConsume,
      @NonNull TextView tvCreateTime, @NonNull TextView tvDate,
      @NonNull TextView tvDutation, @NonNull TextView tvEvidenceName,
      @NonNull TextView tvOperator, @NonNull TextView tvOrderId, @NonNull TextView tvPlace,
      @NonNull RTextView tvType) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.tvCoinConsume = tvCoinConsume;
    this.tvCreateTime = tvCreateTime;
    this.tvDate = tvDate;
    this.tvDutation = tvDutation;
    this.tvEvidenceName = tvEvidenceName;
    this.tvOperator = tvOperator;
    this.tvOrderId = tvOrderId;
    this.tvPlace = tvPlace;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumeRecordListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumeRecordListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated against parent for its layout params but not attached by the inflater.
    // addView runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.consume_record_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumeRecordListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomDivider;
      // bottomDivider is taken as a plain View, so a view of any type with this id satisfies it;
      // only a null result fails.
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.tvCoinConsume;
      TextView tvCoinConsume = (TextView) rootView.findViewById(id);
      if (tvCoinConsume == null) {
        break missingId;
      }

      id = R.id.tvCreateTime;
      TextView tvCreateTime = (TextView) rootView.findViewById(id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = (TextView) rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDutation;
      TextView tvDutation = (TextView) rootView.findViewById(id);
      if (tvDutation == null) {
        break missingId;
      }

      id = R.id.tvEvidenceName;
      TextView tvEvidenceName = (TextView) rootView.findViewById(id);
      if (tvEvidenceName == null) {
        break missingId;
      }

      // This lookup uses the id tv_operator while the field is named tvOperator. Renaming that id
      // in the layout means changing this line too.
      id = R.id.tv_operator;
      TextView tvOperator = (TextView) rootView.findViewById(id);
      if (tvOperator == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = (TextView) rootView.findViewById(id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvPlace;
      TextView tvPlace = (TextView) rootView.findViewById(id);
      if (tvPlace == null) {
        break missingId;
      }

      id = R.id.tvType;
      // The cast requires the view with id tvType to be an RTextView or a subclass, or a
      // ClassCastException is thrown.
      RTextView tvType = (RTextView) rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      return new ConsumeRecordListItemBinding((LinearLayout) rootView, bottomDivider, tvCoinConsume,
          tvCreateTime, tvDate, tvDutation, tvEvidenceName, tvOperator, tvOrderId, tvPlace,
          tvType);
    }
    // Example: if tvDate is the first id not found, the lookups for bottomDivider, tvCoinConsume
    // and tvCreateTime have already succeeded. id holds tvDate's id, so the message names tvDate,
    // and the later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
