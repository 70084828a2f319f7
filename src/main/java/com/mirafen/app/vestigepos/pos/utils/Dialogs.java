/*
 * Builds a dialog with no title and the given layout, using colorOpaque as the window background.
 * The window is sized to the full screen width and to the height of its content. The caller shows
 * the dialog.
 */
package com.mirafen.app.vestigepos.pos.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.mirafen.app.vestigepos.pos.R;

public class Dialogs {
    public static Dialog getDialog(int resource, Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorOpaque);
        // The content is set after requestWindowFeature because Android requires window features
        // to be requested before content is added.
        dialog.setContentView(resource);

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        Window window = dialog.getWindow();
        wmlp.copyFrom(window.getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);
        wmlp.gravity = Gravity.CENTER;
        return dialog;
    }
}
