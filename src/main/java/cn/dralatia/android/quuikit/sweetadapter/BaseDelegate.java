package cn.dralatia.android.quuikit.sweetadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Creates and binds the rows of a SweetAdapter for the items it accepts.
 * <p>
 * Written in Java so that Kotlin subclasses may declare the lists either as List or as
 * MutableList&lt;out ...&gt;; both override these methods.
 */
public abstract class BaseDelegate {

    public abstract boolean isForViewType(@NonNull List<? extends ItemVO> items, int position);

    @NonNull
    public abstract View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    /**
     * Called once for each new holder, before its first bind; does nothing unless overridden.
     */
    public void onCreateHolder(@NonNull SweetAdapter.VH holder, @NonNull List<? extends ItemVO> items) {
    }

    /**
     * payloads is empty for a full bind.
     */
    public abstract void onBindHolder(
            @NonNull List<? extends ItemVO> items,
            @NonNull SweetAdapter.VH holder,
            int position,
            @NonNull List<? extends Object> payloads
    );
}
