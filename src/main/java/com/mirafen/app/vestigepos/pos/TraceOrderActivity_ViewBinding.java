/*
 * Fills TraceOrderActivity's fields from its inflated view: the required root layout and two
 * string resources. unbind may run only once; it clears only the layout field and throws if called
 * again.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the root layout and two strings of TraceOrderActivity.
 */
public class TraceOrderActivity_ViewBinding implements Unbinder {
    private TraceOrderActivity target;

    public TraceOrderActivity_ViewBinding(TraceOrderActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType puts the quoted field name into its error when the view is
        // missing or has another type.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_root, "field 'relativeLayout'", RelativeLayout.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.stringNoInternet = res.getString(R.string.no_internet_message);
        target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
    }

    @Override
    public void unbind() {
        TraceOrderActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The strings stay set, since they hold no view.
        target.relativeLayout = null;
    }
}
