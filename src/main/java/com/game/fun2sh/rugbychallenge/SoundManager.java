/*
 * Every other class reads and writes these statics directly, so they carry over from one screen,
 * activity instance or test to the next. loadSounds must run before any sound can be heard,
 * because play returns 0 while soundPool is null. The theme is played through playMusic, which
 * keeps its stream id in musicStream so stopBackgroundMusic and stopAllSounds can stop it. Effects
 * go through playEffect, which checks soundEnabled, and their stream ids are dropped.
 */
package com.game.fun2sh.rugbychallenge;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.Random;

/**
 * State shared by the activity, the renderer and the scene: the screen in gameState (0 splash,
 * 3 menu, 4 settings, 5 play, 6 level intro, 7 help, 8 game over, 9 about, 10 pause, 11 countdown,
 * 15 achievements), the scroll speed in gravity, the switches and the achievements won. The
 * effects and the looping theme all play through one SoundPool.
 */
public class SoundManager {
    static int gameState = 0;
    static int screenWidth;
    static int screenHeight;
    static int counter;
    static float gravity;
    static boolean soundEnabled = true;
    static boolean musicEnabled = true;
    /**
     * Holds eight flags, as many as achievementNameIds has names.
     */
    static boolean achievementFlags[] = new boolean[8];
    static final int achievementNameIds[] = {R.string.name_stop_watch_power, R.string.name_blast_power,
            R.string.name_shield_power, R.string.name_push_power, R.string.name_25_powers,
            R.string.name_level_10, R.string.name_level_20, R.string.name_level_50};
    /**
     * This field is not final, so the tests can swap in a seeded or fixed Random to make every
     * draw repeatable.
     */
    static Random random = new Random();

    static SoundPool soundPool;
    /**
     * Maps a resource id to the sound id that soundPool.load returned for it. A resource that was
     * never loaded reads as 0, and SoundPool refuses to play that id.
     */
    static final SparseIntArray soundIds = new SparseIntArray();
    /**
     * A value of 0 means no theme is playing.
     */
    static int musicStream = 0;

    // Both ends are included.
    static int randomInt(int min, int max) {
        // For example, randomInt(1, 4) calls nextInt(4), which gives 0..3, so the result is 1..4.
        // If max is below min, the bound is zero or negative and nextInt throws.
        return min + random.nextInt(max - min + 1);
    }

    static float randomFloat(float min, float max) {
        // Unlike randomInt, the top end is excluded, because nextFloat returns a value in [0, 1).
        return min + random.nextFloat() * (max - min);
    }

    static void loadSounds(Context context) {
        // Releasing the old pool invalidates its ids, and the loop below overwrites every soundIds
        // entry with an id from the new pool.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        // The old stream belonged to the released pool, so it is forgotten here and not stopped.
        musicStream = 0;
        int sounds[] = {R.drawable.theme, R.drawable.point, R.drawable.shield_fx, R.drawable.spark_fx,
                R.drawable.time_fx, R.drawable.bomb_fx, R.drawable.goal_win, R.drawable.user_fail,
                R.drawable.ball_swing, R.drawable.counting};
        // SoundPool loads samples in the background, so a play issued before a sample has finished
        // loading makes no sound.
        for (int resId : sounds) soundIds.put(resId, soundPool.load(context, resId, 1));
    }

    static int play(int resId, int loop) {
        // A loop of -1 repeats forever and 0 plays once. Volume and rate are both 1.
        return soundPool == null ? 0 : soundPool.play(soundIds.get(resId), 1, 1, 1, loop, 1);
    }

    static void playMusic(Context context, int resId) {
        stopBackgroundMusic();
        // With music off, the theme is stopped and musicStream stays 0.
        if (musicEnabled) musicStream = play(resId, -1);
    }

    static void playBackgroundMusic(Context context, int resId) {
        playMusic(context, resId);
    }

    static void stopBackgroundMusic() {
        // musicStream only becomes non-zero through play with a live soundPool, so soundPool is
        // not null here.
        if (musicStream != 0) soundPool.stop(musicStream);
        musicStream = 0;
    }

    // Effects still sounding are paused for good; later plays start afresh.
    static void stopAllSounds() {
        stopBackgroundMusic();
        if (soundPool != null) soundPool.autoPause();
    }

    static void playEffect(int resId) {
        if (soundEnabled) play(resId, 0);
    }

    /**
     * This wrapper and the ones below ignore context and only pass resId on to playEffect, so the
     * name does not limit which sound plays.
     */
    static void playPointSound(Context context, int resId) {
        playEffect(resId);
    }

    static void playShieldSound(Context context, int resId) {
        playEffect(resId);
    }

    static void playSparkSound(Context context, int resId) {
        playEffect(resId);
    }

    static void playTimeSound(Context context, int resId) {
        playEffect(resId);
    }

    static void playBombSound(Context context, int resId) {
        playEffect(resId);
    }

    static void playGoalSound(Context context, int resId) {
        playEffect(resId);
    }

    static void playFailSound(Context context, int resId) {
        playEffect(resId);
    }

    static void playSwingSound(Context context, int resId) {
        playEffect(resId);
    }

    static void playCountingSound(Context context, int resId) {
        playEffect(resId);
    }
}
