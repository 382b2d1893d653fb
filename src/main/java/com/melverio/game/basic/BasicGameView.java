/*
 * SurfaceView that ties a BasicDrawThread's life to its surface. A thread starts on surfaceCreated
 * with the bound CalcDrawable and is interrupted and joined on surfaceDestroyed. bindCalcDrawable
 * must be called before the surface is created, since the thread receives the drawable only when
 * it starts.
 */
package com.melverio.game.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game's surface: while the surface exists a BasicDrawThread calculates and draws the bound
 * game on it.
 */
public class BasicGameView extends SurfaceView implements SurfaceHolder.Callback {

	private CalcDrawable _calcDrawable;
	private BasicDrawThread _thread;

	public BasicGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void bindCalcDrawable(CalcDrawable calcDrawable) {
		_calcDrawable = calcDrawable;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		_thread = new BasicDrawThread(getContext(), holder, _calcDrawable);
		_thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (_thread == null) {
			return;
		}
		_thread.interrupt();
		try {
			// Blocks until the thread ends, so nothing draws on the surface after this callback
			// returns.
			_thread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of dropping it.
			Thread.currentThread().interrupt();
		}
		_thread = null;
	}
}
