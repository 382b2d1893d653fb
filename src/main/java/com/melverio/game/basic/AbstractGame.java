package com.melverio.game.basic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;

/**
 * the abstract game
 */
public abstract class AbstractGame implements CalcDrawable{
	
	private boolean _isGameStarted = false;
    private boolean _isGamePaused;
    private long _prevMarkForTotal;
    private long _totalGameTime;//totalTime
    private long _lastGameTime;//the time of last frame

    protected Resources _res;
    protected Handler _handler;
    
    private Paint _defaultPaint;
    
    /**
     * get default paint
     */
    public Paint getPaint(){
    	return _defaultPaint;
    }

    public AbstractGame(Context context, Handler handler) {

    	_res = context.getResources();

    	_handler = handler;
    	this._defaultPaint = new Paint();
    }

    /**
     * calculate the game for another frame
     */
    public synchronized boolean calc() throws InterruptedException {

        // The clock starts on the first calc, not in the constructor, so time spent before the
        // first frame is never counted.
        if (_isGameStarted == false) {
            _prevMarkForTotal = System.currentTimeMillis();
            _totalGameTime = 0;
            _isGameStarted = true;
        }

        while (_isGamePaused) {
            // wait() releases this monitor, so resume() can enter and wake this thread with
            // notifyAll.
            wait();
        }

        _lastGameTime = _totalGameTime;
        
        {
            long currentTime = System.currentTimeMillis();

            // Adds the wall time since the last mark, e.g. mark 1000 and now 1050 adds 50 ms.
            _totalGameTime += currentTime - _prevMarkForTotal;

            _prevMarkForTotal = currentTime;
        }

        return true;
    }

    /**
     * pause
     */
	public synchronized void pause() {
        _isGamePaused = true;
    }
	
    /**
     * resume
     */
    public synchronized void resume() {
        _isGamePaused = false;
        // Moves the mark to now so the time spent paused is not added to the game time.
        _prevMarkForTotal = System.currentTimeMillis();
        notifyAll();
    }   
     
    /**
     * check if game is paused
     */
    public synchronized boolean isPaused() {
    	return _isGamePaused;
    }
    
    /**
     * get total game time
     * @return	time in miliseconds
     */
    public long getGameTime() {
        return _totalGameTime < 0 ? 0 : _totalGameTime;
    }

    /**
     * the time last frame.
     * @return	time in miliseconds
     */
    public long getLastSpanTime() {
    	// This is clamped at zero because the wall clock can step backwards.
    	long time = _totalGameTime - _lastGameTime;
        return time < 0 ? 0 : time;
    }
    
    /**
     * speed up,  make faster
     * @param factor  a multiple of times
     */
    protected void speedUp(float factor){
    	// Stretches the last frame: with a 50 ms span and factor 2, 50 ms are added, so the frame
    	// counts as 100 ms. A factor below 1 takes time away.
    	_totalGameTime += (getLastSpanTime()*(factor-1));
    }
}
