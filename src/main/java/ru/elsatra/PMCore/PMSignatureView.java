/*
 * Captures a finger-drawn signature as a single Path on a transparent TextView and exports it as
 * PNG bytes. Each touch event adds a line segment to the path and triggers a redraw. getPngImage
 * calls fit to scale and centre the path inside a 250-wide, 500-tall area, draws the view into a
 * bitmap of that size, and compresses it. Because fit transforms the path in place and may reduce
 * the stroke width, the signature on screen also changes after an export. clear empties the path
 * for a new capture.
 */
package ru.elsatra.PMCore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PMSignatureView extends TextView implements View.OnTouchListener {

    /**
     * Target bitmap size in pixels, 500 tall and 250 wide; fit scales the path to fit inside it.
     */
    private static final int DFAULT_SIGN_HEIGHT = 500;
    private static final int DFAULT_SIGN_WIDTH = 250;
    private Path path = null;
    private Paint paint = null;
    long lastTimeTapped = 0;


    public PMSignatureView(Context context) {
        this(context, null);
    }

    public PMSignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PMSignatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The view is focusable and is its own touch listener, so every touch on it reaches
        // onTouch.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);

        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Starting stroke width; fit lowers it to 2 once a signature has had to be shrunk.
        paint.setStrokeWidth(5);
        paint.setColor(Color.GRAY);
    }

    private void fit() {
        RectF rect = new RectF();
        path.computeBounds(rect, true);

        // unit is a margin equal to one fortieth of the shorter view side, added to the path
        // bounds before they are compared with the target. Both getters return int, so the
        // division truncates: a 600x400 view gives 10.
        float unit = Math.min(getWidth(), getHeight()) / 40;
        float bitmapWidth = rect.width() + unit;
        float bitmapHeight = rect.height() + unit;

        float xScale = (float) 1.0;
        float yScale = (float) 1.0;
        // Each axis gets a shrink factor only when its padded bounds exceed the target. For
        // example, a width of 500 plus a unit of 10 gives xScale = 250/510 ≈ 0.49.
        if (bitmapWidth > DFAULT_SIGN_WIDTH)
            xScale = DFAULT_SIGN_WIDTH / bitmapWidth;
        if (bitmapHeight > DFAULT_SIGN_HEIGHT)
            yScale = DFAULT_SIGN_HEIGHT / bitmapHeight;

        if (xScale < 1.0 || yScale < 1.0) {
            // The smaller factor is applied to both axes, so the signature keeps its aspect ratio.
            float scale = Math.min(xScale, yScale);
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            path.transform(m);
            paint.setStrokeWidth(2);
        }

        // Bounds are measured again after scaling, so the centring uses the final size.
        path.computeBounds(rect, true);
        bitmapWidth = rect.width();
        bitmapHeight = rect.height();

        // This offset moves the path so its bounds sit centred in the target area. For example,
        // left 30 and width 200 give dx = (250-200)/2 - 30 = -5.
        float dx = (DFAULT_SIGN_WIDTH - bitmapWidth) / 2 - rect.left;
        float dy = (DFAULT_SIGN_HEIGHT - bitmapHeight) / 2 - rect.top;
        Matrix m = new Matrix();
        m.setTranslate(dx, dy);
        path.transform(m);
    }

    /**
     * Decodes image bytes such as those returned by getPngImage; sign.length dereferences the
     * array, so a null argument throws.
     */
    public static Bitmap getBitmap(byte[] sign) {
        return BitmapFactory.decodeByteArray(sign, 0, sign.length);
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    @SuppressLint("WrongThread")
    public byte[] getPngImage() {
        // Returns null when nothing has been drawn, before fit can alter the path.
        if (isEmpty())
            return null;

        fit();

        Bitmap bitmap = Bitmap.createBitmap(DFAULT_SIGN_WIDTH, DFAULT_SIGN_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Renders the whole view onto the bitmap canvas: background, then the path through onDraw,
        // then the TextView content.
        draw(canvas);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // For PNG, which is lossless, the quality argument 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] byteArray = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    public boolean isEmpty() {
        return path.isEmpty();
    }

    /**
     * Replaces the path object itself, so later touches, clear and exports all work on the
     * supplied path.
     */
    public void set_path_test(Path path) {
        this.path = path;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The path is drawn before the TextView content, so any text appears over the strokes.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Any touch removes the hint, so the placeholder disappears once drawing begins.
        setHint(null);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN starts a new subpath, so separate strokes are not joined. Every event,
            // including the down event, then adds a line to the touch point.
            path.moveTo(x, y);
        }
        path.lineTo(x, y);

        invalidate();
        // Returning true consumes the event, so the move and up events of the same gesture keep
        // arriving.
        return true;
    }
}
