/*
 * Connects a KYCDownlineActivity screen to its layout. The constructor looks up eight views by ID:
 * the root layout, the document-number error label, two KYC images, the document-number and
 * distributor ID and name inputs, and the document-type spinner. It casts each view to its
 * expected type and assigns it to the screen's field, then loads an error string. unbind nulls
 * those eight view fields and drops its own target, so a second call throws IllegalStateException.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class KYCDownlineActivity_ViewBinding implements Unbinder {

    private KYCDownlineActivity target;

    public KYCDownlineActivity_ViewBinding(KYCDownlineActivity target) {
        // Searches the whole window's decor view, so the activity's content view has to be set
        // first.
        this(target, target.getWindow().getDecorView());
    }

    public KYCDownlineActivity_ViewBinding(KYCDownlineActivity target, View source) {
        this.target = target;

        // Any missing ID or mismatched type throws at once with the field name in the message, so
        // the constructor does not return with a partly bound screen.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.KycPage,
                "field 'relativeLayout'", RelativeLayout.class);
        target.docNumErrLabel = Utils.findRequiredViewAsType(source, R.id.docNumErrLabel,
                "field 'docNumErrLabel'", TextView.class);
        target.imageview = Utils.findRequiredViewAsType(source, R.id.kycImageOne,
                "field 'imageview'", ImageView.class);
        target.imageview2 = Utils.findRequiredViewAsType(source, R.id.kycImageTwo,
                "field 'imageview2'", ImageView.class);
        target.documentNumberKyc = Utils.findRequiredViewAsType(source, R.id.documentNumberKyc,
                "field 'documentNumberKyc'", EditText.class);
        target.docTypeKyc = Utils.findRequiredViewAsType(source, R.id.docTypeKyc,
                "field 'docTypeKyc'", Spinner.class);
        target.distId = Utils.findRequiredViewAsType(source, R.id.distId, "field 'distId'",
                EditText.class);
        // distName is looked up under the distributorNameKYC ID, not an ID matching the field
        // name.
        target.distName = Utils.findRequiredViewAsType(source, R.id.distributorNameKYC,
                "field 'distName'", EditText.class);
        Context context = source.getContext();
        Resources res = context.getResources();

        // Resolved through the source view's context; unbind leaves this string in place because
        // it holds no view.
        target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
    }

    @Override
    public void unbind() {
        KYCDownlineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout = null;
        target.docNumErrLabel = null;
        target.imageview = null;
        target.imageview2 = null;
        target.documentNumberKyc = null;
        target.docTypeKyc = null;
        target.distId = null;
        target.distName = null;
    }
}
