/*
 * Custom view that reveals a foreground image from the bottom up to a progress level and draws a
 * scan bitmap along the top edge of the revealed part. start() begins a handler loop that changes
 * progress by 2 every 20 ms, bouncing between 0 and 100, and each step redraws the view. The
 * progress, run and raise fields are shared by that loop and onDraw. stop() ends the loop and
 * pushes progress far past 100.
 */
package com.melveto.systemtool.booster.toolbox.viewcpu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.mellefen.applock.R;

public class CpuCoolView extends View {

    Context mContext;
    private int scanWidth;

    Bitmap fgBitmap;
    Bitmap scanBitmap;
    BitmapShader fgShader;
    Matrix scanMatrix;

    Paint paint;
    int height = 0;
    int progress = 0;
    Handler handler;

    public CpuCoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CPU_coolview);

        handler = new Handler();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Attribute index 0 picks the foreground image, scaled to a 220 dp square; index 1 picks
        // the scan image, scaled to 220 dp wide at its own height.
        fgBitmap = BitMapUtils.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), a.getResourceId(0, R.drawable.ic_cool_down_circuit_board)), SysUtil.dptopx(mContext, 220), SysUtil.dptopx(mContext, 220));
        scanBitmap = BitMapUtils.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), a.getResourceId(1, R.drawable.animation02_01_bg)), SysUtil.dptopx(mContext, 220));
        a.recycle();
        // The shader maps the bitmap at view coordinates, so drawRect shows exactly the part of
        // the image that lies inside the rectangle.
        fgShader = new BitmapShader(fgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        scanMatrix = new Matrix();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view always takes the foreground bitmap's size.
        scanWidth = scanBitmap.getWidth();
        height = fgBitmap.getHeight();
        setMeasuredDimension(fgBitmap.getWidth(), height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setShader(fgShader);
        // Integer math sets the top edge. With height 440 and progress 40, the top is 440*60/100 =
        // 264, so the bottom 40% is shown.
        canvas.drawRect(0, height * (100 - progress) / 100, getRight(), height, paint);
        // Centres the scan bitmap horizontally, with its top on the same edge as the revealed
        // rectangle.
        scanMatrix.setTranslate((getWidth() - scanWidth) / 2, height * (100 - progress) / 100);
        canvas.drawBitmap(scanBitmap, scanMatrix, paint);
    }

    boolean run;
    boolean raise;

    public void start() {
        run = true;
        // raise starts false, so the first steps move from 40 down to 0 before turning upward.
        progress = 40;
        // A start on every resume keeps one loop, not one more each time.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 20);
    }

    public void stop() {
        run = false;
        // At 1000 the top edge becomes height*(-900)/100. The whole image is drawn, and the scan
        // bitmap is placed above the view.
        progress = 1000;
        postInvalidate();
        handler.removeCallbacks(runnable);
    }

    Runnable runnable = new ProgressRunnable();

    // Moves the scan line up and down between 0 and 100 percent while running
    class ProgressRunnable implements Runnable {

        @Override
        public void run() {
            if (run) {
                // The steps are even and the start value is 40, so progress lands exactly on 0 and
                // 100.
                if (progress == 0) {
                    raise = true;
                } else if (progress == 100) {
                    raise = false;
                }
                if (raise) {
                    progress = progress + 2;
                } else {
                    progress = progress - 2;
                }
                postInvalidate();
                // Reposts itself, and the chain stops once run is false or stop() removes the
                // pending callback.
                handler.postDelayed(runnable, 20);
            }

        }
    }
}
