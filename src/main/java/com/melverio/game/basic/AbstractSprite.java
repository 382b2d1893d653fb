/*
 * Gives Sprite no-op defaults: never disappears, ignores setDisappear and remove, leaves getRect's
 * rectangle unchanged; subclasses supply draw.
 */
package com.melverio.game.basic;

import android.graphics.RectF;

public abstract class AbstractSprite implements Sprite {

    public boolean isDisappear() {
        return false;
    }

    public void setDisappear() {
        
    }

    public void remove(){
    	
    }
    
    public void getRect(RectF retRect) {
        
    }
}
