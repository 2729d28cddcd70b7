/*
 * Hosts the game. onCreate builds a GameRenderer, attaches it to the VortexView surface, sets up
 * three banner views and an interstitial, and listens for screen-off and user-present broadcasts.
 * Ad requests from other threads go through requestLoadInterstitial and requestShowInterstitial,
 * which post to two Handlers so the ad calls run on the main thread. onPause stops sound and
 * writes the session, including every entity array and several SoundManager statics, to the
 * private "X" preferences file. onResume reads it back key by key. The Back key moves between
 * screens by rewriting SoundManager.gameState, and the first Play Games sign-in pushes the stored
 * achievements and best score.
 */
package com.game.fun2sh.rugbychallenge;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Start extends GameServicesActivity{
   
	/**
	 * Registered in onCreate for screen broadcasts; onDestroy unregisters it and sets it to null,
	 * so a repeated onDestroy skips the unregister call.
	 */
	BroadcastReceiver screenReceiver;
	
	/**
	 * Last non-Back key pressed; onKeyUp resets it to 0 for any key, and Back presses never write
	 * it.
	 */
	int lastKeyCode=0;
	
	/**
	 * Set by SceneDrawer.onTouchMenu from the hold zone under the finger, 0 once it lifts.
	 */
	int moveDirection=0;
	
	//Ad Vars
	AdView bannerAd=null;
	/**
	 * The three banner views stay null until initAds looks them up in the inflated layout.
	 */
	AdView secondBannerAd=null;
	AdView houseAd=null;
	/**
	 * Loaded from preferences only in onResume and saved under "addFree"; it gates loading,
	 * requesting and showing interstitials.
	 */
	boolean adFree=false;
	
	/**
	 * Created and given its unit id in onCreate; loadInterstitial calls it without a null check,
	 * so it needs onCreate to have run first.
	 */
	private InterstitialAd interstitial;
	
	/**
	 * True once onSignInSucceeded has pushed achievements and the best score. It is saved under
	 * "SingUpadate", so the push also stays done across restarts.
	 */
	boolean achievementsSubmitted=false;
	/**
	 * Set true in onCreate right after initAds and the first interstitial request.
	 */
	boolean adsInitialized=false;
	
	/**
	 * Created in onCreate. The save, restore, sign-in, key, result and destroy paths all
	 * dereference it without a check, so they rely on onCreate having run.
	 */
	GameRenderer game=null;
	
	private static Context appContext;
	
	/**
	 * Index i here pairs with SoundManager.achievementFlags[i]: onSignInSucceeded unlocks
	 * achievementIds[i] when that flag is set. The two must keep the same order, and
	 * achievementFlags must be at least this long.
	 */
	public final int[] achievementIds = {R.string.achievement_stop_watch_power,R.string.achievement_blast_power,R.string.achievement_shield_power,R.string.achievement_push_power,R.string.achievement_25_power,R.string.achievement_10_level,R.string.achievement_20_level,R.string.achievement_50_level};
	
	/**
	 * Both handlers are created while the activity is constructed, so their messages run on that
	 * thread's looper.
	 */
	Handler loadInterstitialHandler = new LoadInterstitialHandler(this);
	Handler showInterstitialHandler = new ShowInterstitialHandler(this);
	
	/**
	 * Passed to startActivityForResult for both the leaderboard and the achievement screens, and
	 * handed back to onActivityResult.
	 */
	int requestCode = 5001; // request code for the Play Games UI activities
	
	/**
	 * Starts a new load only when nothing is loaded yet and ads are on, then attaches a fresh
	 * InterstitialCallback. If an ad is already loaded or adFree is set, it does nothing.
	 */
	final void loadInterstitial() {
		if (!interstitial.isLoaded() && !adFree) {
			// Begin loading your interstitial.
			interstitial.loadAd(new AdRequest.Builder().build());
			
			interstitial.setAdListener(new InterstitialCallback(this));
		}
	}

	/**
	 * Shows only an interstitial that is already loaded, and only with ads on; any exception is
	 * printed and dropped so the game keeps running.
	 */
	final void showInterstitial(){
		try{
			if(interstitial!=null && !adFree && interstitial.isLoaded()){
				interstitial.show();
			}
		}catch(Exception e){
			System.out.println(e.toString());
		}
	}
	
	/**
	 * resId is used as an index into SoundManager.achievementNameIds to pick the title; the single
	 * Ok button just closes the dialog.
	 */
	void showMessage(int index,int resId)
	{
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle(SoundManager.achievementNameIds[resId])
		.setPositiveButton("Ok", new OkClickListener(this))
		.show();
	}
	
	/**
	 * Turns leaderBoardId into its string id and submits only when signed in; when signed out the
	 * score is dropped, not queued.
	 */
	public void submitScore(int leaderBoardId, long score){
		if (isSignedIn()) {
	        com.google.android.gms.games.Games.Leaderboards.submitScore(getApiClient(), getString(leaderBoardId), score);
	    }
	}

	/**
	 * A failed sign-in changes nothing here; showLeaderboards and showAchievements call
	 * beginSignIn again on their next use while signed out.
	 */
	@Override
	public void onSignInFailed() {
	   
	}
	
	/**
	 * Unlocks the achievement named by resId's string only when signed in; every exception is
	 * swallowed, so the caller never sees a failed unlock.
	 */
	public void unlockAchievement(int resId){
		try{
			if(isSignedIn()){
				com.google.android.gms.games.Games.Achievements.unlock(getApiClient(), getString(resId));
			}
		}catch(Exception e){}
	}
	
	/**
	 * The body runs only while achievementsSubmitted is false. It unlocks each achievement whose
	 * flag is set, then submits the best score. For example, flags {false, true, false, ...}
	 * unlock only achievementIds[1].
	 */
	@Override
	public void onSignInSucceeded() {
		if(!achievementsSubmitted){
			for(int i=0; i < achievementIds.length; i++){
				if(SoundManager.achievementFlags[i])
					unlockAchievement(achievementIds[i]);
			}
			// bestScore, saved under "mBestScore", is sent as the leaderboard
			// score. game must already exist.
			GameRenderer.activity.submitScore(R.string.leaderboard_highscorer, game.bestScore);
			// Set last: if the score submit throws, the flag stays false and the next successful
			// sign-in repeats the whole push.
			achievementsSubmitted=true;
		}
	}
	
	/**
	 * Finds the three ad views in the game layout, starts a load on each, and attaches a listener
	 * that brings that view to the front once it loads. setContentView must run first, otherwise
	 * findViewById returns null and the next call fails.
	 */
	void initAds(){
			
			bannerAd = this.findViewById(R.id.addgame);
			bannerAd.loadAd(new AdRequest.Builder().build());
			bannerAd.setAdListener(new BannerOneListener(this));
			
			secondBannerAd = this.findViewById(R.id.addgame2);
			secondBannerAd.loadAd(new AdRequest.Builder().build());
			secondBannerAd.setAdListener(new BannerTwoListener(this));
			
			houseAd = this.findViewById(R.id.advhouse);
			houseAd.loadAd(new AdRequest.Builder().build());
			houseAd.setAdListener(new HouseAdListener(this));
	}
	
	/**
	 * Writes the session to the "X" file. restorePreferences reads the same keys, so a key renamed
	 * or removed here must change there too, or that value stops coming back.
	 */
	void savePreferences()
    {
		// State 5 is saved as 10, so a session paused in state 5 resumes in state 10; Back in
		// state 5 makes the same switch.
		if(SoundManager.gameState==5)
			SoundManager.gameState=10;
		
		// tickCounter is reset before saving and is not stored itself.
		game.tickCounter=0;
    	SoundManager.stopAllSounds();
    	
    	System.out.println("Innnnn Pasueeeeee");
        SharedPreferences preferences = getSharedPreferences("X", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();              
       
        // The key strings, odd spellings included, are the stored format; changing one loses the
        // value saved under the old key.
        editor.putBoolean("addFree", adFree);
        
        editor.putBoolean("SingUpadate", achievementsSubmitted);
        
        
        editor.putInt("screen", SoundManager.gameState);     
        
        editor.putBoolean("setValue", SoundManager.soundEnabled);
        
        editor.putInt("mplrNo", game.selectedIndex);
        
        editor.putFloat("mAnim", game.speedX);
        
        editor.putFloat("mScalAni", game.speedY);
        
        editor.putInt("MNO", SoundManager.counter);
        
        editor.putInt("mScore", game.score);
        
        editor.putInt("mBestScore", game.bestScore);    
        
        editor.putInt("mPass", game.passCount);  
        
        editor.putInt("mLevel", game.phase);
        
        editor.putInt("mStopCount", game.sequenceStep);
        
        editor.putFloat("Speed", SoundManager.gravity);
        
        
        
        
        // Array entries are stored with the index appended to the key, e.g. players[2].posX under
        // "mGR.mPlayerX2". The restore loop runs over the current array length, so extra indices
        // keep their defaults and surplus saved keys are ignored.
        for(int i=0; i<game.players.length; i++)
        {
        	editor.putFloat("mGR.mPlayerX"+i, game.players[i].posX);
        	editor.putFloat("mGR.mPlayery"+i, game.players[i].posY);
        	editor.putFloat("mGR.mPlayerVY"+i, game.players[i].velocity);
        	editor.putFloat("mGR.mPlayerLimit"+i, game.players[i].targetY);
        	editor.putInt("mGR.mPlayerAction"+i, game.players[i].state);
        	editor.putInt("mGR.mPlayerNo"+i, game.players[i].kind);
        	editor.putBoolean("mGR.mPlayerMove"+i, game.players[i].frozen);
        	editor.putBoolean("mGR.mPlayerSame"+i, game.players[i].matched);
        }
        
        
        for(int i=0; i<game.kickers.length; i++)
        {
        	editor.putFloat("oppx"+i, game.kickers[i].posX);
        	editor.putFloat("oppy"+i, game.kickers[i].posY);
        	editor.putFloat("oppvy"+i, game.kickers[i].velocity);
        }
        
        // Only position and index are kept for each track timer.
        for(int i=0; i<game.trackTimers.length; i++)
        {
        	editor.putFloat("mLenY"+i, game.trackTimers[i].position);
        	editor.putInt("mLenNo"+i, game.trackTimers[i].index);
        }
        // For bodyA, speedX, position and speedY are stored; bodyB to bodyD below keep only
        // position and velocity.
        editor.putFloat("mBallX", game.bodyA.speedX);
        editor.putFloat("mBallY", game.bodyA.position);
        editor.putFloat("mBallVX", game.bodyA.speedY);
        
        for(int i=0; i<game.tracks.length; i++)
        {
        	editor.putFloat("mBgY"+i, game.tracks[i].position);
        	editor.putFloat("mBgVY"+i, game.tracks[i].velocity);
        	
        }
        
        for(int i=0; i<game.markers.length; i++)
        {
        	editor.putFloat("mPointY"+i, game.markers[i].posY);
        	editor.putFloat("mPointX"+i, game.markers[i].posX);
        	editor.putFloat("mPointVy"+i, game.markers[i].velocity);
        	editor.putFloat("mPointFad"+i, game.markers[i].alpha);
        	
        }
        
        editor.putFloat("mEndY", game.bodyB.position);
        editor.putFloat("mEndvy", game.bodyB.velocity);
        
        editor.putFloat("mStartGameY", game.bodyC.position);
        editor.putFloat("mStartGamevy", game.bodyC.velocity);
        
        editor.putFloat("mRugbyY", game.bodyD.position);
        editor.putFloat("mRugbyvy", game.bodyD.velocity);
        
        // meterA stores six values, including its timer and alive flag; meterB below stores only
        // position and vertical velocity.
        editor.putFloat("PowerX", game.meterA.posX);
        editor.putFloat("PowerY", game.meterA.posY);
        editor.putFloat("PowerVY", game.meterA.velocityY);
        editor.putInt("PowerNo", game.meterA.bounces);
        editor.putInt("Powertime", game.meterA.timer);
        editor.putBoolean("PowerActive", game.meterA.alive);
        
        
        editor.putFloat("Power1X", game.meterB.posX);
        editor.putFloat("Power1Y", game.meterB.posY);
        editor.putFloat("Power1VY", game.meterB.velocityY);
        
        
        
        for(int i=0; i<game.meters.length; i++)
        {
        	editor.putFloat("mBombPowerX"+i, game.meters[i].posX);
        	editor.putFloat("mBombPowersx"+i, game.meters[i].startX);
        	editor.putFloat("mBombPowerY"+i, game.meters[i].posY);
        	editor.putFloat("mBombPowersy"+i, game.meters[i].startY);
        	editor.putFloat("mBombPowerVY"+i, game.meters[i].velocityY);
        	editor.putFloat("mBombPowerVx"+i, game.meters[i].velocityX);
        	editor.putFloat("mBombPowerang"+i, game.meters[i].range);
        	editor.putBoolean("mBombBlast"+i, game.meters[i].exploded);
        	editor.putInt("mBombmAni"+i, game.meters[i].frameIndex);
        	
        }
        
        editor.putBoolean("isJoin", game.joinShown);
        
        // One key per achievement flag: "isAchieve0", "isAchieve1" and so on.
        for(int i=0; i<SoundManager.achievementFlags.length; i++)
        {
        	editor.putBoolean("isAchieve"+i, SoundManager.achievementFlags[i]);
        }
        
        editor.putInt("WatchCount", game.stopWatchCount);
        
        editor.putInt("BlastCount", game.blastCount);
        
        editor.putInt("ShieldCount", game.shieldCount);
        
        editor.putInt("PushPower", game.pushCount);
        
        editor.putInt("PowerCnt", game.powerCount);
        
        
        // commit writes synchronously, so onPause waits until the file has been written.
        editor.commit(); //Save the values you see here.
        
        
    }
	
	/**
	 * Reads back every key savePreferences writes, passing each field's current value as the
	 * default, so a missing key leaves that field as it is. On a first launch with no saved file,
	 * every field keeps its starting value. Runs from onResume, so game must already exist.
	 */
	void restorePreferences(){
		
		SharedPreferences preferences = getSharedPreferences("X", MODE_PRIVATE);
		
		adFree=preferences.getBoolean("addFree", adFree);
		
        achievementsSubmitted=preferences.getBoolean("SingUpadate", achievementsSubmitted);
        // The restored screen state decides where play resumes.
        SoundManager.gameState= preferences.getInt("screen", SoundManager.gameState);   
        
        SoundManager.soundEnabled=preferences.getBoolean("setValue", SoundManager.soundEnabled);
        
        game.selectedIndex=preferences.getInt("mplrNo", game.selectedIndex);
        
        game.speedX=preferences.getFloat("mAnim", game.speedX);
        game.speedY=preferences.getFloat("mScalAni", game.speedY);
        
        SoundManager.counter=preferences.getInt("MNO", SoundManager.counter);
        
        game.sequenceStep=preferences.getInt("mStopCount", game.sequenceStep);
        
        game.score=preferences.getInt("mScore", game.score);
        
        game.bestScore=preferences.getInt("mBestScore", game.bestScore);  
        
        game.passCount=preferences.getInt("mPass", game.passCount); 
        
        game.phase=preferences.getInt("mLevel", game.phase);
        
        SoundManager.gravity=preferences.getFloat("Speed", SoundManager.gravity );  
        
        
        // Arrays are matched by index to the saved keys; if a saved array was shorter, the extra
        // entries keep their in-memory values.
        for(int i=0; i<game.players.length; i++)
        {
        	game.players[i].posX=preferences.getFloat("mGR.mPlayerX"+i, game.players[i].posX);
        	game.players[i].posY=preferences.getFloat("mGR.mPlayery"+i, game.players[i].posY);
        	game.players[i].velocity=preferences.getFloat("mGR.mPlayerVY"+i, game.players[i].velocity);
        	game.players[i].targetY=preferences.getFloat("mGR.mPlayerLimit"+i, game.players[i].targetY);
        	game.players[i].state=preferences.getInt("mGR.mPlayerAction"+i, game.players[i].state);
        	game.players[i].kind=preferences.getInt("mGR.mPlayerNo"+i, game.players[i].kind);
        	game.players[i].frozen=preferences.getBoolean("mGR.mPlayerMove"+i, game.players[i].frozen);
        	game.players[i].matched=preferences.getBoolean("mGR.mPlayerSame"+i, game.players[i].matched);
        }
        
        
        for(int i=0; i<game.kickers.length; i++)
        {
        	game.kickers[i].posX=preferences.getFloat("oppx"+i, game.kickers[i].posX);
        	game.kickers[i].posY=preferences.getFloat("oppy"+i, game.kickers[i].posY);
        	game.kickers[i].velocity=preferences.getFloat("oppvy"+i, game.kickers[i].velocity);
        }
        
        for(int i=0; i<game.trackTimers.length; i++)
        {
        	game.trackTimers[i].position=preferences.getFloat("mLenY"+i, game.trackTimers[i].position);
        	game.trackTimers[i].index=preferences.getInt("mLenNo"+i, game.trackTimers[i].index);
        }
        game.bodyA.speedX=preferences.getFloat("mBallX", game.bodyA.speedX);
        game.bodyA.position=preferences.getFloat("mBallY", game.bodyA.position);
        game.bodyA.speedY=preferences.getFloat("mBallVX", game.bodyA.speedY);
        
        for(int i=0; i<game.tracks.length; i++)
        {
        	game.tracks[i].position=preferences.getFloat("mBgY"+i, game.tracks[i].position);
        	game.tracks[i].velocity=preferences.getFloat("mBgVY"+i, game.tracks[i].velocity);
        	
        }
        
        for(int i=0; i<game.markers.length; i++)
        {
        	game.markers[i].posY=preferences.getFloat("mPointY"+i, game.markers[i].posY);
        	game.markers[i].posX=preferences.getFloat("mPointX"+i, game.markers[i].posX);
        	game.markers[i].velocity=preferences.getFloat("mPointVy"+i, game.markers[i].velocity);
        	game.markers[i].alpha=preferences.getFloat("mPointFad"+i, game.markers[i].alpha);
        	
        }
        
        game.bodyB.position=preferences.getFloat("mEndY", game.bodyB.position);
        game.bodyB.velocity=preferences.getFloat("mEndvy", game.bodyB.velocity);
        
        game.bodyC.position=preferences.getFloat("mStartGameY", game.bodyC.position);
        game.bodyC.velocity=preferences.getFloat("mStartGamevy", game.bodyC.velocity);
        
        game.bodyD.position=preferences.getFloat("mRugbyY", game.bodyD.position);
        game.bodyD.velocity=preferences.getFloat("mRugbyvy", game.bodyD.velocity);
        
        game.meterA.posX=preferences.getFloat("PowerX", game.meterA.posX);
        game.meterA.posY=preferences.getFloat("PowerY", game.meterA.posY);
        game.meterA.velocityY=preferences.getFloat("PowerVY", game.meterA.velocityY);
        game.meterA.bounces=preferences.getInt("PowerNo", game.meterA.bounces);
        game.meterA.timer=preferences.getInt("Powertime", game.meterA.timer);
        game.meterA.alive=preferences.getBoolean("PowerActive", game.meterA.alive);
        
        
        game.meterB.posX=preferences.getFloat("Power1X", game.meterB.posX);
        game.meterB.posY=preferences.getFloat("Power1Y", game.meterB.posY);
        game.meterB.velocityY=preferences.getFloat("Power1VY", game.meterB.velocityY);
        
        
        
        for(int i=0; i<game.meters.length; i++)
        {
        	game.meters[i].posX=preferences.getFloat("mBombPowerX"+i, game.meters[i].posX);
        	game.meters[i].startX=preferences.getFloat("mBombPowersx"+i, game.meters[i].startX);
        	game.meters[i].posY=preferences.getFloat("mBombPowerY"+i, game.meters[i].posY);
        	game.meters[i].startY=preferences.getFloat("mBombPowersy"+i, game.meters[i].startY);
        	game.meters[i].velocityY=preferences.getFloat("mBombPowerVY"+i, game.meters[i].velocityY);
        	game.meters[i].velocityX=preferences.getFloat("mBombPowerVx"+i, game.meters[i].velocityX);
        	game.meters[i].range=preferences.getFloat("mBombPowerang"+i, game.meters[i].range);
        	game.meters[i].exploded=preferences.getBoolean("mBombBlast"+i, game.meters[i].exploded);
        	game.meters[i].frameIndex=preferences.getInt("mBombmAni"+i, game.meters[i].frameIndex);
        	}
        
        game.joinShown=preferences.getBoolean("isJoin", game.joinShown);
        
        // Restores the flags that onSignInSucceeded later uses to decide which achievements to
        // unlock.
        for(int i=0; i<SoundManager.achievementFlags.length; i++)
        {
        	SoundManager.achievementFlags[i]=preferences.getBoolean("isAchieve"+i, SoundManager.achievementFlags[i]);
        	
        }
        
        game.stopWatchCount=preferences.getInt("WatchCount", game.stopWatchCount);
        
        game.blastCount=preferences.getInt("BlastCount", game.blastCount);
        
        game.shieldCount=preferences.getInt("ShieldCount", game.shieldCount);
        
        game.pushCount=preferences.getInt("PushPower", game.pushCount);
        
        game.powerCount=preferences.getInt("PowerCnt", game.powerCount);
        
        
	}
	
	/**
	 * Three buttons: More Games opens the developer page, No does nothing, and Yes finishes the
	 * activity and stops sound. Pressing any of them also closes the dialog.
	 */
	void showExitDialog()
	{
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle("Do you want to Exit?")
		.setPositiveButton("More Games", new MoreGamesClickListener(this))
		.setNeutralButton("No", new CancelClickListener(this))
		.setNegativeButton("Yes",new ExitClickListener(this))
		.show();
	}

	/**
	 * Safe to call off the main thread. It posts to loadInterstitialHandler, which runs loadInterstitial.
	 * Exceptions are swallowed.
	 */
	public void requestLoadInterstitial() {
		try{
			// The message carries no data; every message on this handler triggers
			// loadInterstitial.
			loadInterstitialHandler.sendEmptyMessage(0);
		}catch(Exception e){}
	}

	/**
	 * When ads are off, nothing is posted. Otherwise showInterstitialHandler runs showInterstitial.
	 */
	public void requestShowInterstitial() {
		// adFree is checked here and again inside showInterstitial when the message runs.
		if(!adFree){
			try{
				showInterstitialHandler.sendEmptyMessage(0);
			}catch(Exception e){}
		}
	}
	
	/**
	 * Opens the leaderboards screen only when signed in; otherwise it starts sign-in and shows
	 * nothing. onSignInSucceeded does not reopen the screen, so the user must ask again.
	 */
	public void showLeaderboards(){
		// show leaderboards
        if (isSignedIn()) {
            startActivityForResult(com.google.android.gms.games.Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()),requestCode);
        } else {
        	beginSignIn();
        }
	}
	
	/**
	 * Same sign-in rule as showLeaderboards, but any exception while opening the screen is
	 * swallowed.
	 */
	public void showAchievements(){
		// show achievements
		try{
	        if (isSignedIn()) {
	            startActivityForResult(com.google.android.gms.games.Games.Achievements.getAchievementsIntent(getApiClient()),requestCode);
	        } else {
	        	beginSignIn();
	        }
		}catch(Exception e){}
	}
	
	/**
	 * The result goes to game.assets.resultHandler first; the superclass sees it only when that
	 * handler returns false.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
	    if (game.assets.resultHandler.handleActivityResult(requestCode, responseCode, intent)) {
	    	
	    } else {
	       super.onActivityResult(requestCode, responseCode, intent);
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView, so the window setup comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Set before super.onCreate, so the static context is available during the superclass
		// setup.
		appContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);  
		
		//---- Interstitial Ad
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.MY_INTERSTITIAL_ID));
		
		// Screen size is stored in SoundManager's static fields before the GameRenderer is
		// constructed.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		SoundManager.screenWidth=wm.getDefaultDisplay().getWidth();
		SoundManager.screenHeight=wm.getDefaultDisplay().getHeight();
		
		// The same renderer drives GL drawing and, through setGame, receives the view's touch
		// events; setRenderer starts the view's render thread.
		game = new GameRenderer(this); 
		VortexView mGLView = findViewById(R.id.vortexview);
		mGLView.setRenderer(game);		
		mGLView.setGame(game);
		System.out.println("Innnnnnnnnnnnnnnnnnnn");
		// adFree still holds its initial false here, because restorePreferences runs later in
		// onResume, so ads are always set up at creation.
		if(!adFree){
			initAds();
			requestLoadInterstitial();
			adsInitialized=true;
		}
		
		// ScreenStateReceiver receives screen-off and user-present broadcasts from here until
		// onDestroy unregisters it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenStateReceiver();
        
        registerReceiver(screenReceiver, filter);
        System.out.println("Outttttttttt");
	}
	
	@Override 
	public void onDestroy(){		
		if (screenReceiver!=null){
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		// Assets are released before the superclass teardown.
		if(game.assets!=null)
			game.assets.release();
		super.onDestroy();
	}
	
	/**
	 * Back is handled by the switch alone and returns false without calling the superclass; other
	 * keys are recorded and passed on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		Log.d("----------------=>  "+keyCode,"   -----------    ");
		boolean ret=false;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Back in state 3 asks whether to exit; in 7 it moves to 4; in 5 it moves to 10 and
			// stops sound; any other state returns to 3 and restarts the theme music. For example,
			// Back in state 7 sets speedX to 30, speedY to 0.1 and the state to 4.
			switch (SoundManager.gameState) {
			default:
				game.speedX=30;
				game.joinShown=false;
				SoundManager.gameState=3;
				SoundManager.playMusic(GameRenderer.appContext, R.drawable.theme);
				break;
			case 3:
				showExitDialog();
				break;
			case 7:
				game.speedX=30;
				game.speedY=.1f;
				SoundManager.gameState=4;
				break;
			case 5:
				SoundManager.gameState=10;
				game.speedX=30;
				game.speedY=.1f;
				SoundManager.stopAllSounds();
				break;
			}
		}else{
			lastKeyCode=keyCode;
			ret=super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		// Cleared for every key that comes up, Back included.
		lastKeyCode=0;
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onPause(){
		// Sound stops before the save, and savePreferences also stops it itself.
		SoundManager.stopAllSounds();
		savePreferences();
		super.onPause();
	}
	
	@Override
	public void onResume(){
		// State is restored before super.onResume, so the saved values are in place when the
		// activity resumes.
		restorePreferences();
		super.onResume();
	}
	
}
