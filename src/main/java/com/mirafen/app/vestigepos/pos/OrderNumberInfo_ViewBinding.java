/*
 * Binds OrderNumberInfo's root layout and its two message strings; the activity's ButterKnife.bind
 * call in onCreate, after setContentView, leads here, and unbind clears only the layout.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderNumberInfo_ViewBinding implements Unbinder {
	private OrderNumberInfo target;

	public OrderNumberInfo_ViewBinding(OrderNumberInfo target) {
		// The decor view is the search root, so the content layout must be in place first.
		this(target, target.getWindow().getDecorView());
	}

	public OrderNumberInfo_ViewBinding(OrderNumberInfo target, View source) {
		this.target = target;

		target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.activity_order_number_info,
				"field 'relativeLayout'", RelativeLayout.class);

		Context context = source.getContext();
		Resources res = context.getResources();
		target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
		target.stringNoInternet = res.getString(R.string.no_internet_message);
	}

	@Override
	public void unbind() {
		OrderNumberInfo target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Nulling target first makes any repeat unbind throw, and the two strings stay set.
		this.target = null;

		target.relativeLayout = null;
	}
}
