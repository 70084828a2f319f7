/*
 * Wires a log-detail row's ViewHolder to its layout. The constructor looks up six text views and
 * the container by ID and stores them in the holder's fields. It hooks the container's tap to
 * containerClick and loads the next-date label string from the source view's resources. unbind
 * reverses the view and listener wiring, and it can run only once.
 */
package com.mirafen.app.vestigepos.pos.courier.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirafen.app.vestigepos.pos.R;

public class LogDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogDetailsAdapter.ViewHolder target;

  private View containerView;

  /**
   * source is the inflated row root. Every lookup is required, so a layout missing any of these
   * IDs fails here instead of leaving a null field to fail later during a bind.
   */
  public LogDetailsAdapter$ViewHolder_ViewBinding(final LogDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.textNextDate = Utils.findRequiredViewAsType(source, R.id.text_next_date, "field 'textNextDate'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.textRemarks = Utils.findRequiredViewAsType(source, R.id.text_remarks, "field 'textRemarks'", TextView.class);
    target.textRemarkLabel = Utils.findRequiredViewAsType(source, R.id.text_remark_label, "field 'textRemarkLabel'", TextView.class);
    target.textCommentLabel = Utils.findRequiredViewAsType(source, R.id.text_comment_label, "field 'textCommentLabel'", TextView.class);
    target.textComment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'textComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container, "field 'relativeContainer' and method 'containerClick'");
    target.relativeContainer = Utils.castView(view, R.id.container, "field 'relativeContainer'", RelativeLayout.class);
    // Kept so unbind can detach the listener after the holder's field has been cleared.
    containerView = view;
    // Debounced listener, so a tap that arrives while an earlier debounced click is still pending
    // is ignored instead of calling containerClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.containerClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.stringNextDate = res.getString(R.string.next_dt);
  }

  @Override
  public void unbind() {
    LogDetailsAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNextDate = null;
    target.textStatus = null;
    target.textRemarks = null;
    target.textRemarkLabel = null;
    target.textCommentLabel = null;
    target.textComment = null;
    target.relativeContainer = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
