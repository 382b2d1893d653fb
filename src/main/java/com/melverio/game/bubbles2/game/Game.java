/*
 * Runs one round of the bubble game: it builds the sprites for the chosen mode, plays a timed
 * three-two-one-go countdown, then draws the board each frame while passing touches to the Square
 * sprite. The constructor reads the mode from the launching intent and links Square, Tools and,
 * outside endless mode, GameOver through the location and status arrays it passes between them.
 * draw is called per frame; while _countingDown is true it also overlays the countdown, which
 * advances on game time and clears the flag after the last image. Scores come from Square and are
 * sent out through the handler in endGame.
 */
package com.melverio.game.bubbles2.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import com.melverio.game.basic.AbstractGame;
import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.BitmapSeries;
import com.melverio.game.basic.sound.SoundManager;
import com.melverio.game.bubbles2.R;
import com.melverio.game.bubbles2.global.Constants;
import com.melverio.game.bubbles2.sprite.Background;
import com.melverio.game.bubbles2.sprite.EndlessProgress;
import com.melverio.game.bubbles2.sprite.GameOver;
import com.melverio.game.bubbles2.sprite.ProgressBar;
import com.melverio.game.bubbles2.sprite.Square;
import com.melverio.game.bubbles2.sprite.TimeProgressBar;
import com.melverio.game.bubbles2.sprite.Tools;

import java.util.ArrayList;

public class Game extends AbstractGame{

    private long _bestScore;
    /**
     * The constructor replaces these with the arrays the sprites hand out, so the 63-slot
     * allocations here are only used until then.
     */
    private int _tools_location[] = new int[63];
    private int _color_location[] = new int[63];
    private Square.SquareStatus _square_status[] = new Square.SquareStatus[63];

    /**
     * -1 means no cell is remembered; whenCellTouched compares against it to ignore repeated
     * touches on the same cell.
     */
    private int _lastCell = -1;
    private Background _background;
    private Tools _tools;
    private Square _square;
    private ProgressBar _progressBar;
    private GameOver _gameOver;
    private TimeProgressBar _timeProgressBar;
    private EndlessProgress _endlessProgress;
    private int _game_mode;

    private static final int COUNT_DOWN_BITMAP_RESIDS[] = { BitmapFactory.COUNTDOWN_THREE,
            BitmapFactory.COUNTDOWN_TWO, BitmapFactory.COUNTDOWN_ONE, BitmapFactory.COUNTDOWN_GO };

    /**
     * The first countdown image shows until game time passes 1000, and each later one for a
     * further 900.
     */
    private final long _animaDelay = 1000;
    private final long _animaRadio = 900;
    private boolean _countingDown;
    private long _nextAnimaTime;
    private int _animaIndex;
    private int _count_down_bitmap[] = new int[COUNT_DOWN_BITMAP_RESIDS.length];

    private Bitmap _bg_begin_bitmap;
    private float countdownx;
    private float countdowny;
    private float cloudoffsetx;
    private float cloudoffsety;

    private final GameActivity _gameActivity;

    private Paint _paint;

    private BitmapSeries _countDownBitmapSeries;
    private float[] countdownOffset;
    // center to left-top
    
    public Game(GameActivity gameActivity, Handler handler) {
        super(gameActivity, handler);
        _countDownBitmapSeries = new BitmapSeries(gameActivity.getResources(), COUNT_DOWN_BITMAP_RESIDS);
        // Two entries per image, x then y, each holding minus half its size, so a bitmap drawn
        // after translating by them is centred; a 200x100 image gives -100 and -50, and because
        // the division is on ints an odd width of 201 also gives -100.
        int length = COUNT_DOWN_BITMAP_RESIDS.length * 2;
        countdownOffset = new float[length];
        for(int i = 0; i < length; i+=2) {
        	Bitmap bmp = _countDownBitmapSeries.getBitmap(i / 2);
        	countdownOffset[i] = -bmp.getWidth() / 2;
        	countdownOffset[i + 1] = -bmp.getHeight() / 2;
        }

        // Centre of the game area, where both the cloud and the countdown number are anchored.
        countdownx = (Constants.GAME_AREA_LEFT + Constants.GAME_AREA_RIGHT) / 2f;
        countdowny = (Constants.GAME_AREA_TOP + Constants.GAME_AREA_BOTTOM) / 2f;
        _bg_begin_bitmap = BitmapFactory.decodeResource(gameActivity.getResources(),
                BitmapFactory.BG_BEING);
        cloudoffsetx = -_bg_begin_bitmap.getWidth() / 2;
        // Centres the cloud backdrop on that point, shifted 8 pixels lower.
        cloudoffsety = -_bg_begin_bitmap.getHeight() / 2 + 8;


        _paint = new Paint();
        _paint.setColor(Color.rgb(254, 3, 66));
        _paint.setStyle(Paint.Style.STROKE);
        _paint.setAntiAlias(true);

        // Identity map from countdown step to bitmap index in the series.
        for(int i = 0; i < _count_down_bitmap.length; i ++){
            _count_down_bitmap[i] = i;
        }
        // Countdown starts at once, showing image 0 until the first deadline.
        _countingDown = true;
        _nextAnimaTime = _animaDelay;
        _animaIndex = 0;
        _gameActivity = gameActivity;

        // Defaults to action when the intent has no extra. Endless creates no GameOver, which is
        // why the calls below skip it for that mode.
        _game_mode = _gameActivity.getIntent().getIntExtra(Constants.GAME_MODE,
                Constants.GAME_MODE_ACTION);
        _background = new Background(_res, this, gameActivity);
        switch (_game_mode)
        {
        case Constants.GAME_MODE_ACTION:
            _progressBar = new ProgressBar(_res, this, gameActivity);
            _gameOver = new GameOver(_res, this, gameActivity);
        	break;
        case Constants.GAME_MODE_CLASSIC:
            _timeProgressBar = new TimeProgressBar(_res, this, gameActivity);
            _gameOver = new GameOver(_res, this, gameActivity);
        	break;
        case Constants.GAME_MODE_ENDLESS:
            _endlessProgress = new EndlessProgress(_res, this, gameActivity);
        	break;
        }
        if (_game_mode == Constants.GAME_MODE_ENDLESS) {
        	// This is a static flag, so it stays set for later games in the same process; this
        	// class never clears it.
        	Constants.NO_ICE = true;
        }
        _tools = new Tools(_res, this, gameActivity);
        _square = new Square(_res, this, gameActivity);

        // Each array is obtained from one sprite and handed to another, so Tools, Square and
        // GameOver all work on the same location and status data.
        _tools_location = _tools.getLocation();
        _square.setToolsLocation(_tools_location);
        _color_location =_square.getColorLocation();
        _tools.setColorLocation(_color_location);
        _square_status = _square.getSquareStatus();
        _tools.setSquareStatus(_square_status);
        if(_game_mode != Constants.GAME_MODE_ENDLESS){
            _gameOver.setColorLocation(_color_location);
            _gameOver.setToolsLocation(_tools_location);
        }

    }

    public Bitmap getCountDownBitmap(int index){
        return _countDownBitmapSeries.getBitmap(index);
    }

    @Override
    public void draw(Canvas canvas){
        // Both branches draw in the same order, background first and tools last, so later sprites
        // paint over earlier ones; the countdown branch adds the start animation on top.
        if(_countingDown){
            canvas.drawColor(Color.BLACK);
            _background.draw(canvas);
            switch (_game_mode)
        	{
        	case Constants.GAME_MODE_ACTION:
                _progressBar.draw(canvas);
                _gameOver.draw(canvas);
                break;
        	case Constants.GAME_MODE_CLASSIC:
                _timeProgressBar.draw(canvas);
                _gameOver.draw(canvas);
                break;
        	case Constants.GAME_MODE_ENDLESS:
                _endlessProgress.draw(canvas);
                break;
        	}
            _square.draw(canvas);
            _tools.draw(canvas);
            drawStartAnimation(canvas);
        }else{
            doClickDetect();

            canvas.drawColor(Color.BLACK);
            _background.draw(canvas);
            switch (_game_mode)
        	{
        	case Constants.GAME_MODE_ACTION:
                _progressBar.draw(canvas);
                _gameOver.draw(canvas);
                break;
        	case Constants.GAME_MODE_CLASSIC:
                _timeProgressBar.draw(canvas);
                _gameOver.draw(canvas);
                break;
        	case Constants.GAME_MODE_ENDLESS:
                _endlessProgress.draw(canvas);
                break;
        	}
            _square.draw(canvas);
            _tools.draw(canvas);
        }
    }

    private void doClickDetect(){

    }

    public void endGame(){
        // The score travels as the message's obj, boxed from the long that getScore returns, under
        // msg_game_over for the handler to act on.
        _handler.sendMessage(_handler.obtainMessage(R.id.msg_game_over , getScore()));
    }

    public long getScore(){
        // Refreshes _bestScore from Square on every call, so it holds the latest score rather than
        // a maximum.
        _bestScore = _square.getScore();
        return _bestScore;
    }






    @Override
    public void drawLoading(Canvas canvas) {
        _background.draw(canvas);
    }

    /**
     * Reset whenever the countdown steps, so each image plays its sound once.
     */
    private boolean _playSound = false;
    public void drawStartAnimation(Canvas canvas){
        // With the defaults, index 0 holds until game time exceeds 1000, index 1 until 1900, 2
        // until 2800 and 3 until 3700. The next step reaches 4, the series length, which ends the
        // countdown and skips drawing that frame. Only one step is taken per call, even if more
        // time has passed.
        long l = getGameTime();
        if(l > _nextAnimaTime){
            _animaIndex++;
            if(_animaIndex >= COUNT_DOWN_BITMAP_RESIDS.length){
                _countingDown = false;
                return;
            }
            _nextAnimaTime += _animaRadio;
            _playSound = false;
        }

        // The fourth image (index 3) plays the Go sound, and each of the three before it plays
        // Game_Start.
        if(_animaIndex == 3  && !_playSound){
            playSound(SoundManager.Type.Go);
            _playSound = true;
        }else if(!_playSound){
            playSound(SoundManager.Type.Game_Start);
            _playSound = true;
        }

        // Nested saves: the inner restore undoes the cloud offset so the number is positioned from
        // the centre, and the outer restore returns the canvas to its state before the animation.
        canvas.save();
        canvas.translate(countdownx, countdowny);
            canvas.save();
                canvas.translate(cloudoffsetx, cloudoffsety);
                canvas.drawBitmap(_bg_begin_bitmap, 0, 0, _paint);
            canvas.restore();
            canvas.translate(countdownOffset[_animaIndex * 2], countdownOffset[_animaIndex * 2 + 1]);
            canvas.drawBitmap(getCountDownBitmap(_count_down_bitmap[_animaIndex]), 0, 0, _paint);
        canvas.restore();
    }

    public void onClick(int location){
        // Clearing _lastCell lets a following touch on the same cell reach Square through
        // whenCellTouched again.
        _lastCell = -1;
        _square.setLeftTop(location);
        _square.checkColor(location);
    }

    public void whenCellTouched(int location) {
        // Fires once per entry into a cell, so a drag that stays on one cell triggers Square only
        // once.
        if(_lastCell != location) {
            _lastCell = location;
            _square.setLeftTop(location);
            _square.whenCellTouched(location);
        }
    }

    public int playSound(SoundManager.Type sound){
        return _gameActivity.playSound(sound);
    }
    public void shakeTrue(){
        // isShaking reads this same flag back from Square.
        _square.reSetColorLocationFlag(true);
    }
    public void vibrate(){
    	_gameActivity.vibrate();
    }
    public void stopPlay(int _startSoundId){
    	_gameActivity.stopPlay(_startSoundId);
    }
    public boolean isCountingDown() {
        return _countingDown;
    }
    public boolean isShaking() {
        return _square.isReSetColorLocationFlag();
    }
    public ArrayList<Square.SqurAnimation> getSqurAnimations() {
        return _square.getSqureAnimation();
    }
}
