package com.melverio.game.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.melverio.game.bubbles2.global.Constants;

/**
 * the thread to draw and calculate
 */
public class BasicDrawThread extends Thread {
    private long _lastFrameTime;
    private CalcDrawable _calcDrawable;
    private SurfaceHolder _holder;
    
    public static int soundCount = 0;      /// sound count for each frame

    /**
     * construct
     * @param context
     * @param holder
     * @param calcdraw
     */
    public BasicDrawThread(Context context, SurfaceHolder holder, CalcDrawable calcdraw) {
    	this._calcDrawable = calcdraw;
        _holder = holder;
    }

    @Override
    public void run() {
        try {
            // Runs until interrupted. The interrupt arrives as InterruptedException from sleep,
            // from wait() inside calc, or from the flag check.
            for (;;) {
                //keep at least 50 ms between frames
                sleepFixedTime(50);

                //calculate and draw
                this._calcDrawable.calc();
                drawScreen(_drawPlaying);
            }
        } catch (InterruptedException ex) {
            System.err.println("draw thread exit");
            // Leaves the game marked paused once no thread drives it.
            _calcDrawable.pause();
        }
    }


    /**
     * sleep at least given miliseconds
     * @param milis
     * @throws InterruptedException
     */
    private void sleepFixedTime(long milis) throws InterruptedException {
        long currentTime = System.currentTimeMillis();

        // Worked example: if the last frame was stamped 20 ms ago, this sleeps 30 ms more to reach
        // 50.
        if (currentTime - _lastFrameTime < milis) {
            Thread.sleep(milis - (currentTime - _lastFrameTime));
            _lastFrameTime = System.currentTimeMillis();
        } else {
            /* short sleep, then check the isInterrupted flag */
        	Thread.sleep(3);

            if (this.isInterrupted()) {
                throw new InterruptedException();
            }

            // The frame is already late, so it is stamped with the time taken before the short
            // sleep.
            _lastFrameTime = currentTime;
        }
    }

    private interface DrawScr {
        void draw(Canvas canvas);
    }

    private DrawScr _drawPlaying = new DrawScr() {
        public void draw(Canvas canvas) {
        	_calcDrawable.draw(canvas);
        }
    };

    /**
     * do the draw
     * @param drawImpl  draw actions
     */
    private void drawScreen(DrawScr drawImpl) {
        Canvas canvas = null;
        try {
 
            // lockCanvas may return null when the surface is not ready. That frame is then
            // skipped, but the loop keeps running.
            canvas = _holder.lockCanvas(null);
            synchronized (_holder) {
                if (canvas != null) {     
                	// All drawing is scaled by Constants.SCREEN_SCALE, so draw code works in
                	// unscaled coordinates.
                	canvas.scale(Constants.SCREEN_SCALE, Constants.SCREEN_SCALE);
                    drawImpl.draw(canvas);
                }
            }
        } finally {
            if (canvas != null) {
                // Done in finally so the locked canvas is posted back even if drawing throws.
                _holder.unlockCanvasAndPost(canvas);
            }
        }
        //reset the sound count
        soundCount = 0;
    }
}
