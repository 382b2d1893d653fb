/*
 * Wraps a view inflated from a layout id with no parent. It can become an activity's content or be
 * re-added to a view group, and callers route clicks to onClick through listenOnClick. The visible
 * flag tracks the last value set by setVisible.
 */
package com.melverio.game.bubbles2.game;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SwitchView implements View.OnClickListener{
	public View view = null;
	public int viewid = 0;
	protected boolean visible = false;
    public SwitchView(LayoutInflater flater,int viewid){
    	this.viewid = viewid;
    	view  = flater.inflate(viewid,null);
    }
    
    protected View findViewById(int id){
    	return view.findViewById(id);
    }
    
	public void onClick(View v) {
	}
	public void setCurrent(Activity activity){
		activity.setContentView(view);
	}
	
	/**
	 * Removing the view first means adding it cannot fail when it is already this group's child.
	 * The view moves to the end of the group and is drawn on top.
	 */
	public void setCurrent(ViewGroup view){
		view.removeView(this.view);
		view.addView(this.view);
	}
	
	public void listenOnClick(int id){
		findViewById(id).setOnClickListener(this);
	}
	
	public void listenOnClick(View view){
		view.setOnClickListener(this);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		
		if(visible)
		{
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE hides the view but keeps its space in the layout.
			view.setVisibility(View.INVISIBLE);
		}
		
	}
	
	
}
