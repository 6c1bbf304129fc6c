// Stand-in for the unserved Android Image Cropper library: the crop screen's image view; a finger drag selects the area to keep.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropShape {
        RECTANGLE
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF selection = new RectF();
    private float startX, startY;

    public CropImageView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x88000000);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    /**
     * Enabled, the image is zoomed to fill the view; otherwise it shows no larger than its own size.
     */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        setScaleType(autoZoomEnabled ? ScaleType.FIT_CENTER : ScaleType.CENTER_INSIDE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
        }
        selection.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                Math.max(startX, event.getX()), Math.max(startY, event.getY()));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selection.isEmpty())
            return;
        canvas.drawRect(0, 0, getWidth(), selection.top, shadePaint);
        canvas.drawRect(0, selection.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, selection.top, selection.left, selection.bottom, shadePaint);
        canvas.drawRect(selection.right, selection.top, getWidth(), selection.bottom, shadePaint);
        canvas.drawRect(selection, framePaint);
    }

    /**
     * The part of the image under the selection, or the whole image when nothing of it is selected.
     */
    public Bitmap getCroppedImage() {
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        if (selection.isEmpty())
            return bitmap;
        // view -> drawable coordinates, then drawable -> bitmap pixels
        RectF area = new RectF(selection);
        area.offset(-getPaddingLeft(), -getPaddingTop());
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        float scale = bitmap.getWidth() / (float) getDrawable().getIntrinsicWidth();
        toBitmap.postScale(scale, scale);
        toBitmap.mapRect(area);
        Rect rect = new Rect();
        area.round(rect);
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || rect.isEmpty())
            return bitmap;
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }
}
