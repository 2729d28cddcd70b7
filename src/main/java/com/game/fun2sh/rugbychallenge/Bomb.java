package com.game.fun2sh.rugbychallenge;

/**
 * A power object: the pickup (meterA, whose bounces, timer and alive hold the power in use), the
 * push wall (meterB) and the bombs thrown at the kickers, which explode and run frameIndex on.
 */
public class Bomb {
    float posX;
    float posY;
    float startX;
    float startY;
    float velocityX;
    float velocityY;
    float range;
    boolean exploded;
    int frameIndex;
    int bounces;
    int timer;
    boolean alive;

    void setPosition(float x, float y, float vy) {
        posX = x;
        posY = y;
        velocityY = vy;
    }

    void launch(float x, float y, float vx, float vy) {
        posX = startX = x;
        posY = startY = y;
        velocityX = vx;
        velocityY = vy;
        exploded = false;
        frameIndex = 0;
    }

    void drift() {
        posY += velocityY;
    }

    void updateExplosion() {
        posX += velocityX;
        posY += velocityY;
    }
}
