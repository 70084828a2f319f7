/*
 * Lets the user draw a signature with a finger and returns it as PNG bytes to the calling
 * activity. The pad view adds touch points to one Path, redraws it on each event, and tracks
 * whether any stroke has been drawn. Save refuses an empty pad with a toast. Otherwise it draws
 * the path onto a white bitmap the size of the pad, compresses it, puts the bytes in the result
 * intent and finishes. Clear resets both the path and the empty flag.
 */
package com.mirafen.app.vestigepos.pos.courier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirafen.app.vestigepos.pos.Constants;
import com.mirafen.app.vestigepos.pos.R;

import java.io.ByteArrayOutputStream;

/**
 * Signature pad for a delivered parcel. Save returns result SIGNATURE_CODE with the signature as
 * PNG bytes in the extra INTENT_SIGNATURE_IMAGE_ARRAY; Clear wipes the pad.
 */
public class CaptureSignatureActivity extends AppCompatActivity implements Constants {

    /**
     * Found in onCreate after setContentView, and used by both button handlers. The layout's
     * signature_pad view must therefore be a SignaturePad, or the cast fails.
     */
    private SignaturePad mSignaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caputer_signature);
        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        findViewById(R.id.button_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignaturePad.clear();
            }
        });
        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no movement still counts as empty, because only move and up events
                // clear the flag.
                if (mSignaturePad.isEmpty()) {
                    Toast.makeText(CaptureSignatureActivity.this, R.string.sign_before_saving, Toast.LENGTH_SHORT).show();
                    return;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 does not change the output.
                mSignaturePad.getSignature().compress(Bitmap.CompressFormat.PNG, 100, bytes);
                // SIGNATURE_CODE is passed as the result code instead of RESULT_OK, so the caller
                // has to test for that code.
                setResult(SIGNATURE_CODE, new Intent().putExtra(INTENT_SIGNATURE_IMAGE_ARRAY, bytes.toByteArray()));
                finish();
            }
        });
    }

    /**
     * Draws the strokes the finger makes.
     */
    public static class SignaturePad extends View {

        /**
         * Holds every stroke since the last clear. Each touch-down starts a new subpath with
         * moveTo, so separate strokes are not joined by a line.
         */
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mEmpty = true;

        public SignaturePad(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Down starts a stroke at the touch point. Move and up each add a straight segment to
            // the new point, so a drag becomes a polyline through the sampled points.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPath.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                mPath.lineTo(event.getX(), event.getY());
                mEmpty = false;
            }
            invalidate();
            // Returning true claims the gesture, so the later move and up events of that touch
            // reach this view.
            return true;
        }

        boolean isEmpty() {
            return mEmpty;
        }

        void clear() {
            mPath.reset();
            mEmpty = true;
            invalidate();
        }

        /** The strokes on white, the pad's size. */
        Bitmap getSignature() {
            // Math.max keeps each side at least 1, because createBitmap rejects a zero width or
            // height, which a view that has not been laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill goes first so the PNG gets an opaque background behind the black
            // strokes. Without it the bitmap would stay transparent.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
            return bitmap;
        }
    }
}
