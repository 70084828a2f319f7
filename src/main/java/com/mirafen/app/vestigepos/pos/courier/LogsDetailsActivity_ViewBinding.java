/*
 * Connects LogsDetailsActivity's five view fields and its title string to views under a root view,
 * which is the window's decor view when only the activity is given. Each lookup throws if its id
 * is missing or the view has another type. No click handlers are set. unbind only nulls the
 * fields.
 */
package com.mirafen.app.vestigepos.pos.courier;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirafen.app.vestigepos.pos.R;

public class LogsDetailsActivity_ViewBinding implements Unbinder {
    private LogsDetailsActivity target;

    public LogsDetailsActivity_ViewBinding(LogsDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LogsDetailsActivity_ViewBinding(LogsDetailsActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.textNoRecord = Utils.findRequiredViewAsType(source, R.id.text_no_record, "field 'textNoRecord'", TextView.class);
        target.textLogDetailsTitle = Utils.findRequiredViewAsType(source, R.id.categoryMenuTitle, "field 'textLogDetailsTitle'", TextView.class);
        target.textLogNo = Utils.findRequiredViewAsType(source, R.id.text_log_no, "field 'textLogNo'", TextView.class);
        target.relativeLayoutLogNo = Utils.findRequiredViewAsType(source, R.id.relative_log_no, "field 'relativeLayoutLogNo'", RelativeLayout.class);

        Context context = source.getContext();
        // Resolved at bind time so onCreate can set the title immediately after binding.
        target.mLogsDetailsTitle = context.getResources().getString(R.string.logs_details);
    }

    @Override
    public void unbind() {
        LogsDetailsActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.textNoRecord = null;
        target.textLogDetailsTitle = null;
        target.textLogNo = null;
        target.relativeLayoutLogNo = null;
    }
}
