/*
 * Connects an ItemsMenu screen to its views. The constructor finds the root layout and the
 * total-PV text view in the given view tree, stores them in the screen's fields and loads an error
 * string. unbind clears those view fields and can succeed only once.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ItemsMenu_ViewBinding implements Unbinder {

    private ItemsMenu target;

    public ItemsMenu_ViewBinding(ItemsMenu target) {
        // Searches the window's decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ItemsMenu_ViewBinding(ItemsMenu target, View source) {
        this.target = target;

        // Throws if the ID is absent or the view has another type, and the quoted field name
        // appears in that error message.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_root,
                "field 'relativeLayout'", RelativeLayout.class);
        target.textTotalPv = Utils.findRequiredViewAsType(source, R.id.text_total_pv,
                "field 'textTotalPv'", TextView.class);
        Context context = source.getContext();
        Resources res = context.getResources();

        target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
    }

    @Override
    public void unbind() {
        ItemsMenu target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout = null;
        target.textTotalPv = null;
    }
}
