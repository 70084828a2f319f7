/*
 * Binds a KYCRegister screen's root layout and its error string; unbind clears the layout field
 * and throws if the binding was already cleared.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class KYCRegister_ViewBinding implements Unbinder {

    private KYCRegister target;

    public KYCRegister_ViewBinding(KYCRegister target) {
        this(target, target.getWindow().getDecorView());
    }

    public KYCRegister_ViewBinding(KYCRegister target, View source) {
        this.target = target;

        // Uses the same KycPage ID as the downline screen. It is the only view looked up here, and
        // if it is missing the constructor throws with the field name.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.KycPage,
                "field 'relativeLayout'", RelativeLayout.class);
        Context context = source.getContext();
        Resources res = context.getResources();

        target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
    }

    @Override
    public void unbind() {
        KYCRegister target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout = null;
    }
}
