package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Cart-count badge for the cart icon's ic_badge layer: a red circle at the top right of its
 * bounds with the count in white. A count of "0" or an empty count draws nothing.
 */
public class BadgeDrawable extends Drawable {

    private final Paint mBadgePaint;
    private final Paint mTextPaint;
    private final Rect mTextBounds = new Rect();

    private String mCount = "";
    private boolean mWillDraw;

    public BadgeDrawable(Context context) {
        float textSize = context.getResources().getDimension(R.dimen.badge_text_size);

        mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBadgePaint.setColor(Color.RED);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the number shown; "0", null or empty hides the badge.
     */
    public void setCount(String count) {
        mCount = count == null ? "" : count.trim();
        mWillDraw = !TextUtils.isEmpty(mCount) && !"0".equals(mCount);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.width();
        float height = bounds.height();

        // The circle takes the top-right quarter of the icon, and grows to fit a longer count.
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTextBounds);
        float radius = Math.max(Math.min(width, height) / 4f,
                Math.max(mTextBounds.width(), mTextBounds.height()) / 2f + 2f);
        float centerX = bounds.right - radius - 1;
        float centerY = bounds.top + radius + 1;

        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);

        // The text is centred vertically on its own bounds.
        float textY = centerY + (mTextBounds.height() / 2f);
        canvas.drawText(mCount, centerX, textY, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mBadgePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBadgePaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
