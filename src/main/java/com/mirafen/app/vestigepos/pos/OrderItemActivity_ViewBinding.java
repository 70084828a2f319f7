/*
 * Binds OrderItemActivity's root layout and total PV text view from the given view, plus its two
 * message strings from resources, and clears the two views on unbind.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderItemActivity_ViewBinding implements Unbinder {
	private OrderItemActivity target;

	public OrderItemActivity_ViewBinding(OrderItemActivity target) {
		// Uses the window's decor view as the search root, so call after setContentView or the
		// required lookups throw.
		this(target, target.getWindow().getDecorView());
	}

	public OrderItemActivity_ViewBinding(OrderItemActivity target, View source) {
		this.target = target;

		target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_root, "field 'relativeLayout'",
				RelativeLayout.class);
		target.textTotalPv = Utils.findRequiredViewAsType(source, R.id.text_total_pv, "field 'textTotalPv'", TextView.class);

		Context context = source.getContext();
		Resources res = context.getResources();
		target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
		target.stringNoInternet = res.getString(R.string.no_internet_message);
	}

	@Override
	public void unbind() {
		OrderItemActivity target = this.target;
		// A second unbind throws because target is nulled on the first; resource strings are not
		// cleared.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.relativeLayout = null;
		target.textTotalPv = null;
	}
}
