/*
 * Wraps the activity_coin_invest layout, whose root is a LinearLayout, in a holder with one final,
 * non-null field per required child view. Both inflate overloads funnel into bind, so the lookups
 * and the failure on a missing view are the same whether the layout is freshly inflated or was
 * inflated elsewhere.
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
import cn.dralatia.filoink.account_module.invest.view.InvestComboView;
import cn.dralatia.filoink.account_module.invest.view.InvestUserInfoView;
import cn.dralatia.filoink.account_module.invest.view.PayMethodView;
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar;

import com.ruffian.library.widget.RTextView;

public final class ActivityCoinInvestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final InvestComboView combosInfoView;

  @NonNull
  public final RTextView payBtn;

  @NonNull
  public final PayMethodView payMethodsView;

  @NonNull
  public final InvestUserInfoView userInfoView;

  private ActivityCoinInvestBinding(@NonNull LinearLayout rootView, @NonNull FLAppBar appBar,
      @NonNull InvestComboView combosInfoView, @NonNull RTextView payBtn,
      @NonNull PayMethodView payMethodsView, @NonNull InvestUserInfoView userInfoView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.combosInfoView = combosInfoView;
    this.payBtn = payBtn;
    this.payMethodsView = payMethodsView;
    this.userInfoView = userInfoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoinInvestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoinInvestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below instead of by the inflater, so the returned view is always
    // the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_coin_invest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoinInvestBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Each id is assigned before its lookup, so after a break the variable holds exactly the id
    // that was not found; the lookups run in a fixed order and only the first missing one is
    // reported.
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.combosInfoView;
      InvestComboView combosInfoView = rootView.findViewById(id);
      if (combosInfoView == null) {
        break missingId;
      }

      id = R.id.payBtn;
      RTextView payBtn = rootView.findViewById(id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.payMethodsView;
      PayMethodView payMethodsView = rootView.findViewById(id);
      if (payMethodsView == null) {
        break missingId;
      }

      id = R.id.userInfoView;
      InvestUserInfoView userInfoView = rootView.findViewById(id);
      if (userInfoView == null) {
        break missingId;
      }

      return new ActivityCoinInvestBinding((LinearLayout) rootView, appBar, combosInfoView, payBtn,
          payMethodsView, userInfoView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it
    // throws Resources.NotFoundException instead if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
