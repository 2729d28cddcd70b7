/*
 * Draws the game's screens each frame and routes touches, both chosen by the shared
 * SoundManager.gameState number. In play (gameState 5), drawPlaying draws the field and then calls
 * updateGameLogic. That method moves the tracks, players, kickers, the ball (bodyA) and the
 * power-ups kept in GameRenderer fields, and it switches gameState on goals, lost lives and game
 * over. onTouch passes events to a per-screen handler, which stores the button under the finger in
 * game.tickCounter and acts on ACTION_UP; the draw methods read tickCounter to enlarge and tint
 * that button. Screen changes set game.speedX to 30 and often speedY to 0.1, and the menu draw
 * methods shrink speedX and grow speedY each frame to slide and grow elements into place.
 */
package com.game.fun2sh.rugbychallenge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Toast;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps only frame counters and a per-player distance buffer of its own; positions, states,
 * scores, sprites and the touch highlight all live in the GameRenderer passed to the constructor,
 * so draw and onTouch act on the same object.
 */
public class SceneDrawer extends TexturedMesh 
{
	 /**
	  * Every method dereferences game without a null check, so the constructor's argument must be
	  * non-null before draw or onTouch runs.
	  */
	 GameRenderer game=null;
	 /**
	  * Counts draws since the last reset. Animation phases come from it: frameTimer/4 picks a
	  * sprite frame, and the cosine of frameTimer degrees makes the menus bob. The logo screen and
	  * gameState 14 also read it as a timer. It is reset to 0 when either of those hands over to
	  * the menu.
	  */
	 int frameTimer=0;
	 /**
	  * Shared by two users in drawPlaying: the countdown in gameState 11 steps it every frame, and
	  * power 3 steps it every fourth frame to pick an overlay frame. The life-lost setup and the
	  * start of powers 2 and 3 both set it to 0.
	  */
	 int spinCounter=0;
	 final int initialLimit=100;
	 float touchX=0.0f;
	 float touchY=0.0f;
	 /**
	  * One slot per player, filled by findReceiver. There are five slots, so players.length
	  * must not exceed 5.
	  */
	 float[]distances=new float[5];
	 public SceneDrawer(GameRenderer game){this.game=game;}
	 // Converts a screen pixel coordinate to the -1..1 GL range.
	 float normalizeX(float v){return (((v/SoundManager.screenWidth)-0.5f)*2.0f);} 		
	 /**
	  * Chooses a new holder; the countdown calls it when it reaches 1. Players in state 1 or 5 are
	  * left alone. Every other player is set back to state 0 and marked matched when its posX
	  * equals some kicker's posX exactly. The first unmatched one then becomes selectedIndex in
	  * state 1. If none qualifies, selectedIndex is not changed, and with an empty kickers array
	  * no state is reset.
	  */
	 void assignNextHolder()
	 {
		 for(int j=0;j<game.players.length;j++)
		 {
			 game.players[j].matched=false;
		 }
		 // The state reset sits inside the kicker loop, so it repeats once per kicker with the
		 // same result; the matched test compares floats with ==, so only exact equality counts.
		 for(int j=0;j<game.players.length;j++)
		 {
			 for(int k=0;k<game.kickers.length;k++)
			 {
			     if(game.players[j].state!=1&&game.players[j].state!=5)
			     {
			    	 if(game.players[j].posX==game.kickers[k].posX) game.players[j].matched=true;
			    	 game.players[j].state=0;
			     }
			 }
		 }
		 // Example: states {5, 0, 0} with player 1 matched give selectedIndex 2, since player 0 is
		 // skipped for state 5 and player 1 for being matched.
		 for(int j=0;j<game.players.length;j++)
		 {
		     if(game.players[j].state!=1&&game.players[j].state!=5&&!game.players[j].matched)
		     {
		    	game.selectedIndex=j;game.players[game.selectedIndex].state=1;
		    	break; 
		     }
		 }
	 }
	/**
	 * Moves player i (the holder, as updateGameLogic calls it) by its velocity and then advances
	 * the ball. bodyA.speedX is drawn and hit-tested as the ball's x coordinate and bodyA.position
	 * as its y, and the sign of bodyA.speedY gives its direction of travel.
	 */
	void stepHolderAndBall(int i)
	{
		if (!game.players[i].frozen&&game.players[i].state!=5)
		{
			// Frozen players and those in state 5 are moved by their own update instead. Here y is
			// clamped to -0.6..0.0, so the up control's 0.04 takes the holder from -0.6 to the 0.0
			// stop in 15 frames.
			game.players[i].posY+=game.players[i].velocity;
			if (game.players[i].posY>0.0f) game.players[i].posY=0.0f;
			if (game.players[i].posY<-0.6f) game.players[i].posY=-0.6f;
		}
		if(game.bodyA.speedX>-1.2f||game.bodyA.speedX<1.2f) game.bodyA.accelerate();		
		// A ball past x ±1.2 that still has a nonzero speedY has gone off the side, so a life is
		// lost and gameState 11 starts the countdown. speedY is set to 0 first, so this test fires
		// once per throw instead of on every frame.
		if ((game.bodyA.speedX<-1.2f||game.bodyA.speedX>1.2f)&& (game.bodyA.speedY != 0.0f))
		{
			game.bodyA.speedY=0.0f;
			SoundManager.gameState=11;game.lives--;clearPower();
		}
	}
	/**
	 * Per-frame entry point. frameTimer is incremented first, so the >80 and >100 tests count this
	 * frame. The join overlay is drawn last so it covers any screen.
	 */
	public void draw(GL10 gl)	
	{
		this.frameTimer++;
		switch(SoundManager.gameState)
		{				
			case 0:drawSprite(gl,game.logo,0.0f,0.0f);
			    // After 80 frames on the logo, theme music starts and the menu (gameState 3) takes
			    // over. speedX 30 starts the menu's slide-in, and frameTimer 0 restarts the menu's
			    // bob animation.
			    if(frameTimer>80){SoundManager.playMusic(GameRenderer.appContext,R.drawable.theme);SoundManager.gameState=3;game.speedX=30.0f;frameTimer=0;}
			    break;			
			case 3:drawMenu(gl);
				break;
			case 9:drawAboutMenu(gl);
				break;
			case 15:drawAchievements(gl);
				break;
			case 6:
			     // Level intro (gameState 6): one grass tile per track, stacked up from y -0.479
			     // by one tile height. Yard numbers 0, 5, 10, ... are drawn on both edges at the
			     // same heights, rotated 90 and 270 degrees.
			     float tileHeight=game.grass.getVertexHeight();
				 for(int i=0;i<game.tracks.length;i++) drawSprite(gl,game.grass,0,-0.479f+(i*tileHeight));
  			     drawSpriteSized(gl,game.startPatta,0.0f,-0.849f,1.2f,1.5f);
				 for(int i=0;i<game.tracks.length;i++)
				 {
					drawRotatedDigits(gl,i*5,-0.94f,-0.479f+(i*tileHeight)+0.10f,1,90);
					drawRotatedDigits(gl,i*5,0.94f,-0.479f+(i*tileHeight)+0.04f,1,270);				 
				 }
				  // levelText comes in from the left at x -speedX and the phase number from the
				  // right at x +speedX. Once speedX is at most 0.05 they rest at -0.1 and 0.12.
				  // When updateTransition doubles speedX again from 0.2, the same expressions
				  // carry them back out.
				  drawSpriteScaled(gl,game.levelText,game.speedX<=0.05f?-0.1f:-game.speedX,0.0f,1.2f);
	              drawBigDigits(gl,game.phase,game.speedX<=0.05f?0.12f:game.speedX,0.0f,1.0f,1.0f,0);
				  updateTransition();
				  break;
			case 14:
				 // For the first 100 frames a pointer crosses barImage, starting at x -0.32 and
				 // moving one hundredth of the bar's width per frame, so frame 50 puts it half a
				 // bar width right of -0.32. After that only the exit button is shown, and onTouch
				 // accepts it from the same frame count.
				 if(frameTimer>100) drawSprite(gl,game.exitButton,0.9f,0.9f);
				 else
				 {
					 drawSprite(gl,game.barImage,0.0f,-0.9f);
					 drawSprite(gl,game.pointerImage,(0.0f-0.32f)+frameTimer*(game.barImage.getVertexWidth()/100.f),-0.9f);					
				 }
				 break;
			case 11:
			// gameState 11 (the countdown after a lost life) and 5 (play) share one screen;
			// drawPlaying runs updateGameLogic only in 5 and the countdown only in 11.
			case 5: 
				    drawPlaying(gl);
			        break;
			case 8: drawGameOverMenu(gl);
					break;
			case 10:drawPauseMenu(gl);
					break;
			case 7:
				// Help screen: it is entered with speedY 0.1, so the text grows 0.1, 0.14, 0.196,
				// ... by ×1.4 per frame, passes 1 after seven frames and is then clamped to 1.
				drawSpriteScaled(gl,game.helpText,0.0f,0.0f,game.speedY);
				drawSpriteScaled(gl,game.backButton,0.88f,-0.88f,game.tickCounter==1?1.2f:game.speedY);
				if(game.speedY<1.0f)game.speedY*=1.4f;
				else game.speedY=1.0f;
				break; 				
			case 1: drawSprite(gl,game.exitButton,0.9f,0.9f); 				
				 	break;
			case 4: drawSettingsMenu(gl);
					break;
		}
		if(game.joinShown) drawJoinOverlay(gl);
	}
	/**
	 * Draws value's decimal digits with fontSprites, tinted and scaled, one digit every 0.6 of
	 * font1Sprites[0]'s width times scale. alignment 0 starts at x, 1 centres the number on x and
	 * 2 ends it at x; for 25 with digit width d, alignment 1 starts at x - d. A '-' maps to index
	 * -3 and is skipped, but it still takes its slot. drawPlaying uses this for the floating
	 * markers.
	 */
	void drawScoreDigits(GL10 gl,int value,float x,float y, float scale, float tint, int alignment)
	{
		 float digitWidth=0.60f*game.font1Sprites[0].getVertexWidth()*scale;
		 float numberWidth=(""+value).length();
		 if(alignment==1)x-=(digitWidth*numberWidth)*0.5f;	 
		 if(alignment==2) x=x-(numberWidth*digitWidth)*1.0f;
		 String test=""+value;
		 for(int i = 0; i < test.length(); i++)
		 { 
			 // Subtracting 48, the character code of '0', turns a digit character into glyph index
			 // 0..9.
			 int index = test.charAt(i)-48;			 
			 if(index>=0&&index<game.fontSprites.length)drawSpriteButton(gl,game.fontSprites[index],x+(digitWidth*i),y,scale,tint);
		 }				
	}	
	/**
	 * Same layout as drawScoreDigits at scale 1, but it draws font1Sprites untinted; the play
	 * screen's top row uses it for phase, lives, passCount and score.
	 */
	void drawAlignedDigits(GL10 gl,int value,float x,float y, int alignment)
	{
		 float digitWidth=0.60f*game.font1Sprites[0].getVertexWidth();
		 float numberWidth=(""+value).length();
		 if(alignment==1)x-=(digitWidth*numberWidth)*0.5f;	 
		 if(alignment==2) x=x-(numberWidth*digitWidth)*1.0f;
		 String test=""+value;
		 for(int i = 0; i < test.length(); i++)
		 { 
			 int index = test.charAt(i)-48;			 
			 if(index>=0&&index<game.font1Sprites.length)drawSprite(gl,game.font1Sprites[index],x+(digitWidth*i),y);
		 }				
	}
	/**
	 * alignment is not read. At 90° the string starts 0.9 widths per digit below y and steps
	 * upward; otherwise it steps downward from y. The bound uses font1Sprites.length, so
	 * font1Sprites480 needs at least that many entries.
	 */
	void drawRotatedDigits(GL10 gl,int value,float x,float y,int alignment,float angle)
	{
		// Steps are 0.6 of font1Sprites480[0]'s width. Worked case at 90 degrees: value 15 with
		// step d starts at y - 1.8d, so '1' sits at y - 1.8d and '5' at y - 0.8d, both below y.
		float digitWidth=0.60f*game.font1Sprites480[0].getVertexWidth();
		 String test=""+value;
		 for(int i = 0; i < test.length(); i++)
		 { 
			 int index = test.charAt(i)-48;
			 if(index>=0&&index<game.font1Sprites.length)
			 {
				 if(angle==90)
				 {
				     float numberWidth=(""+value).length();
				     float yTemp=y-(numberWidth*0.9f*digitWidth);
				     drawSpriteRect(gl,game.font1Sprites480[index],x,yTemp+(digitWidth*i),angle,0.0f,0.0f);
				  }
				  else drawSpriteRect(gl,game.font1Sprites480[index],x,y-(digitWidth*i),angle,0.0f,0.0f);					 
			     
			 }
		 }	
	}
	/**
	 * These four wrappers pass straight through to QuadMesh's draw, drawScaled, drawRotated and
	 * drawTinted.
	 */
	void drawSprite(GL10 gl,final QuadMesh planeImage, final float x, final float y)
	{
		planeImage.draw(gl,x,y);	 	 
	}
	void drawSpriteScaled(GL10 gl,QuadMesh planeImage, float x, float y, float scale_x)
	{
		planeImage.drawScaled(gl,x,y,scale_x,scale_x);
	}
	void drawSpriteSized(GL10 gl,final QuadMesh planeImage, final float x, final float y, float scale_x, float scale_y)
	{
		planeImage.drawScaled(gl,x,y,scale_x,scale_y);	 	 
	}
	void drawSpriteRect(GL10 gl,final QuadMesh planeImage, final float x, final float y, float angle, float centerX, float centerY)
	{
		planeImage.drawRotated(gl,x,y,angle,centerX,centerY);
	}	
	/**
	 * True when the distance between centres is strictly less than r1 + r2. For example, centres
	 * 0.1 apart with radii 0.1 and 0.05 hit, since 0.1 < 0.15.
	 */
	boolean circleHit(double x1,double y1,double r1,double x2,double y2,double r2){return ((float)Math.sqrt(((x1-x2)*(x1-x2))+((y1-y2)*(y1-y2)))<(r1+r2));}
	/**
	 * Box test: (x2, y2) hits when it lies within w + r of x1 and within h + r of y1, edges
	 * included. Touch handlers pass the button centre and half-size first, the normalized touch as
	 * (x2, y2) and r as slack. For example, a centre of 0.7 with w 0.3 and r 0.1 accepts x from
	 * 0.3 to 1.1.
	 */
	boolean rectHit(double x1,double y1,double w,double h,double x2,double y2,double r){return ((Math.abs(x2-x1)<=w+r)&&(Math.abs(y2-y1)<=h+r));}	
	/**
	 * Runs after every screen's touch handler, except while the join overlay is shown. Four boxes
	 * reach 0.4 from centres at (-0.7, 0), (0.7, 0), (0, -0.7) and (0, 0.7) and set
	 * activity.moveDirection to 3, 4, 1 and 2. A touch in none of them leaves it unchanged, and a
	 * later match overrides an earlier one.
	 */
	public boolean onTouchMenu(MotionEvent event)
	{		
		if(rectHit(-0.7f,0.0f,0.3f,0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.1f)) GameRenderer.activity.moveDirection=3;
		if(rectHit(0.7f,0.0f,0.3f,0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.1f)) GameRenderer.activity.moveDirection=4;		
		if(rectHit(-0.0f,-0.7f,0.3f,0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.1f)) GameRenderer.activity.moveDirection=1;
		if(rectHit(0.0f,0.7f,0.3f,0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.1f)) GameRenderer.activity.moveDirection=2;
		// Lifting the last finger clears moveDirection to 0, even when the lift point was inside a
		// box.
		if(event.getAction()==MotionEvent.ACTION_UP) GameRenderer.activity.moveDirection=0;
		return true;		
	}
	/**
	 * Flips the screen's downward y: pixel 0 maps to +1 and screenHeight to -1, so GL y grows
	 * upward.
	 */
	float normalizeY(float v){return (((v/SoundManager.screenHeight)-0.5f)*-2.0f);}	
	/**
	 * Marks the receiver for a pass in flight. Among players above y -0.7 in state 0 or 4, the
	 * closest one on the side the ball is heading gets state 4 and becomes selectedIndex.
	 * updateGameLogic calls this every frame; with bodyA.speedY at 0, neither branch matches and
	 * nothing changes.
	 */
	void findReceiver()
	{	
		// The starting limit is last frame's distance to the end player on the ball's side: index
		// 0 when moving left, the last index otherwise. The loop below has not yet overwritten
		// distances at this point. On the very first call all entries are 0, so only a distance of
		// exactly 0 passes.
		float maxDistance=game.bodyA.speedY<0?distances[0]:distances[game.players.length-1];
		for(int i=0;i<game.players.length;i++)
		{
			float diffX=game.players[i].posX-game.bodyA.speedX;
			float diffY=game.players[i].posY-game.bodyA.position;
			distances[i]=(float)Math.sqrt((diffX*diffX)+(diffY*diffY));
			// The distance is stored before the skips, so next frame's starting limit exists even
			// for players that are not eligible now.
			if(game.players[i].posY<=-0.7f) continue;
			if(game.players[i].state!=4&&game.players[i].state!=0) continue;
			// Moving left (speedY < 0) needs the player left of the ball; moving right needs the
			// player more than 0.05 to its right. Because of <=, a later index wins a tie. Every
			// player that lowers the limit is set to state 4, not only the last one.
			if(game.bodyA.speedX>game.players[i].posX&&game.bodyA.speedY<0&&distances[i]<=maxDistance)
			{
				maxDistance=distances[i];
				game.selectedIndex=i;
				game.players[i].state=4;
			}
			if(game.bodyA.speedX<(game.players[i].posX-0.05f)&&game.bodyA.speedY>0&&distances[i]<=maxDistance)
			{
				maxDistance=distances[i];
				game.selectedIndex=i;
				game.players[i].state=4;
			}			
		}		
	}
	/**
	 * Returns every player in state i to state 0; one below -0.7 is lifted to -0.6, inside the y
	 * range findReceiver accepts. updateGameLogic calls it with 5 when a power pushes or removes a
	 * kicker.
	 */
	void resetPlayersInState(int i)
	{
		for(int j=0;j<game.players.length;j++)
		{
			if(game.players[j].state==i) 
			{
				game.players[j].state=0;
				if(game.players[j].posY<-0.7f)game.players[j].posY=-0.6f;
			}
		}		
	}
	/**
	 * Main menu: the splash layers bob with |cos(frameTimer degrees)|, which repeats every 180
	 * frames. The title enters from the right at x -0.439 + speedX. The button row rises from y
	 * speedX - 1.15 until speedX falls to 0.05, then rests at -0.719.
	 */
	void drawMenu(GL10 gl)
	{	
		drawSprite(gl,game.splashImage,0.0f,0.0f);
		drawSpriteScaled(gl,game.splashText,(0.0f-0.439f)+game.speedX,0.379f,0.8f+Math.abs(0.1f*(float)Math.cos((double)Math.toRadians(frameTimer))));		
		drawSprite(gl,game.splashFace,0.16f,0.15f-Math.abs(0.07f*(float)Math.cos((double)Math.toRadians(frameTimer))));
		drawSpriteScaled(gl,game.splashBall,0.62f,0.19f+Math.abs(0.09f*(float)Math.cos((double)Math.toRadians(frameTimer))),0.95f);
		float gapX=0.28f;
		float startX=-0.869f;
		float startY=game.speedX<=0.05f?-0.719f:game.speedX-1.15f;
		float scaleTick=game.tickCounter==1?1.2f:1.0f;
		// Buttons 1 to 4 of tickCounter (play, settings, about, achievements) match the numbering
		// onTouchMainMenu assigns; the touched one is drawn at scale 1.2 with tint 0.45.
		drawSpriteButton(gl,game.playButton,startX,startY,scaleTick,game.tickCounter==1?0.45f:1.0f);		
		scaleTick=game.tickCounter==2?1.2f:1.0f;		
		drawSpriteButton(gl,game.settingIcon,startX+gapX,startY,scaleTick,game.tickCounter==2?0.45f:1.0f);
		scaleTick=game.tickCounter==3?1.2f:1.0f;
		drawSpriteButton(gl,game.aboutButton,startX+(2.0f*gapX),startY,scaleTick,game.tickCounter==3?0.45f:1.0f);
		scaleTick=game.tickCounter==4?1.2f:1.0f;
		drawSpriteButton(gl,game.achieveButton,startX+(3.0f*gapX),startY,scaleTick,game.tickCounter==4?0.45f:1.0f);
		// ×0.6 per frame takes speedX from 30 below 0.05 in 13 frames (30 × 0.6^13 ≈ 0.039).
		game.speedX*=0.6f;		
	}
	/**
	 * Same layout as drawScoreDigits, but it draws font1Sprites; the game-over screen uses it for
	 * the score and best score.
	 */
	void drawMenuDigits(GL10 gl,int value,float x,float y,float scale,float tint,int alignment)
	{
		 float digitWidth=0.60f*game.font1Sprites[0].getVertexWidth()*scale;
		 float numberWidth=(""+value).length();
		 if(alignment==1)x-=(digitWidth*numberWidth)*0.5f;	 
		 if(alignment==2) x=x-(numberWidth*digitWidth)*1.0f;
		 String test=""+value;
		 for(int i = 0; i < test.length(); i++)
		 { 
			 int index = test.charAt(i)-48;			 
			 if(index>=0&&index<game.font1Sprites.length)drawSpriteButton(gl,game.font1Sprites[index],x+(digitWidth*i),y,scale,tint);
		 }				
	}
	/**
	 * Callers pass scale 1.2 and tint 0.45 for the button under the finger, and 1.0 for both
	 * otherwise.
	 */
	void drawSpriteButton(GL10 gl,QuadMesh planeImage,float x,float y,float scale,float tint)
	{
		planeImage.drawTinted(gl,x,y,scale,tint);
	}
	/**
	 * The join overlay, while shown, takes every touch; otherwise onTouchMenu runs after the state
	 * handler.
	 */
	public boolean onTouch(MotionEvent event)
	{
		if(this.game.joinShown) return onTouchJoinOverlay(event);
		switch(SoundManager.gameState)
		{
			case  1: if(event.getAction()==MotionEvent.ACTION_UP) circleHit(0.9f,0.9f,0.11f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f);
					 break;
			case  3: onTouchMainMenu(event);
					 break;
			case  4: onTouchSettingsMenu(event);
					 break;
			case  9: onTouchAboutMenu(event);
			         break;
			case  5: onTouchPlaying(event);
			         break; 
			case  15:onTouchAchievements(event);
					 break;
			case  8: onTouchGameOver(event);
					 break;
			case  10:onTouchPauseMenu(event);
					 break;			
			// The exit button counts only on a release inside it after 100 frames, when draw has
			// started showing it. The menu is then entered the same way as after the logo.
			case 14: if(event.getAction()==MotionEvent.ACTION_UP &&frameTimer>100&&circleHit(0.9f,0.9f,0.11f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			         {
					 SoundManager.playMusic(GameRenderer.appContext,R.drawable.theme);SoundManager.gameState=3;
					 game.speedX=30.0f;
					 frameTimer=0;
					 }
				     break;
			// Help screen: the back button is highlighted while the finger is on it. Releasing on
			// it returns to settings (gameState 4) with speedX 30 and speedY 0.1, which replay
			// that screen's slide-in and growth. Releasing elsewhere only clears the highlight.
			case  7: this.game.tickCounter=0;
			     if(rectHit(0.88f,-0.88f,this.game.backButton.getVertexWidth()*0.5f,this.game.backButton.getVertexHeight()*0.5f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
				 {
					 this.game.tickCounter=1;
				 }
			     if(event.getAction()==MotionEvent.ACTION_UP)
				 {
			    	 if(this.game.tickCounter==1)
			    	 {
			    		 SoundManager.gameState=4;
						 this.game.speedX=30.0f;
						 this.game.speedY=0.10f;
			    	 }
					 this.game.tickCounter=0;
				 }
				 break;
			  
		}
		// onTouchMenu runs for every gameState, after the state's own handler.
		onTouchMenu(event);
		return true;		
	}
	 /**
	  * Main menu touch: four boxes 0.28 apart from x -0.869 at y -0.719, each 0.3 of playButton's
	  * size plus 0.05; the last matching box sets tickCounter 1 to 4. Each box's x is shifted by
	  * speedX, so while speedX is still large after entering the menu, the boxes lie off screen
	  * and taps miss.
	  */
	 boolean onTouchMainMenu(MotionEvent event)
	 {
		game.tickCounter=0;
		float gapX=0.28f;
	    float startX=-0.869f;
		for(int i=0;i<4;i++)
		{
			if(rectHit(game.speedX+startX+(gapX*i),-0.719f,game.playButton.getVertexWidth()*0.3f,game.playButton.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			{
				game.tickCounter=1+i; 
			} 
		}   
		// On release, 1 starts the level intro at phase 1 (sequenceStep 0, speedX 30, gameState 6,
		// driven by updateTransition). 2, 3 and 4 open settings, about and achievements, with
		// speedY 0.1 as the seed for their growth animations.
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			switch(game.tickCounter)
			{
			  case 1: game.sequenceStep=0;game.speedX=30;SoundManager.gameState=6;game.phase=1;break;
			  case 2: game.speedX=30;game.speedY=0.1f; SoundManager.gameState=4;break;
		      case 3: game.speedX=30;game.speedY=0.1f; SoundManager.gameState=9;break;
			  case 4: SoundManager.gameState=15;game.speedX=30;game.speedY=0.1f;break;			
			}
			// Sounds stop only when a release landed on a button; tickCounter is cleared in any
			// case so the highlight goes away.
			if(game.tickCounter>0) SoundManager.stopAllSounds();
			game.tickCounter=0;
		}	 
		return true;
	 }
	 /**
	  * Inverse of normalizeX and normalizeY, truncated to whole pixels: x -1 maps to 0, x 0 to
	  * half the width, and y +1 to pixel row 0. Used to aim bombs in pixel space.
	  */
	 int toScreenX(float v){return (int)(((1.0f+v)*SoundManager.screenWidth)/2.0f);}
	 int toScreenY(float v){return (int)(((1.0f-v)*SoundManager.screenHeight)/2.0f);} 
	 /**
	  * Level intro, driven by sequenceStep. While sequenceStep is 0, speedX decays by ×0.4 (30 drops
	  * below 0.05 in 7 frames), then resetRound runs exactly once because sequenceStep moves on
	  * straight after it. sequenceStep then counts one per frame as a hold. At 20, speedX restarts at
	  * 0.2 and doubles per frame (0.4, 0.8, 1.6, 3.2), and going over 2 starts play.
	  */
	 void updateTransition()
	 {	
		 if(game.speedX>0&&game.sequenceStep==0)
		 {
			 game.speedX*=0.4f;
		 }
		 if(game.speedX<0.05f)
		 {
			 // The first frame below 0.05 while sequenceStep is 0 calls resetRound; the increment
			 // right after keeps it from running again.
			 if(game.sequenceStep==0) game.resetRound();
			 if(game.sequenceStep==20) game.speedX=0.2f;
			 game.sequenceStep++;
		 }
		 if(game.sequenceStep>20)
		 {
			 game.speedX*=2.0f;
			 if(game.speedX>2.0f)
			 {
				 // Play music resumes only when musicEnabled. gameState 5 stops draw from calling
				 // this method and makes drawPlaying run updateGameLogic.
				 if(SoundManager.musicEnabled) SoundManager.playBackgroundMusic(GameRenderer.appContext,R.drawable.theme);
				 else SoundManager.stopAllSounds();
				 SoundManager.gameState=5;
			 }
		 }
	 }
	 /**
	  * About screen: the background grows from speedY × 1.5, and the header bar and title slide in
	  * from opposite sides. Six buttons land at x -0.59 + k × 0.225 for k 0 to 5, the positions
	  * onTouchAboutMenu tests. The first three enter from the left and the last three from the
	  * right; below speedX 0.02 they snap into place.
	  */
	 void drawAboutMenu(GL10 gl)
	 {
		 drawSprite(gl,game.splashImage,0.0f,0.0f);
		 drawSpriteScaled(gl,game.splashText,(0.0f-0.439f)+game.speedX,0.379f,0.8f+Math.abs(0.1f*(float)Math.cos((double)Math.toRadians(frameTimer))));		
		 drawSprite(gl,game.splashFace,0.16f,0.15f-Math.abs(0.07f*(float)Math.cos((double)Math.toRadians(frameTimer))));
		 drawSpriteScaled(gl,game.splashBall,0.62f,0.19f+Math.abs(0.09f*(float)Math.cos((double)Math.toRadians(frameTimer))),0.95f);
		 drawSpriteScaled(gl,game.background,0.0f,0.0f,game.speedY<1.0f?game.speedY*1.5f:1.0f);
		 drawSprite(gl,game.uiBar,game.speedX<0.02f?0.0f:game.speedX-0.20f,0.539f);
		 drawSprite(gl,game.aboutImage,game.speedX<0.02f?0.0f:-game.speedX+0.20f,0.539f);
		 drawSprite(gl,game.aboutText,0.0f,game.speedX<0.02f?-0.05f:game.speedX-0.20f);
		 float offsetY=-0.59f;
		 float diff=0.225f;
		 float scale=game.tickCounter==1?1.2f:1.0f;
		 float responde=game.tickCounter==1?0.45f:1.0f;
		 // offsetY holds an x coordinate here; with speedX 30 it is -30.44, far off the left edge.
		 offsetY=game.speedX<0.02f?-0.59f:-game.speedX+(-0.59f)+0.15f;
		 drawSpriteButton(gl,game.backButton,offsetY+(0*diff),-0.719f,scale,responde);
		 scale=game.tickCounter==2?1.2f:1.0f;
		 responde=game.tickCounter==2?0.45f:1.0f;
		 offsetY=game.speedX<0.02f?-0.59f:-game.speedX+(-0.59f)+0.15f;
		 drawSpriteButton(gl,game.shareButton,offsetY+(1*diff),-0.700f,scale,responde);
		 scale=game.tickCounter==3?1.2f:1.0f;
		 responde=game.tickCounter==3?0.45f:1.0f;
		 offsetY=game.speedX<0.02f?-0.59f:-game.speedX+(-0.59f)+0.15f;
		 drawSpriteButton(gl,game.moreButton,offsetY+(2*diff),-0.700f,scale,responde);
		 scale=game.tickCounter==4?1.2f:1.0f;
		 responde=game.tickCounter==4?0.45f:1.0f;
		 offsetY=game.speedX<0.02f?-0.59f+(3*diff):game.speedX+(-0.59f)-0.15f+(4*diff);
		 drawSpriteButton(gl,game.facebookButton,offsetY,-0.700f,scale,responde);
		 scale=game.tickCounter==5?1.2f:1.0f;
		 responde=game.tickCounter==5?0.45f:1.0f;
		 offsetY=game.speedX<0.02f?-0.59f+(4*diff):game.speedX+(-0.59f)-0.15f+(5*diff);
		 drawSpriteButton(gl,game.googlePlusButton,offsetY,-0.700f,scale,responde);
		 scale=game.tickCounter==6?1.2f:1.0f;
		 responde=game.tickCounter==6?0.45f:1.0f;
		 offsetY=game.speedX<0.02f?-0.59f+(5*diff):game.speedX+(-0.59f)-0.15f+(6*diff);
		 drawSpriteButton(gl,game.rateButton,offsetY,-0.700f,scale,responde);
		 if(game.speedY<1.0f)game.speedY*=1.3f;
		 if(game.speedY>1.0f)game.speedY=1.0f;		 
		 // ×0.55 per frame brings speedX from 30 below 0.02 in 13 frames (30 × 0.55^13 ≈ 0.013),
		 // which is when every element snaps to its rest position.
		 if(game.speedX>0.0f) game.speedX*=0.55f;		 
	 }
	 /**
	  * Like drawScoreDigits, but it uses bigFontSprites for both glyphs and spacing; it draws the
	  * intro's level number and the countdown digits.
	  */
	 void drawBigDigits(GL10 gl,int value,float x,float y,float scale,float tint,int alignment)
	 {
		 float digitWidth=0.60f*game.bigFontSprites[0].getVertexWidth()*scale;
		 float numberWidth=(""+value).length();
		 if(alignment==1)x-=(digitWidth*numberWidth)*0.5f;	 
		 if(alignment==2) x=x-(numberWidth*digitWidth)*1.0f;
		 String test=""+value;
		 for(int i = 0; i < test.length(); i++)
		 { 
			 int index = test.charAt(i)-48;			 
			 if(index>=0&&index<game.bigFontSprites.length)drawSpriteButton(gl,game.bigFontSprites[index],x+(digitWidth*i),y,scale,tint);
		 }				
	 }
	 /**
	  * About screen touch: six boxes at x speedX - 0.59 + i × 0.225, the first at y -0.719 and the
	  * rest at -0.7, sized from facebookButton; the last match sets tickCounter 1 to 6. A release
	  * returns to the menu with theme music, shares the game, or opens one of four outside pages.
	  */
	 boolean onTouchAboutMenu(MotionEvent event)
	 {
		game.tickCounter=0;
		float offset=-0.59f;
		float gap=0.225f;
		for(int i=0;i<6;i++)
		{
			if(rectHit(game.speedX+offset+(i*gap),i==0?-0.719f:-0.7f,game.facebookButton.getVertexWidth()*0.3f,game.facebookButton.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			{
				game.tickCounter=1+i; 
			} 
		}    
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			switch(game.tickCounter)
			{
			  case 1: game.speedX=30; SoundManager.gameState=3;SoundManager.playMusic(GameRenderer.appContext,R.drawable.theme);break;
			  case 2: shareGame();break;
			  case 3: openDeveloperPage();break;
			  case 4: openFacebook();break;
			  case 5: openGooglePlus();break;
			  case 6: openMarket();break;
			}
			game.tickCounter=0;
		}
		return true;
	 }
	 /**
	  * One step of play, run from drawPlaying only in gameState 5, after that frame is drawn. It
	  * scrolls and recycles the field and steps the scenery. Per player it handles catches, goals
	  * and respawns. It then applies power hits, tackles and interceptions, moves the holder and
	  * ball, picks a receiver, moves kickers, and advances markers and the active power. Last it
	  * checks game over, life loss, best score and achievements. A step that sets gameState 6 or
	  * 11 does not end the frame; the later steps still run.
	  */
	 void updateGameLogic()
	 {
		 // trackTimers, which hold the yard numbers, move by SoundManager.gravity each frame.
		 for(int i = 0; i < game.tracks.length; i++) game.tracks[i].step();
		 for(int i = 0; i < game.trackTimers.length; i++) game.trackTimers[i].position+=SoundManager.gravity;
		 for(int i = 0; i < game.tracks.length; i++) 
		 {
			 // A tile wholly below the view (under -1 minus half a tile) is moved one tile height
			 // above tile i-1, and tile 0 above the last tile. The array order is therefore the
			 // stacking order, and the field loops without end.
			 if(game.tracks[i].position<-1.0f-(game.grass.getVertexHeight()*0.5f))
			 {
				 if(i==0) game.tracks[i].position=game.tracks[game.tracks.length-1].position+game.grass.getVertexHeight(); 
				 else game.tracks[i].position=game.tracks[i-1].position+game.grass.getVertexHeight();
				 // Each recycled tile gets the next trackTimers slot in turn and a yard value of
				 // (counter - 1) × 5, mirrored above 50 as 100 minus that value. Counters 1, 11,
				 // 12 and 21 give 0, 50, 45 and 0.
				 SoundManager.counter++;
				 int timerIndex=(SoundManager.counter-1)%game.trackTimers.length;
				 int timerVal=(SoundManager.counter-1)*5;
				 timerVal=timerVal>50?100-timerVal:timerVal;
				 game.trackTimers[timerIndex].setIndexAndPos(timerVal,game.tracks[i].position);
				 // Yard value 0 places bodyB (drawn as endPatta) 0.1 below the new tile, and 50
				 // places bodyD (drawn as rugbyLogo) 0.25 below it, both moving at gravity.
				 if(game.trackTimers[timerIndex].index==0) game.bodyB.assignPosAndVel(game.tracks[i].position-0.1f,SoundManager.gravity);				 
				 if(game.trackTimers[timerIndex].index==50) game.bodyD.assignPosAndVel(game.tracks[i].position-0.25f,SoundManager.gravity);				 
			 }
		 }
		 // Scenery bodies stop stepping once below -1.3, so they wait off screen until placed
		 // again.
		 if(game.bodyC.position>-1.3f) game.bodyC.step();
		 if(game.bodyB.position>-1.3f) game.bodyB.step();
		 if(game.bodyD.position>-1.3f) game.bodyD.step();
	     for (int i = 0; i < game.players.length; i++)
	     {
			// Frozen players and those in state 5 move by their own update; otherwise the holder
			// moves in stepHolderAndBall.
			if (game.players[i].frozen || (game.players[i].state==5)) game.players[i].update();
			// Catch: only players in state 0 or 4 can catch, so the thrower in state 2 or 3 never
			// catches its own pass. The catcher becomes the state-1 holder, passCount rises and
			// score gains phase × 5 (15 in phase 3). A marker shows that amount, and the ball is
			// parked at 100, outside the view.
			if (rectHit(game.players[i].posX,game.players[i].posY,game.playerFrames[0][0].getVertexWidth()*0.35f,game.playerFrames[0][0].getVertexHeight()*0.35f,game.bodyA.speedX,game.bodyA.position,0.05f))if(game.players[i].state==0||game.players[i].state==4)
			{
				SoundManager.playPointSound(GameRenderer.appContext,R.drawable.point);
			    game.selectedIndex=i;game.players[game.selectedIndex].state=1;
			    game.passCount++;
			    game.score+=(game.phase*5);
			    game.markers[i].spawn(game.players[i].posX,game.players[i].posY,0.02f,1.0f);
			    game.bodyA.setState(100.0f,100.0f,0.0f);
			    // A collected power (meterA.alive) is spent on the first catch after pickup.
			    // meterA.bounces takes SoundManager.randomInt(1, 4) and becomes the active power.
			    // alive is cleared at the end, so one pickup gives one power.
			    if(game.meterA.alive)
			    {
			       game.meterA.bounces=SoundManager.randomInt(1,4);
			   	   switch(game.meterA.bounces)
				   {
			         // Power 1 starts meterB at x 0 on the holder's row with velocity -gravity; it
			         // runs until meterB passes y 1.2 and is counted in pushCount.
			         case 1:SoundManager.playShieldSound(GameRenderer.appContext,R.drawable.shield_fx);
						 game.meterB.setPosition(0.0f,game.players[i].posY,-SoundManager.gravity);
						 game.pushCount++;						 						
					 break;
					 case 2:
					 case 3:
						 // Powers 2 and 3 restart meterA.timer and spinCounter, which time and
						 // animate them; 2 is counted in shieldCount and 3 in stopWatchCount.
						 if(game.meterA.bounces==2){SoundManager.playSparkSound(GameRenderer.appContext,R.drawable.spark_fx);game.shieldCount++;}
						 else{SoundManager.playTimeSound(GameRenderer.appContext,R.drawable.time_fx);game.stopWatchCount++;}
						 spinCounter=0;
						 game.meterA.timer=0;
					 break;
			         case 4:
			           // Power 4 launches one bomb per meters entry from the holder toward the
			           // kicker with the same index. This loop and the bomb-hit loop below each
			           // index one array with the other's counter, so meters and kickers must be
			           // the same length.
			           for(int k=0;k<game.meters.length;k++)
					   {
			        	   game.meters[k].posX=game.players[game.selectedIndex].posX;
			               game.meters[k].posY=game.players[game.selectedIndex].posY;
			        	   // atan2 works in pixel space, where y grows downward, so velocityY is
			        	   // negated back to GL's upward y. A kicker straight above gives -π/2,
			        	   // velocityX 0 and velocityY +0.06; the x and y speeds are scaled by
			        	   // 0.04 and 0.06.
			        	   game.meters[k].range=(float)Math.atan2(toScreenY(game.kickers[k].posY)-toScreenY(game.meters[k].posY),
						                                              toScreenX(game.kickers[k].posX)-toScreenX(game.meters[k].posX)
						                                             );
					       game.meters[k].velocityX=(float)(Math.cos(game.meters[k].range)*0.04f);
					       game.meters[k].velocityY=-(float)(Math.sin(game.meters[k].range)*0.06f);
					       game.meters[k].launch(game.meters[k].posX,game.meters[k].posY,game.meters[k].velocityX,game.meters[k].velocityY);
					   }
			         game.blastCount++;
					 break;
					 default:break;
				   }										 
			       game.meterA.alive=false;			    					
			    }
			}
			// A goal happens when the holder touches bodyB while bodyB is on screen, or when the
			// holder is above bodyB. Either one starts the next phase's intro (sequenceStep 0, speedX
			// 30).
			if(game.bodyB.position<1.0f&&game.bodyB.position>-1.0f)if(rectHit(game.bodyB.speedX,game.bodyB.position,game.endPatta.getVertexWidth()*0.35f,game.endPatta.getVertexHeight()*0.15f,game.players[i].posX,game.players[i].posY,game.playerFrames[0][0].getVertexHeight()*0.15f))if(game.players[i].state==1)
			{
				SoundManager.playGoalSound(GameRenderer.appContext,R.drawable.goal_win);
				SoundManager.gameState=6;game.phase++;game.speedX=30.0f;game.sequenceStep=0;
			}
			if(game.players[i].state==1&&game.players[i].posY>game.bodyB.position)
			{
				SoundManager.playGoalSound(GameRenderer.appContext,R.drawable.goal_win);
				SoundManager.gameState=6;game.phase++;game.speedX=30.0f;game.sequenceStep=0;
			}
			// A player that falls below -1.2 respawns in its column, x -0.7 + i × 0.35 (0.7 for i
			// = 4), at y -1.2 with velocity -1.1 × gravity.
			if(game.players[i].posY<-1.2f)
			{
				game.players[i].reset(-0.7f+(i*0.35f),-1.2f,-SoundManager.gravity*1.1f);				
			}
		 }
		 for(int i = 0; i < game.kickers.length; i++) 
		 {		
			// Power 1: meterB touching a kicker gives that kicker meterB's velocity and releases
			// every player in state 5.
			if(game.meterA.bounces==1)if(rectHit(game.meterB.posX,game.meterB.posY,game.power2Image.getVertexWidth()*0.4f,game.power2Image.getVertexHeight()*0.4f,game.kickers[i].posX,game.kickers[i].posY,game.opponents[0].getVertexHeight()*0.35f))
			{
				game.kickers[i].velocity=game.meterB.velocityY;							
				resetPlayersInState(5);
			}
		    for(int j = 0; j < game.players.length; j++)
		    {
			   // Power 2: a kicker touching any player's shield box is moved to x 10, outside the
			   // view, and state-5 players are released.
			   if(game.meterA.bounces==2)if(rectHit(game.players[j].posX,game.players[j].posY,game.power2Frames[0].getVertexWidth()*0.4f,game.power2Frames[0].getVertexHeight()*0.35f,game.kickers[i].posX,game.kickers[i].posY,game.opponents[0].getVertexHeight()*0.35f)) 
			   {
			    resetPlayersInState(5);				
				game.kickers[i].posX=10.0f;
			   }
		    }
		    // Power 4: bomb i touching kicker i removes that kicker and stops the bomb, so its
		    // explosion frames play where it hit.
		    if(game.meterA.bounces==4)if(rectHit(game.meters[i].posX,game.meters[i].posY,game.bombImage.getVertexWidth()*0.5f,game.bombImage.getVertexHeight()*0.5f,game.kickers[i].posX,game.kickers[i].posY,game.opponents[0].getVertexHeight()*0.45f)) 
		    {
			    resetPlayersInState(5);							
				game.kickers[i].posX=10.0f;
				game.meters[i].exploded=true;
			    game.meters[i].velocityX=game.meters[i].velocityY=0.0f;
			    SoundManager.playBombSound(GameRenderer.appContext,R.drawable.bomb_fx);
		    }
		 }
	     for(int i = 0; i < game.players.length; i++)
		 {
		     for(int j = 0; j < game.kickers.length; j++)
			 {
				// The check sits in the inner loop, so once this player is knocked into state 5,
				// the remaining kickers skip it.
				if(game.players[i].frozen||game.players[i].state==5) continue;
				if(rectHit(game.players[i].posX,game.players[i].posY,game.playerFrames[0][0].getVertexWidth()*0.2f,game.playerFrames[0][0].getVertexHeight()*0.2f,game.kickers[j].posX,game.kickers[j].posY,0.10f)) 
				{
					// The holder is tackled: state 6 draws the tackled image, the kicker goes to x
					// -100, and a life is lost into the countdown. Any other player is carried off
					// in state 5 at the kicker's velocity.
					if(game.players[i].state==1)
					{
						SoundManager.playFailSound(GameRenderer.appContext,R.drawable.user_fail);
						game.players[i].state=6;
						game.kickers[j].posX=-100.0f;
						SoundManager.gameState=11;game.lives--;clearPower();
					}
					else
					{
						 game.players[i].state=5;
						 game.players[i].velocity=game.kickers[j].velocity;
					}
				}
			 }
		 }
		 // A kicker touching the ball intercepts the pass: the ball is parked and a life is lost.
		 for(int i = 0; i < game.kickers.length; i++) 
		 {
			if(rectHit(game.kickers[i].posX,game.kickers[i].posY,game.opponents[0].getVertexWidth()*0.3f,game.opponents[0].getVertexHeight()*0.3f,game.bodyA.speedX,game.bodyA.position,0.025f)) 
			{
				game.bodyA.setState(100.0f,100.0f,0.0f);
				SoundManager.gameState=11;game.lives--;clearPower();
			}
		 }
		 // These run after all collision tests, so this frame's catches and tackles use the
		 // positions from before this move.
		 stepHolderAndBall(game.selectedIndex);
		 findReceiver();
		 // maxDistance tracks the highest kicker y in this loop. When even that is below -1.2 after
		 // the loop, the wave is reloaded for the same phase.
		 float maxDistance=game.kickers[0].posY;
		 for(int i = 0; i < game.kickers.length; i++) 
		 {
		     game.kickers[i].move();
			 if(game.kickers[i].posY>maxDistance) maxDistance=game.kickers[i].posY;
		 }
		 if(maxDistance<-1.2f) game.playMoveSequence(game.phase); 
		 // Markers advance only while their x is within ±1.2; spawn puts them at the catcher's x.
		 for(int i = 0; i < game.markers.length; i++)
		 {
		 	 if(game.markers[i].posX>-1.2f&&game.markers[i].posX<1.2f)game.markers[i].update(); 
		 }
		 // When the ball touches the power icon, the icon is parked at (10, 10) and alive is set;
		 // the power itself is chosen at the next catch.
		 if(rectHit(game.meterA.posX,game.meterA.posY,game.powerIcons[0].getVertexWidth()*0.4f,game.powerIcons[0].getVertexHeight()*0.4f,game.bodyA.speedX,game.bodyA.position,0.025f))
		 {
			 game.meterA.setPosition(10.0f,10.0f,0.0f);
			 game.meterA.alive=true;
			 game.powerCount++;
		 }
		 game.meterA.posY+=game.meterA.velocityY;
		 // Power effects run each frame while meterA.bounces is nonzero; clearPower sets it back
		 // to 0.
		 if(game.meterA.bounces>0)
		 {
			 switch(game.meterA.bounces)
			 {
				// Power 1 ends when meterB drifts above 1.2, and the kicker wave is then reloaded
				// for the current phase.
				case 1: game.meterB.drift();
				        if(game.meterB.posY>1.2f)
				        {
							clearPower();
							game.meterB.posX=game.meterB.posY=10.0f;
							game.meterB.velocityY=0.0f;							
							game.playMoveSequence(game.phase);
						}
				    break;
				case 2: 
					// timer starts at 0 on the catch, so power 2 ends on its 81st frame.
					// drawPlaying fades the shields by timer × 0.009, giving tint 0.28 at 80.
					game.meterA.timer++;
					if(game.meterA.timer>80) clearPower();
				    break;
				case 3:
					// Power 3 holds kickers at 0.6 × gravity every frame and sets them back to
					// full gravity when its 81 frames end.
					for(int i = 0; i < game.kickers.length; i++)
					{
					    game.kickers[i].velocity=SoundManager.gravity*0.6f;
					}
					game.meterA.timer++;
					if(game.meterA.timer>80)
					{
						clearPower();
					    for(int i = 0; i < game.kickers.length; i++)
						{
						    game.kickers[i].velocity=SoundManager.gravity;
						}
					}
				    break;
				case 4:
				    for(int i = 0; i < game.meters.length; i++)
				    {
				       // Power 4 runs until a bomb's frameIndex passes the last power4Frames
				       // entry; an exploded bomb advances one frame on every second frameTimer
				       // value.
				       if(game.meters[i].frameIndex>game.power4Frames.length-1)
				       {
						  clearPower();  
						  game.meters[i].launch(10.0f,10.0f,0.0f,0.0f);
					   }
				       else
					   {
					    game.meters[i].updateExplosion();
				        if(game.meters[i].exploded&&frameTimer%2==0) game.meters[i].frameIndex++;
					   }
				    }
				    break;    
				 default: break;    
			 }
		 }
		 // Game over when lives drop below 0, and the game-over screen slides in. Unless adFree is
		 // set, an interstitial is requested on the first, fourth, seventh and so on game over,
		 // since the count is tested before it is raised.
		 if(game.lives<0)
		 {
			SoundManager.stopAllSounds();SoundManager.gameState=8;game.speedX=30.0f;game.speedY=0.10f;
			if(!GameRenderer.activity.adFree)if(game.gameOverCount%3==0) 
			{
				GameRenderer.activity.requestShowInterstitial();
			}
			game.gameOverCount++;
		 }
		 // Sets up the countdown after a lost life: sequenceStep 3 with speedX 30 feeds
		 // drawPlaying's countdown, and the pass streak restarts. On the last life, the game-over
		 // block above overwrites gameState 11 with 8, so this block is skipped.
		 if(SoundManager.gameState==11)
		 {		 
			 SoundManager.stopBackgroundMusic();SoundManager.playCountingSound(GameRenderer.appContext,R.drawable.counting);
			 game.speedX=30.0f;game.speedY=1.2f;
			 game.sequenceStep=3;
			 game.passCount=0;
			 spinCounter=0;			 
		 }       
	     // The best score is submitted only when beaten, not every frame.
	     if(game.score>game.bestScore)
		 {
	      game.bestScore=game.score; 
	      GameRenderer.activity.submitScore(R.string.leaderboard_highscorer,game.bestScore);
	     }
		 checkAchievements();		 
	}
	 /**
	  * Settings screen: the sound and music icons use image 0 when enabled and 1 when off, and
	  * their rows grow with speedY × 1.7 until speedY reaches 1. The bottom row holds seven
	  * buttons numbered 4 to 10 in tickCounter. The first four, at x -0.69 + k × 0.225, rise from
	  * below; the last three enter from the right.
	  */
	 void drawSettingsMenu(GL10 gl)
	 {
		 drawSprite(gl,game.splashImage,0.0f,0.0f);
		 drawSpriteScaled(gl,game.splashText,(0.0f-0.439f)+game.speedX,0.379f,0.8f+Math.abs(0.1f*(float)Math.cos((double)Math.toRadians(frameTimer))));		
		 drawSprite(gl,game.splashFace,0.16f,0.15f-Math.abs(0.07f*(float)Math.cos((double)Math.toRadians(frameTimer))));
		 drawSpriteScaled(gl,game.splashBall,0.62f,0.19f+Math.abs(0.09f*(float)Math.cos((double)Math.toRadians(frameTimer))),0.95f);		
         drawSprite(gl,game.background,0.0f,0.0f);
         drawSprite(gl,game.uiBar,game.speedX<0.02f?0.0f:game.speedX-0.20f,0.539f);
		 drawSprite(gl,game.controlImage,game.speedX<0.02f?0.0f:-game.speedX+0.20f,0.539f);
		 int soundIndex=SoundManager.soundEnabled?0:1;
		 drawSpriteButton(gl,game.soundIcons[soundIndex],0.21f,0.22999999f,game.tickCounter==1?1.2f:(game.speedY<1.0f?game.speedY*1.7f:1.0f),game.tickCounter==1?0.5f:1.0f);
		 drawSpriteButton(gl,game.soundText,-0.21f,0.22999999f,game.tickCounter==1?1.2f:(game.speedY<1.0f?game.speedY*1.7f:1.0f),game.tickCounter==1?0.5f:1.0f);
		 int musicIndex=SoundManager.musicEnabled?0:1;
		 drawSpriteButton(gl,game.musicIcons[musicIndex],0.21f,-0.06f,game.tickCounter==2?1.2f:(game.speedY<1.0f?game.speedY*1.7f:1.0f),game.tickCounter==2?0.5f:1.0f);
		 drawSpriteButton(gl,game.musicText,-0.21f,-0.06f,game.tickCounter==2?1.2f:(game.speedY<1.0f?game.speedY*1.7f:1.0f),game.tickCounter==2?0.5f:1.0f);
		 drawSpriteButton(gl,game.shareIcon,0.21f,-0.35f,game.tickCounter==3?1.2f:(game.speedY<1.0f?game.speedY*1.7f:1.0f),game.tickCounter==3?0.5f:1.0f);
         drawSpriteButton(gl,game.shareText,-0.21f,-0.35f,game.tickCounter==3?1.2f:(game.speedY<1.0f?game.speedY*1.7f:1.0f),game.tickCounter==3?0.5f:1.0f);		
		 
		 // offsetY carries the bottom row's y while it rises; offsetX carries the last three
		 // buttons' slide from the right.
		 float offsetX=-0.69f;
		 float diff=0.225f;
		 float scale=game.tickCounter==4?1.2f:1.0f;
		 float responde=game.tickCounter==4?0.45f:1.0f;
		 float offsetY=game.speedX<0.02f?-0.719f:-0.719f-game.speedX+0.15f;
		 drawSpriteButton(gl,game.backButton,offsetX,offsetY,scale,responde);
		 scale=game.tickCounter==5?1.2f:1.0f;
		 responde=game.tickCounter==5?0.45f:1.0f;
		 offsetY=game.speedX<0.02f?-0.7f:-0.7f-game.speedX+0.15f;
		 drawSpriteButton(gl,game.facebookButton,offsetX+(1*diff),offsetY,scale,responde);
		 scale=game.tickCounter==6?1.2f:1.0f;
		 responde=game.tickCounter==6?0.45f:1.0f;
		 drawSpriteButton(gl,game.googlePlusButton,offsetX+(2*diff),offsetY,scale,responde);
		 scale=game.tickCounter==7?1.2f:1.0f;
		 responde=game.tickCounter==7?0.45f:1.0f;
		 drawSpriteButton(gl,game.rateButton,offsetX+(3*diff),offsetY,scale,responde);
		 
		 scale=game.tickCounter==8?1.2f:1.0f;
		 responde=game.tickCounter==8?0.45f:1.0f;
		 offsetX=game.speedX<0.02f?-0.69f+(4*diff):game.speedX+(-0.69f)-0.15f+(4*diff);
		 drawSpriteButton(gl,game.helpButton,offsetX,-0.700f,scale,responde);
		 scale=game.tickCounter==9?1.2f:1.0f;
		 responde=game.tickCounter==9?0.45f:1.0f;
		 offsetX=game.speedX<0.02f?-0.69f+(5*diff):game.speedX+(-0.69f)-0.15f+(5*diff);
		 drawSpriteButton(gl,game.leaderIcon,offsetX,-0.700f,scale,responde);
		 scale=game.tickCounter==10?1.2f:1.0f;
		 responde=game.tickCounter==10?0.45f:1.0f;
		 offsetX=game.speedX<0.02f?-0.69f+(6*diff):game.speedX+(-0.69f)-0.15f+(6*diff);
		 drawSpriteButton(gl,game.achieveIcon,offsetX,-0.700f,scale,responde);
		  
		 // speedY grows by ×1.3 and speedX shrinks by ×0.55 per frame; from 0.1, speedY passes 1
		 // after nine frames and is clamped at once.
		 if(game.speedY<1.0f)game.speedY*=1.3f;
		 if(game.speedY>1.0f)game.speedY=1.0f;		 
		 if(game.speedX>0.0f) game.speedX*=0.55f;		 
	 }	
	 /**
	  * Achievements touch: image i is tested at column i % 4 and row i / 4, at x speedX - 0.439 +
	  * 0.3 × column and y 0.339 - 0.7 × row. Once speedX is 0, i = 5 sits at (-0.139, -0.361). A
	  * hit sets tickCounter 1 + i, and the back box sets 10.
	  */
	 boolean onTouchAchievements(MotionEvent event)
	 {
		 game.tickCounter=0;
		 float offsetY=-0.439f;
		 float gapX=0.3f;
		 float gapY=0.7f; 
		 float startY=0.339f;
		 for(int i=0;i<game.achievementImages.length;i++)
		 {
			 int col=i%4;
			 int row=i/4;
			 if(rectHit(game.speedX+offsetY+(col*gapX),startY-(row*gapY),game.achievementImages[0].getVertexWidth()*0.45f,game.achievementImages[0].getVertexHeight()*0.45f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			 {
				 game.tickCounter=1+i; 
			 } 
		 }
		 if(rectHit(-0.679f,-0.729f,game.backButton.getVertexWidth()*0.45f,game.backButton.getVertexHeight()*0.45f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=10; 
		 }
		 if(event.getAction()==MotionEvent.ACTION_UP)
		 {
			// A release on images 1 to 8 shows the activity's message for index tickCounter - 1,
			// and back returns to the menu with theme music; only tickCounter 1 to 8 and 10 act.
			switch(game.tickCounter)
			{
			  case 1:case 2:case 3:case 4: 
			  case 5:case 6:case 7:case 8:
			    GameRenderer.activity.showMessage(R.drawable.icon,game.tickCounter-1);
				break;
			  case 10: game.speedX=30; SoundManager.gameState=3;SoundManager.playMusic(GameRenderer.appContext,R.drawable.theme);break;
			}					
			game.tickCounter=0;
		 }
		 return true;
	 }
	 /**
	  * Settings touch: three rows centred at x 0 and y 0.29, 0 and -0.29 toggle sound, toggle
	  * music and share. The bottom-row boxes at x speedX - 0.69 + i × 0.225 set tickCounter 4 to
	  * 10.
	  */
	 boolean onTouchSettingsMenu(MotionEvent event)
	 {
		 game.tickCounter=0;
		 if(rectHit(0.0,0.29,game.soundText.getVertexWidth()*0.5f,game.soundText.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=1;
		 }
		 if(rectHit(0.0,0.0,game.soundText.getVertexWidth()*0.5f,game.soundText.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=2;
		 }
		 if(rectHit(0.0,-0.29,game.soundText.getVertexWidth()*0.5f,game.soundText.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=3;
		 }
	     float offset=-0.69f;
	     float gap=0.225f;
		 for(int i=0;i<7;i++)
		 {
			 float startY=-0.7f;
			 if(i==0) startY=-0.719f;
			 if(rectHit(game.speedX+(offset)+(i*gap),startY,game.facebookButton.getVertexWidth()*0.3f,game.facebookButton.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
			 {
				 game.tickCounter=4+i;
			 }
		 }		 
		 if(event.getAction()==MotionEvent.ACTION_UP)
		 {
			switch(game.tickCounter)
			{
			  // The toggles only flip the flags; nothing here starts or stops a sound.
			  case 1:  SoundManager.soundEnabled=!SoundManager.soundEnabled;break;
			  case 2:  SoundManager.musicEnabled=!SoundManager.musicEnabled;break;		 
			  case 3:  shareGame();break;
			  case 4:  game.speedX=30; SoundManager.gameState=3;SoundManager.playMusic(GameRenderer.appContext,R.drawable.theme);break;
			  case 5:  openFacebook();break;
			  case 6:  openGooglePlus();break;
			  case 7:  openMarket();break;
			  // Help (gameState 7) starts with speedY 0.1, which draw grows by ×1.4.
			  case 8:  SoundManager.gameState=7;game.speedY=0.10f; break;
			  // joinShown is cleared before the call. If there is no sign-in, joinShown turns on and
			  // joinOffset 30 slides the overlay in, after which onTouch routes to onTouchJoinOverlay.
			  case 9:  game.joinShown=false; if(GameRenderer.activity.isSignedIn())GameRenderer.activity.showLeaderboards(); else game.joinShown=true;break;
			  case 10: game.joinShown=false; if(GameRenderer.activity.isSignedIn())GameRenderer.activity.showAchievements(); else game.joinShown=true;break;				
			}
			// joinOffset 30 starts the overlay far outside the view, and drawJoinOverlay shrinks
			// it each frame.
			if(game.joinShown){game.joinOffset=30.0f;}			
			game.tickCounter=0;
		 }
		 return true;
	 }	 
	 /**
	  * Pause touch: toggles at y 0.19 and -0.1, and four bottom buttons whose hit boxes shift with
	  * speedX in the same way drawGameOverMenu moves its buttons.
	  */
	 boolean onTouchPauseMenu(MotionEvent event)
	 {
		 game.tickCounter=0;
		 if(rectHit(0.0,0.19f,game.soundText.getVertexWidth()*0.5f,game.soundText.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=1;
		 }
		 if(rectHit(0.0,-0.1f,game.soundText.getVertexWidth()*0.5f,game.soundText.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=2;
		 }
		 if(rectHit(-game.speedX-0.549f,-0.7f,game.homeButton.getVertexWidth()*0.5f,game.homeButton.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=3;
		 }
		 if(rectHit(-0.18f,-game.speedX-0.7f,game.homeButton.getVertexWidth()*0.5f,game.homeButton.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=4;
		 }
		 if(rectHit(0.18f,-game.speedX-0.7f,game.homeButton.getVertexWidth()*0.5f,game.homeButton.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=5;
		 }
		 if(rectHit(game.speedX+0.549f,-0.7f,game.homeButton.getVertexWidth()*0.5f,game.homeButton.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=6;
		 }
		 if(event.getAction()==MotionEvent.ACTION_UP)
		 {
			switch(game.tickCounter)
			{
			  case 1: SoundManager.soundEnabled=!SoundManager.soundEnabled;break; 
			  case 2: SoundManager.musicEnabled=!SoundManager.musicEnabled;break;	
			  case 3: game.speedX=30; SoundManager.gameState=3;SoundManager.playMusic(GameRenderer.appContext,R.drawable.theme);break;
			  // Resume goes straight back to play in gameState 5, with no countdown. Since
			  // updateGameLogic only runs in state 5, the field continues from where it stopped.
			  case 4: if(SoundManager.musicEnabled) SoundManager.playBackgroundMusic(GameRenderer.appContext,R.drawable.theme);else SoundManager.stopAllSounds();SoundManager.gameState=5;break;
			  case 5: game.joinShown=false; if(GameRenderer.activity.isSignedIn())GameRenderer.activity.showLeaderboards(); else game.joinShown=true;break;
			  case 6: game.joinShown=false; if(GameRenderer.activity.isSignedIn())GameRenderer.activity.showAchievements(); else game.joinShown=true;break;				
			}
			game.tickCounter=0;
			if(game.joinShown){game.joinOffset=30.0f;}
		 }	 
		 return true;
	 }
	 /**
	  * Play controls are tested for every pointer, so two fingers can steer and pass at once. Up
	  * is at (-0.859, -0.4), down at (-0.859, -0.829), pass left at (0.59, -0.709) and pass right
	  * at (0.9, -0.709). tickCounter keeps the last control hit, which drawPlaying enlarges.
	  */
	 boolean onTouchPlaying(MotionEvent event)
	 {		 
		     game.tickCounter=0;
			 // MotionEventCompat from the support library reads the pointer count and each
			 // pointer's coordinates.
			 int count = android.support.v4.view.MotionEventCompat.getPointerCount(event);
			 for(int i = 0; i < count; i++) 
			 {
			   float x=android.support.v4.view.MotionEventCompat.getX(event,i);
		       float y=android.support.v4.view.MotionEventCompat.getY(event,i);
			   if(rectHit(-0.859f,-0.4f,game.upArrows[0].getVertexWidth()*0.5f,game.upArrows[0].getVertexHeight()*0.5f,normalizeX(x),normalizeY(y),0.05f))
		       {
			      // Steering applies only to an unfrozen selected player in state 1 or 4. Up sets
			      // 0.04, down sets -0.028, and stepHolderAndBall clamps the result to -0.6..0.0.
			      if(!game.players[game.selectedIndex].frozen&&(game.players[game.selectedIndex].state==1||game.players[game.selectedIndex].state==4))
			      {
				     game.players[game.selectedIndex].velocity=0.04f;
			         game.tickCounter=1;
			      }
		       }
			   if(rectHit(-0.859f,-0.829f,game.upArrows[0].getVertexWidth()*0.5f,game.upArrows[0].getVertexHeight()*0.5f,normalizeX(x),normalizeY(y),0.05f))
		       {
			      if(!game.players[game.selectedIndex].frozen&&(game.players[game.selectedIndex].state==1||game.players[game.selectedIndex].state==4))
			      {
				     game.players[game.selectedIndex].velocity=-0.028f;
			         game.tickCounter=2;
			      }
		       }			 
			   if(rectHit(0.59f,-0.709f,game.rightArrows[0].getVertexWidth()*0.5f,game.rightArrows[0].getVertexHeight()*0.5f,normalizeX(x),normalizeY(y),0.05f))
		       {
				 // A pass to the left needs the holder (state 1) not at index 0. The holder enters
				 // the state-2 throw animation, and bodyA leaves from the holder with -0.03.
				 // throwFrame restarts even when no pass happens.
				 if(!game.players[game.selectedIndex].frozen&&game.players[game.selectedIndex].state==1)
				 {
					 if(game.selectedIndex!=0)
					 {
						 SoundManager.playSwingSound(GameRenderer.appContext,R.drawable.ball_swing);
						 game.players[game.selectedIndex].state=2;					   
						 game.bodyA.setState(game.players[game.selectedIndex].posX,game.players[game.selectedIndex].posY,-0.03f);
					     game.tickCounter=3;
					 }					 
					 game.throwFrame=0;
				 }
		       }			 
			   // Pass right mirrors pass left: the holder must not be the last index, state 3
			   // plays the other throw animation, and the ball leaves at +0.03.
			   if(rectHit(0.9f,-0.709f,game.rightArrows[0].getVertexWidth()*0.5f,game.rightArrows[0].getVertexHeight()*0.5f,normalizeX(x),normalizeY(y),0.05f))
		       {
				 if(!game.players[game.selectedIndex].frozen&&game.players[game.selectedIndex].state==1)
				 {
					 if(game.selectedIndex!=game.players.length-1)
					 {
					  SoundManager.playSwingSound(GameRenderer.appContext,R.drawable.ball_swing);
				      game.players[game.selectedIndex].state=3;					  
					  game.bodyA.setState(game.players[game.selectedIndex].posX,game.players[game.selectedIndex].posY,0.03f);
					  game.tickCounter=4;
					 }
					 game.throwFrame=0;
				 }
		       }			 
			 }
			 // Velocities clear only on ACTION_UP, when the last finger lifts. Lifting one of two
			 // fingers reports ACTION_POINTER_UP, which is not handled, so steering continues.
			 if(event.getAction()==MotionEvent.ACTION_UP)
			 {
			   for(int i=0;i<game.players.length;i++)
			   {
				   if(!game.players[i].frozen&&game.players[i].state!=5) game.players[i].velocity=0;
			   }
			   game.tickCounter=0;
			 }
		 return true;
	 }
	 /**
	  * Opens a fixed web page with ACTION_VIEW from the application context; no exception is
	  * caught here.
	  */
	 void openDeveloperPage(){
		 Intent i = new Intent(Intent.ACTION_VIEW);
	  	 i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
	  	 GameRenderer.appContext.startActivity(i);
	 }
	 /**
	  * Hit boxes add game.joinOffset so they follow the overlay as drawJoinOverlay slides it in. Exit during
	  * a level intro (state 6) restarts the intro from the beginning.
	  */
	 boolean onTouchJoinOverlay(MotionEvent event)
	 {
		 game.tickCounter=0;
		 if(rectHit(0.0f+game.joinOffset,-0.419f,game.joinButton.getVertexWidth()*0.5f,game.joinButton.getVertexHeight()*0.5f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=100;
		 }
		 if(rectHit(0.73f+game.joinOffset,0.54f,game.joinButton.getVertexWidth()*0.5f,game.joinButton.getVertexHeight()*0.5f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 game.tickCounter=200;
		 }		 
		 if(event.getAction()==MotionEvent.ACTION_UP)
		 {
			   switch(game.tickCounter)
			   {
			     // Join starts the activity's sign-in and closes the overlay; exit only closes it.
			     case 100: GameRenderer.activity.beginSignIn();game.joinShown=false; break;
				 case 200: if(SoundManager.gameState==6){game.sequenceStep=0;game.speedX=30.0f;}game.joinShown=false;break;
			   }
			  game.tickCounter=0;
		 }		 
		 return true;
	 }
	 // Ends the active power-up.
	 void clearPower()
	 {
		 game.meterA.timer=0;
		 // bounces 0 stops the power switch in updateGameLogic and the effect drawing in
		 // drawPlaying, and with alive false the next catch picks no new power.
		 game.meterA.bounces=0;
		 game.meterA.alive=false;
	 }
	 /**
	  * Offers the game through a plain-text ACTION_SEND chooser. The subject takes the app name
	  * from resources, and the body ends with a store link built from this class's package name.
	  * If no app can take the intent, a short toast is shown instead.
	  */
	 void shareGame()
	 {
		 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		 emailIntent.setType("text/plain");
		 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "New Rugby Game '"+GameRenderer.appContext.getResources().getString(R.string.app_name)+"'");
		 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download and enjoy our latest new game https://play.google.com/store/apps/details?id="+getClass().getPackage().getName());
		 try {
		    GameRenderer.appContext.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		 } catch (ActivityNotFoundException ex) {Toast.makeText(GameRenderer.activity,"There are no email clients installed.", Toast.LENGTH_SHORT).show();}
	 }
	 /**
	  * Opens a fixed web page with ACTION_VIEW; no exception is caught.
	  */
	 void openFacebook(){
		 Intent i = new Intent(Intent.ACTION_VIEW);
	 	 i.setData(Uri.parse("https://www.facebook.com/SamplePublisher"));
	 	 GameRenderer.appContext.startActivity(i);
	 }
	 /**
	  * Opens a fixed web page with ACTION_VIEW; no exception is caught.
	  */
	 void openGooglePlus(){
		 Intent i = new Intent(Intent.ACTION_VIEW);
	 	 i.setData(Uri.parse("https://plus.google.com/100000000000000000000"));
	 	 GameRenderer.appContext.startActivity(i);
	 }
	 /**
	  * Each flag latches, so each unlock is requested once. Counter tests are strict: stopWatchCount
	  * must reach 5, and phase uses >=.
	  */
	 void checkAchievements()
	 {
		 if(!SoundManager.achievementFlags[0] && game.stopWatchCount>4)
		 {
			 SoundManager.achievementFlags[0]=true;
			 GameRenderer.activity.unlockAchievement(R.string.achievement_stop_watch_power);
		 }
		 // The other counter thresholds are blastCount 10, shieldCount 15, pushCount 20 and
		 // powerCount 25; drawAchievements reads the same flags to show unlocked images.
		 if(!SoundManager.achievementFlags[1] && game.blastCount>9)
		 {
			 SoundManager.achievementFlags[1]=true;
			 GameRenderer.activity.unlockAchievement(R.string.achievement_blast_power);
		 }
		 if(!SoundManager.achievementFlags[2] && game.shieldCount>14)
		 {
			 SoundManager.achievementFlags[2]=true;
			 GameRenderer.activity.unlockAchievement(R.string.achievement_shield_power);
		 }
		 if(!SoundManager.achievementFlags[3] && game.pushCount>19)
		 {
			 SoundManager.achievementFlags[3]=true;
			 GameRenderer.activity.unlockAchievement(R.string.achievement_push_power);
		 }
		 if(!SoundManager.achievementFlags[4] && game.powerCount>24)
		 {
			 SoundManager.achievementFlags[4]=true;
			 GameRenderer.activity.unlockAchievement(R.string.achievement_25_power);
		 }
		 if(!SoundManager.achievementFlags[5] && game.phase>=10)
		 {
			 SoundManager.achievementFlags[5]=true;
			 GameRenderer.activity.unlockAchievement(R.string.achievement_10_level);
		 }
		 if(!SoundManager.achievementFlags[6] && game.phase>=20)
		 {
			 SoundManager.achievementFlags[6]=true;
			 GameRenderer.activity.unlockAchievement(R.string.achievement_20_level);
		 }
		 if(!SoundManager.achievementFlags[7] && game.phase>=50)
		 {
			 SoundManager.achievementFlags[7]=true;
			 GameRenderer.activity.unlockAchievement(R.string.achievement_50_level);
		 }
	 }
	 /**
	  * Achievements screen: the background grows from speedY + 0.5, with speedY rising ×1.5 per
	  * frame, so from 0.1 it passes 1 after six frames. Images sit in a four-column grid. The top
	  * row enters from the right and the lower rows from the left as speedX shrinks by ×0.75.
	  */
	 void drawAchievements(GL10 gl)
	 {
		 drawSprite(gl,game.splashImage,0.0f,0.0f);
		 drawSpriteScaled(gl,game.splashText,(0.0f-0.439f)+game.speedX,0.379f,0.8f+Math.abs(0.1f*(float)Math.cos((double)Math.toRadians(frameTimer))));		
		 drawSprite(gl,game.splashFace,0.16f,0.15f-Math.abs(0.07f*(float)Math.cos((double)Math.toRadians(frameTimer))));
		 drawSpriteScaled(gl,game.splashBall,0.62f,0.19f+Math.abs(0.09f*(float)Math.cos((double)Math.toRadians(frameTimer))),0.95f);
         drawSpriteScaled(gl,game.background,0.0f,0.0f,game.speedY<1.0f?game.speedY+0.5f:1.0f);
         for(int i=0;i<game.achievementImages.length;i++)
         {
              float x=i<4?game.speedX:-game.speedX;
        	  // An unlocked image is drawn at 1.2 with tint 1.10; a locked one at 1.0 with tint
        	  // 0.45, or at 1.2 while touched. achievementFlags is indexed by image, so it needs
        	  // at least as many entries as achievementImages.
        	  drawSpriteButton(gl,game.achievementImages[i],x-0.439f+(i%4)*0.3f,0.339f-(i/4)*0.7f,game.tickCounter!=i+1&&!SoundManager.achievementFlags[i]?1.0f:1.2f,SoundManager.achievementFlags[i]?1.10f:0.45f);	           
         }
         drawSpriteButton(gl,game.backButton,-0.679f,-0.729f,game.tickCounter==10?1.2f:1.0f,game.tickCounter==10?0.45f:1.0f); 
         game.speedX*=0.75f;
         if(game.speedY<1.0f)game.speedY*=1.5f;else game.speedY=1.0f;
	 }
	 /**
	  * Game-over screen: score and best score grow with speedY × 1.7 while speedY is below 1. The
	  * four buttons enter from the left, from below, from below and from the right as speedX
	  * halves each frame. tickCounter 1 to 4 follows onTouchGameOver's numbering.
	  */
	 void drawGameOverMenu(GL10 gl)
	 {
		 drawSprite(gl,game.splashImage,0.0f,0.0f);
		 drawSpriteScaled(gl,game.splashText,(0.0f-0.439f)+game.speedX,0.379f,0.8f+Math.abs(0.1f*(float)Math.cos((double)Math.toRadians(frameTimer))));		
		 drawSprite(gl,game.splashFace,0.16f,0.15f-Math.abs(0.07f*(float)Math.cos((double)Math.toRadians(frameTimer))));
		 drawSpriteScaled(gl,game.splashBall,0.62f,0.19f+Math.abs(0.09f*(float)Math.cos((double)Math.toRadians(frameTimer))),0.95f);		
         drawSprite(gl,game.background,0.0f,0.0f);
         drawSprite(gl,game.uiBar,game.speedX<0.02f?0.0f:game.speedX-0.20f,0.539f);
		 drawSprite(gl,game.gameOverImage,game.speedX<0.02f?0.0f:-game.speedX+0.20f,0.539f);
		 drawSprite(gl,game.scoreIcon,0.0f,0.31f);
		 drawSprite(gl,game.scoreBox,0.0f,0.05f);
		 drawMenuDigits(gl,game.score,-0.19f,0.05f,game.speedY<1.0f?game.speedY*1.7f:1.0f,1.0f,0);
		 drawSprite(gl,game.bestScoreImage,0.0f,-0.16f);
		 drawSprite(gl,game.scoreBox,0.0f,-0.409f);
		 drawMenuDigits(gl,game.bestScore,-0.19f,-0.409f,game.speedY<1.0f?game.speedY*1.7f:1.0f,1.0f,0);
		 float scale=game.tickCounter==1?1.2f:1.0f;
		 float responde=game.tickCounter==1?0.45f:1.0f;
		 drawSpriteButton(gl,game.homeButton,-game.speedX-0.549f,-0.7f,scale,responde);
		 scale=game.tickCounter==2?1.2f:1.0f;
		 responde=game.tickCounter==2?0.45f:1.0f;
		 drawSpriteButton(gl,game.retryButton,-0.18f,-game.speedX-0.7f,scale,responde);
		 scale=game.tickCounter==3?1.2f:1.0f;
		 responde=game.tickCounter==3?0.45f:1.0f;
		 drawSpriteButton(gl,game.leaderIcon,0.18f,-game.speedX-0.7f,scale,responde);
		 scale=game.tickCounter==4?1.2f:1.0f;
		 responde=game.tickCounter==4?0.45f:1.0f;
		 drawSpriteButton(gl,game.leaderIcon2,game.speedX+0.549f,-0.7f,scale,responde);	         
         if(game.speedX>0.0f) game.speedX*=0.5f;
         if(game.speedY<1.0f)game.speedY*=1.3f;		 
	 }
	 /**
	  * Pause screen: the same toggles as settings, at y 0.19 and -0.1. The four bottom buttons
	  * enter from the left and snap to x -0.549, -0.18, 0.18 and 0.549 once speedX is below 0.05.
	  */
	 void drawPauseMenu(GL10 gl)
	 {
		 drawSprite(gl,game.splashImage,0.0f,0.0f);
		 drawSpriteScaled(gl,game.splashText,(0.0f-0.439f)+game.speedX,0.379f,0.8f+Math.abs(0.1f*(float)Math.cos((double)Math.toRadians(frameTimer))));		
		 drawSprite(gl,game.splashFace,0.16f,0.15f-Math.abs(0.07f*(float)Math.cos((double)Math.toRadians(frameTimer))));
		 drawSpriteScaled(gl,game.splashBall,0.62f,0.19f+Math.abs(0.09f*(float)Math.cos((double)Math.toRadians(frameTimer))),0.95f);		
		 drawSprite(gl,game.background,0.0f,0.0f);
		 drawSprite(gl,game.uiBar,game.speedX<0.02f?0.0f:game.speedX-0.20f,0.539f);
		 drawSprite(gl,game.pausedImage,game.speedX<0.02f?0.0f:-game.speedX+0.20f,0.539f);
		 int soundIndex=SoundManager.soundEnabled?0:1;
		 drawSpriteButton(gl,game.soundIcons[soundIndex],0.21f,0.19f,game.tickCounter==1?1.2f:(game.speedY<1.0f?game.speedY*1.7f:1.0f),game.tickCounter==1?0.5f:1.0f);
		 drawSpriteButton(gl,game.soundText,-0.21f,0.19f,game.tickCounter==1?1.2f:(game.speedY<1.0f?game.speedY*1.7f:1.0f),game.tickCounter==1?0.5f:1.0f);
		 int musicIndex=SoundManager.musicEnabled?0:1;
		 drawSpriteButton(gl,game.musicIcons[musicIndex],0.21f,-0.1f,game.tickCounter==2?1.2f:(game.speedY<1.0f?game.speedY*1.7f:1.0f),game.tickCounter==2?0.5f:1.0f);
		 drawSpriteButton(gl,game.musicText,-0.21f,-0.1f,game.tickCounter==2?1.2f:(game.speedY<1.0f?game.speedY*1.7f:1.0f),game.tickCounter==2?0.5f:1.0f);
		 drawSpriteButton(gl,game.homeButton,game.speedX<0.05f?-0.549f:-game.speedX-0.349f,-0.7f,game.tickCounter==3?1.2f:1.0f,game.tickCounter==3?0.45f:1.0f);
		 drawSpriteButton(gl,game.resumeButton,game.speedX<0.05f?-0.18f:-game.speedX+0.1f,-0.7f,game.tickCounter==4?1.2f:1.0f,game.tickCounter==4?0.45f:1.0f);
		 drawSpriteButton(gl,game.leaderIcon,game.speedX<0.05f?0.18f:-game.speedX+0.38f,-0.7f,game.tickCounter==5?1.2f:1.0f,game.tickCounter==5?0.45f:1.0f);
		 drawSpriteButton(gl,game.leaderIcon2,game.speedX<0.05f?0.549f:-game.speedX+0.789f,-0.7f,game.tickCounter==6?1.2f:1.0f,game.tickCounter==6?0.45f:1.0f);
		 if(game.speedX>0.0f) game.speedX*=0.5f;
		 if(game.speedY<1.0f)game.speedY*=1.3f;
	 }
	 /**
	  * Game-over touch uses the same four boxes as drawn. A release goes home, retries from the
	  * phase 1 intro, or opens leaderboards or achievements when signed in, and the join overlay
	  * otherwise.
	  */
	 boolean onTouchGameOver(MotionEvent event)
	 {
		 this.game.tickCounter=0;
		 if(rectHit(-game.speedX-0.549f,-0.700f,game.homeButton.getVertexWidth()*0.5f,game.homeButton.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 this.game.tickCounter=1;
		 }
		 if(rectHit(-0.18f,-game.speedX-0.700f,game.homeButton.getVertexWidth()*0.5f,game.homeButton.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 this.game.tickCounter=2;
		 }
		 if(rectHit(0.18f,-game.speedX-0.700f,game.homeButton.getVertexWidth()*0.5f,game.homeButton.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 this.game.tickCounter=3;
		 }
		 if(rectHit(game.speedX+0.549f,-0.700f,game.homeButton.getVertexWidth()*0.5f,game.homeButton.getVertexHeight()*0.3f,normalizeX(event.getX()),normalizeY(event.getY()),0.05f))
		 {
			 this.game.tickCounter=4;
		 }
		 if(event.getAction()==MotionEvent.ACTION_UP)
		 {
			switch(game.tickCounter)
			{
		      case 1: game.speedX=30;SoundManager.gameState=3;SoundManager.playMusic(GameRenderer.appContext,R.drawable.theme);break;
		      // Retry sets only phase, gameState, sequenceStep and speedX; updateTransition calls
		      // resetRound on the intro's first still frame.
		      case 2: game.phase=1;SoundManager.gameState=6;game.sequenceStep=0;game.speedX=30;break;
			  case 3: game.joinShown=false; if(GameRenderer.activity.isSignedIn())GameRenderer.activity.showLeaderboards(); else game.joinShown=true;break;
			  case 4: game.joinShown=false;if(GameRenderer.activity.isSignedIn())GameRenderer.activity.showAchievements(); else game.joinShown=true;break;
			}
			game.tickCounter=0;
			if(game.joinShown){game.joinOffset=30.0f;}
		 }	 
		 return true;
	 }	
	 /**
	  * Draws the play screen back to front, then runs one logic step in gameState 5 or the
	  * countdown in 11, so each frame shows the state from before that step.
	  */
	 void drawPlaying(GL10 gl)
	 {	
		 for(int i = 0; i < game.tracks.length; i++)
		 {
			 if(game.tracks[i].position<1.30f) drawSprite(gl,game.grass,0.0f,game.tracks[i].position);
		 }
		 if(game.bodyC.position>-1.30f&&game.bodyC.position<1.3f) drawSpriteSized(gl,game.startPatta,0.0f,game.bodyC.position,1.20f,1.5f);		
		 if(game.bodyB.position>-1.20f&&game.bodyB.position<1.3f) drawSpriteSized(gl,game.endPatta,0.0f,game.bodyB.position,1.00f,1.5f);
		 if(game.bodyD.position>-1.30f&&game.bodyD.position<1.3f) drawSprite(gl,game.rugbyLogo,0.0f,game.bodyD.position);		
		 // Yard numbers show only below bodyB's line.
		 for(int i = 0; i < game.trackTimers.length; i++)  if(game.trackTimers[i].position<game.bodyB.position)
		 {
			drawRotatedDigits(gl,game.trackTimers[i].index,-0.94f,game.trackTimers[i].position+0.10f,1,90);
			drawRotatedDigits(gl,game.trackTimers[i].index,0.94f,game.trackTimers[i].position+0.04f,1,270);
		 }
		 for(int i = 0; i < game.kickers.length; i++) 
		 {
		  	// Kickers advance one opponents frame every two frames and are drawn only while their
		  	// y is within ±1.2. A kicker moved to x 10 or -100 is still drawn, but outside the
		  	// view.
		  	if(game.kickers[i].posY>-1.2f&&game.kickers[i].posY<1.2f) drawSprite(gl,game.opponents[(frameTimer/2)%game.opponents.length],game.kickers[i].posX,game.kickers[i].posY);
		 }
		 // The ball turns 10 degrees per frame.
		 if(game.bodyA.speedX>-1.2&&game.bodyA.speedX<1.2f) drawSpriteRect(gl,game.ball,game.bodyA.speedX,game.bodyA.position,((frameTimer*10)%360),0.0f,0.0f);
		 // The selection ring pulses between scale 1.0 and 1.3 with |cos(5 × frameTimer degrees)|,
		 // a 36-frame cycle, and is hidden while power 2 is active.
		 if(game.meterA.bounces!=2&&(game.players[game.selectedIndex].state==1||game.players[game.selectedIndex].state==4)) drawSpriteScaled(gl,game.playerSelectImage,game.players[game.selectedIndex].posX,game.players[game.selectedIndex].posY,1.0f+Math.abs(0.30f*(float)Math.cos((double)Math.toRadians(frameTimer*5))));
		 for(int i = 0; i < game.players.length; i++) 
		 {
			// Frame set by state: 1 cycles playerFramesAlt every four frames, 2 and 3 play throw
			// frames from throwFrame, 6 shows the tackled image, and every other state uses
			// playerFrames. kind picks the row in each set.
			switch(game.players[i].state)
			{
			  case 1://selected
				  int len=game.playerFramesAlt[game.players[i].kind].length;
		     	  drawSprite(gl,game.playerFramesAlt[game.players[i].kind][(frameTimer/4)%len],game.players[i].posX,game.players[i].posY);
			  break;
			  case 2:
				  len=game.playerFramesWide[game.players[i].kind].length;
				  drawSprite(gl,game.playerFramesWide[game.players[i].kind][game.throwFrame%len],game.players[i].posX,game.players[i].posY);
		          // throwFrame advances every second frame. Once past the last throw frame the
		          // player returns to state 0. throwFrame is a single shared field, so only one
		          // throw animates at a time.
		          if(frameTimer%2==0) game.throwFrame++; if(game.throwFrame>len-1) game.players[i].state=0;
			  break;
			  case 3:
				  len=game.playerFramesWideAlt[game.players[i].kind].length;
				  drawSprite(gl,game.playerFramesWideAlt[game.players[i].kind][game.throwFrame%len],game.players[i].posX,game.players[i].posY);
		          if(frameTimer%2==0) game.throwFrame++; if(game.throwFrame>len-1) game.players[i].state=0;
			  break;
			  case 6:
					drawSprite(gl,game.tackledImages[game.players[i].kind],game.players[i].posX,game.players[i].posY);
				break;
			  default:
					len=game.playerFrames[game.players[i].kind].length;
			     	drawSprite(gl,game.playerFrames[game.players[i].kind][(frameTimer/4)%len],game.players[i].posX,game.players[i].posY);
			  break;			  
			}

		 }
		 // The power icon alternates between its first two images every four frames.
		 if(game.meterA.posY>-1.2&&game.meterA.posY<1.2f) drawSprite(gl,game.powerIcons[(frameTimer/4)%2],game.meterA.posX,game.meterA.posY);
		 switch(game.meterA.bounces)
		 {
		    case 1: drawSprite(gl,game.power2Image,game.meterB.posX,game.meterB.posY);
			break;
			// Power 2 draws a shield on every player at twice the size.
			case 2: for(int i = 0; i < game.players.length; i++)
				    {
					  drawSpriteButton(gl,game.power2Frames[(frameTimer/4)%game.power2Frames.length],game.players[i].posX,game.players[i].posY,2.0f,1.0f-(game.meterA.timer*0.009f));
				    }
			break;
		    case 3:
			 // Power 3 advances one overlay frame every fourth frame and draws nothing after the
			 // last, so it plays once from the spinCounter reset at the catch.
			 if(frameTimer%4==0)spinCounter++;
			 if(spinCounter<game.power3Frames.length)drawSprite(gl,game.power3Frames[spinCounter%game.power3Frames.length],0.0f,0.0f);
			 break;
		    case 4:
			 for(int i=0; i<game.meters.length; i++)
			 {				 
			  // A bomb shows its explosion frames once it has hit, and a 0.6-scale bomb before
			  // that.
			  if(game.meters[i].exploded) drawSprite(gl,game.power4Frames[game.meters[i].frameIndex%game.power4Frames.length],game.meters[i].posX,game.meters[i].posY);
		      else drawSpriteScaled(gl,game.bombImage,game.meters[i].posX,game.meters[i].posY,0.6f);
			 }
			 break;
		    default: break;
		 }
		 // Each marker shows phase × 5, the amount a catch earned, faded by the marker's alpha.
		 for(int i = 0; i < game.markers.length; i++)
		 {
		   drawScoreDigits(gl,game.phase*5,game.markers[i].posX,game.markers[i].posY,1.0f,game.markers[i].alpha,0);
		 }
		 
		 // Top row at y 0.929: phase, lives, passCount and score, each left-aligned at a fixed x.
		 drawSpriteSized(gl,game.livesImage,-0.89f,0.929f,1.4f,1.0f);
		 drawAlignedDigits(gl,game.phase,-0.869f,0.929f,0);
		 drawSprite(gl,game.levelImage,-0.619f,0.929f);
		 drawAlignedDigits(gl,game.lives,-0.555f,0.929f,0);
		 
		 drawSprite(gl,game.passImage,-0.319f,0.929f);
		 drawAlignedDigits(gl,game.passCount,-0.27f,0.929f,0);
		 
		 drawSprite(gl,game.scoreBack,0.059f,0.929f);
		 drawAlignedDigits(gl,game.score,0.059f,0.929f,0);		  
		 
		 // Controls are drawn at the centres onTouchPlaying tests; tickCounter 1 to 4 enlarges and
		 // tints the one in use.
		 drawSpriteButton(gl,game.upArrows[0],-0.859f,-0.400f,game.tickCounter==1?1.2f:1.0f,game.tickCounter==1?0.45f:1.0f);
		 drawSpriteButton(gl,game.upArrows[1],-0.859f,-0.829f,game.tickCounter==2?1.2f:1.0f,game.tickCounter==2?0.45f:1.0f);
		 drawSpriteButton(gl,game.rightArrows[1],0.59f,-0.709f,game.tickCounter==3?1.2f:1.0f,game.tickCounter==3?0.45f:1.0f);
		 drawSpriteButton(gl,game.rightArrows[0],0.9f,-0.709f,game.tickCounter==4?1.2f:1.0f,game.tickCounter==4?0.45f:1.0f);
		 if(SoundManager.gameState==5) updateGameLogic();
		 // Countdown after a lost life. sequenceStep starts at 3 and slides in while speedX decays by
		 // ×0.4; from 30 it settles below 0.05 in 7 frames. The next number waits for spinCounter
		 // to reach a multiple of 20, so each number holds about 20 frames. At 1 a new holder is
		 // assigned, 0 is not drawn, and -1 resumes play.
		 if(SoundManager.gameState==11)
		 {
			 if(game.sequenceStep>0)drawBigDigits(gl,game.sequenceStep,game.speedX,0.0f,1.0f,1.0f,0);
			 if(game.speedX<0.05f)
			 {
				if(spinCounter%20==0)
				{
					 game.speedX=30.0f;game.sequenceStep--;
					 // The new holder is set while 1 is showing, so the selection ring can mark it
					 // before play resumes.
					 if(game.sequenceStep==1)assignNextHolder();					 
					 if(game.sequenceStep<0) 
					 {
						 if(SoundManager.musicEnabled) SoundManager.playBackgroundMusic(GameRenderer.appContext,R.drawable.theme);
						 else SoundManager.stopAllSounds();
						 SoundManager.gameState=5;
					 }
				}

			 }
			 game.speedX*=0.4f;
			 spinCounter++;
		 }
		 
	 }	 
	 /**
	  * Opens this package's store page through the market: scheme; if nothing can handle it, the
	  * exception is swallowed and the tap does nothing.
	  */
	 void openMarket() {
		 Intent intent = new Intent(Intent.ACTION_VIEW);          
	     intent.setData(Uri.parse("market://details?id="+this.getClass().getPackage().getName()));
	     try {
	         GameRenderer.appContext.startActivity(intent);
	     } catch (ActivityNotFoundException ex) {}
	 }
	 void drawJoinOverlay(GL10 gl)
	 {
		 // Each part slides in from its own side as joinOffset shrinks: the background from above,
		 // the text from the left, the join button from below and exit from the right.
		 drawSpriteSized(gl,game.background,0.0f,game.joinOffset,1.0f,0.7f);
         drawSprite(gl,game.joinText,0.0f-game.joinOffset,0.16f);
         drawSpriteButton(gl,game.joinButton,0.0f,-0.419f-game.joinOffset,game.tickCounter==100?1.2f:1.0f,game.tickCounter==100?0.45f:1.0f);
         drawSpriteButton(gl,game.exitButton,0.73f+game.joinOffset,0.54f,game.tickCounter==200?1.2f:1.0f,game.tickCounter==200?0.45f:1.0f);
		 // joinOffset decays by ×0.3 per frame from 30 (9, 2.7, 0.81, 0.243), so the overlay settles in
		 // about six frames.
		 if(game.joinOffset>=0.0f) game.joinOffset*=0.3f;
	 }	
}
