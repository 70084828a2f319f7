package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

/**
 * Binds the two strings of a TodayTab page; the source is the page's inflated view.
 */
public class TodayTab_ViewBinding implements Unbinder {
    public TodayTab_ViewBinding(TodayTab target, View source) {
        Context context = source.getContext();
        Resources res = context.getResources();
        target.stringSomethingWentWrong = res.getString(R.string.something_went_wrong);
        target.stringNoInternet = res.getString(R.string.no_internet_message);
    }

    @Override
    public void unbind() {
    }
}
