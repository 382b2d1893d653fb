/*
 * Draws a bitmap centred on (x,y) at a scale that steps one array entry per draw call. showInit,
 * detectClick and untouch only change the state and indexes; draw advances them and records the
 * scale it used, which detectClick reuses for the hit box. setScales must come before a draw in
 * INIT, CLICK or CLICKBACK, because draw reads both arrays directly.
 */
package com.melverio.game.bubbles2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

/**
 * Scaling button that moves one animation step per draw call. It grows through initscale, shrinks
 * through clickscale while pressed, and walks back when released.
 */
public class RockButton {
	
	public float scale = 1f;							// 图片当前的缩放值
	
	public int initindex = 0;							// 逐级放大的参数
	public float[] initscale;							// 逐级放大的函数数组
	
	public int clickindex = 0;							// 逐级缩小的参数
	public float[] clickscale;							// 逐级缩小的函数数组

	public ShowStatus status = ShowStatus.INIT;			// 记录当前的缩放状态变量
	
	public float x,y;									// 图片中心的位置
	public float halfwidth, halfheight;					// 图片长宽的一半，图片的放大基于其中点

	public Bitmap _picture;                             // 图片

	private Paint _paint;                               // 画笔
	
	public boolean debug;

	public int _id;

	public static enum ShowStatus{
		INIT,											// 初始逐渐放大
		CLICK,											// 单击时逐渐缩小但不恢复为最初大小
		CLICKBACK,										// 点击后逐渐缩小且最终恢复为最初大小
		NONE;											// 稳定不变
	}
	
	public RockButton(Resources res, int resId, Paint paint, int id){
		BitmapDrawable bd = (BitmapDrawable) res
				.getDrawable(resId);
		this._picture = bd.getBitmap();
		this._paint = paint;
		this._id = id;
		
		// Integer division is used here, so a 101-pixel-wide bitmap gives 50.
		halfwidth = _picture.getWidth() / 2 ;
		halfheight = _picture.getHeight() / 2 ;
	}
	
	public RockButton(Bitmap picture, Paint paint, int id){
		this._picture = picture;
		this._paint = paint;
		this._id = id;
		
		halfwidth = picture.getWidth() / 2 ;
		halfheight = picture.getHeight() / 2 ;
	}

	public void setPosition(float x, float y){
		this.x = x ;
		this.y = y ;
	}

	public void setScales(float[] initscale, float[] clickscale){
		this.initscale = initscale;
		this.clickscale = clickscale;
	}

	public boolean detectClick(float x, float y) {
		boolean retval = false;
		x = x - this.x;
		y = y - this.y;
		// The hit box uses the scale from the last draw, so a shrunken button is a smaller target.
		if (Math.abs(x) < halfwidth * scale && Math.abs(y) < halfheight * scale) {// 在该区域检测到点击区域的触摸状态则只需维持缩小状态就可以
			// From INIT or NONE the shrink restarts at entry 0. From CLICKBACK the index is kept,
			// so the shrink resumes from the size already reached.
			if(status == ShowStatus.CLICK) {
				status = ShowStatus.CLICK;
				
			}else if(status == ShowStatus.CLICKBACK){							// 如果是点击返回状态则将其变为点击状态即可
				status = ShowStatus.CLICK;
				
			}else{
				status = ShowStatus.CLICK;
				clickindex = 0;												// 给定初试点击参数
			}
			
			retval = true;
			
		} else {
			if (status == ShowStatus.CLICK) {
				status = ShowStatus.CLICK;
			}
		}

		return retval;
	}

	public void untouch(){
		if(status == ShowStatus.CLICK) {
			status = ShowStatus.CLICKBACK;
		}
	}

	public void draw(Canvas c) {
		c.save();
		c.translate(x,y);
		int index;
		float scale = 1f;
		switch(status){
		case INIT:
			index = initindex;
			if(index < 0){
				index = 0;
			}
			// Each draw shows the current entry and then advances. Past the end, the state becomes
			// NONE at scale 1: with 3 entries, draws 1 to 3 use entries 0 to 2 and the fourth draw
			// is at full size.
			if(index < initscale.length){
				scale = initscale[index];
				initindex ++;
			}else{
				scale = 1f;
				status = ShowStatus.NONE;
			}
			break;
		case CLICK:
			index = clickindex;
			if(index < 0){
				index = 0;
			}
			if(index < clickscale.length){
				scale = clickscale[index];
				clickindex ++;
			}else{
				// Once the array is used up, the last entry is held and clickindex stops growing.
				scale = clickscale[clickscale.length-1];
			}
			break;
		case CLICKBACK:
			// After a full press clickindex equals the length, so the first walk-back draw clamps
			// to the last entry. With length 3 the draws show entries 2, 2, 1 and 0, and then
			// index -1 gives NONE at scale 1.
			index = clickindex;
			if(index < 0){
				scale = 1f;
				status = ShowStatus.NONE;
			}else{
				if(index < clickscale.length){
					scale = clickscale[index];
				}else{
					scale = clickscale[clickscale.length-1];
				}
				clickindex --;
				
			}
			break;
		case NONE:
			scale = 1f;
			break;
		}

		this.scale = scale;
		// Scaling happens around (x,y) because the shift back by half the size comes after the
		// scale.
		c.scale(scale,scale);
		c.translate(-halfwidth,-halfheight);
		
		c.drawBitmap(_picture, 0,0, _paint);
		
		c.restore();
	}
	
	public void showInit() {
		
		status = ShowStatus.INIT;
		initindex = 0;
	}
	
	public boolean isStable(){
		return status == ShowStatus.NONE || 
		(status == ShowStatus.CLICK && clickindex >= clickscale.length);
	}

}
