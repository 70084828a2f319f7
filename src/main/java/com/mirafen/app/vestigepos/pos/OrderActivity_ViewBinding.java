/*
 * Binds OrderActivity's error text, root layout and form layout from the given view, and its two
 * message strings from resources; unbind clears the three views and allows only one call.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderActivity_ViewBinding implements Unbinder {
	private OrderActivity target;

	public OrderActivity_ViewBinding(OrderActivity target) {
		// Searches the window's decor view, so the activity's content layout must already be set,
		// otherwise the required lookups throw.
		this(target, target.getWindow().getDecorView());
	}

	public OrderActivity_ViewBinding(OrderActivity target, View source) {
		this.target = target;

		target.textErrorMessage = Utils.findRequiredViewAsType(source, R.id.text_error_message,
				"field 'textErrorMessage'", TextView.class);
		target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_root, "field 'relativeLayout'",
				RelativeLayout.class);
		target.relativeLayoutForm = Utils.findRequiredViewAsType(source, R.id.relativeLayoutForm,
				"field 'relativeLayoutForm'", RelativeLayout.class);

		Context context = source.getContext();
		Resources res = context.getResources();
		target.stringNoInternet = res.getString(R.string.no_internet_message);
		target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
	}

	@Override
	public void unbind() {
		OrderActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// The target is dropped before the fields are nulled, so a second unbind hits the check
		// above; the strings stay set.
		this.target = null;

		target.textErrorMessage = null;
		target.relativeLayout = null;
		target.relativeLayoutForm = null;
	}
}
