/*
 * GL surface that shows the game. Both constructors cast the context to Start, so it must be
 * inflated by that activity. setGame must run before the first touch, because onTouchEvent
 * forwards every event to game.scene.onTouch. Key events pass straight through to GLSurfaceView.
 */
package com.game.fun2sh.rugbychallenge;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class VortexView extends GLSurfaceView {	
	
	public GameRenderer game;
	public Start activity=null;
	
	public VortexView(Context context, AttributeSet attrs) {
        
        super(context, attrs);
        activity=(Start)context;
        
	}
	public VortexView(Context context) {
        
        super(context);
        activity=(Start)context;
        
	}
	
	public void setGame(GameRenderer game)
	{
		this.game = game;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
	
		game.scene.onTouch(event);	
		
		// Returning true claims the whole gesture, so the following move and up events keep
		// arriving here.
		return true;
	}
}
