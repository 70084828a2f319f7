/*
 * Connects CourierLogsDetailActivity's view fields and title string to views under a root view,
 * which is the window's decor view when only the activity is given. It also makes the logout text
 * and the floating button call logoutTapped and filterTapped. Each required lookup throws if its
 * id is missing from the layout. unbind reverses all of this once.
 */
package com.mirafen.app.vestigepos.pos.courier;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirafen.app.vestigepos.pos.R;

public class CourierLogsDetailActivity_ViewBinding implements Unbinder {
    private CourierLogsDetailActivity target;

    private View viewLogout;
    private View viewFab;

    public CourierLogsDetailActivity_ViewBinding(CourierLogsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CourierLogsDetailActivity_ViewBinding(final CourierLogsDetailActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.textNoRecord = Utils.findRequiredViewAsType(source, R.id.text_no_record, "field 'textNoRecord'", TextView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.categoryMenuTitle, "field 'textTitle'", TextView.class);
        View view;
        // The logout view is both a field and a click target, so it is found once, kept in view
        // for the listener, and then cast to TextView.
        target.textLogout = Utils.castView(view = Utils.findRequiredView(source, R.id.text_logout, "field 'textLogout' and method 'logoutTapped'"), R.id.text_logout, "field 'textLogout'", TextView.class);
        // Kept so unbind can remove the listener after the activity's field has been nulled.
        viewLogout = view;
        // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap
        // opens one logout dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.logoutTapped();
            }
        });

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // The button has no field, only a handler, so it is found without a cast.
        view = Utils.findRequiredView(source, R.id.fab, "method 'filterTapped'");
        viewFab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.filterTapped();
            }
        });

        Context context = source.getContext();
        // Read from resources at bind time, so the title is ready when onCreate sets it right
        // after binding.
        target.mOrderDetailsTitle = context.getResources().getString(R.string.order_details);
    }

    @Override
    public void unbind() {
        CourierLogsDetailActivity target = this.target;
        // target is nulled first, so a second unbind fails here instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.textNoRecord = null;
        target.textTitle = null;
        target.textLogout = null;

        target.progressBar = null;

        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewFab.setOnClickListener(null);
        viewFab = null;
    }
}
