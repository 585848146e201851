/*
 * Answers the data binding library's layout lookups. Only dialog_huajie maps to a binding, built
 * from its single root view; every other lookup yields null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.galbedex.calendar.R;
import com.galbedex.calendar.databinding.DialogHuajieBinding;

/**
 * Maps layouts to their bindings for DataBindingUtil, written by hand where the data binding
 * compiler would generate it: dialog_huajie is the one bound layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return layoutId == R.layout.dialog_huajie ? new DialogHuajieBinding(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has several root views, so an array of roots never binds.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
