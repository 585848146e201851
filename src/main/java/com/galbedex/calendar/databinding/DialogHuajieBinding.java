/*
 * Holds the views of dialog_huajie, looked up by id once when the binding is built;
 * DataBinderMapperImpl creates it for that layout. There are no variables and no observed fields,
 * so every binding hook does nothing.
 */
package com.galbedex.calendar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galbedex.calendar.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * The binding of dialog_huajie, written by hand where the data binding compiler would generate it:
 * the layout's views, and no binding expressions.
 */
public class DialogHuajieBinding extends ViewDataBinding {

    public final ImageView ivClose;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    /**
     * These two may be absent from the inflated layout, in which case findViewById leaves them
     * null.
     */
    @Nullable
    public final View layoutLock;
    public final ImageView ivLock;
    public final ShimmerLayout shimmerLayout;
    public final TextView btnWatchAd;
    public final TextView tvWatchAd;
    @Nullable
    public final View layoutHuajie;
    public final TextView tvContent;
    public final TextView tvClose;

    public DialogHuajieBinding(DataBindingComponent component, View root) {
        // The 0 declares no observable local fields, matching the constant false of onFieldChange.
        super(component, root, 0);
        ivClose = root.findViewById(R.id.iv_close);
        tvTitle = root.findViewById(R.id.tv_title);
        tvSubtitle = root.findViewById(R.id.tv_subtitle);
        layoutLock = root.findViewById(R.id.layout_lock);
        ivLock = root.findViewById(R.id.iv_lock);
        shimmerLayout = root.findViewById(R.id.shimmer_layout);
        btnWatchAd = root.findViewById(R.id.btn_watch_ad);
        tvWatchAd = root.findViewById(R.id.tv_watch_ad);
        layoutHuajie = root.findViewById(R.id.layout_huajie);
        tvContent = root.findViewById(R.id.tv_content);
        tvClose = root.findViewById(R.id.tv_close);
        // The root is tagged after the lookups, so DataBindingUtil can find this binding from the
        // root view.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is rejected, since the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, so executePendingBindings has no work here.
        return false;
    }
}
