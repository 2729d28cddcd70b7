package com.game.fun2sh.rugbychallenge;

/**
 * An opponent running down a lane at velocity per frame.
 */
public class Kicker {
    float posX;
    float posY;
    float velocity;

    void start(float x, float y, float v) {
        posX = x;
        posY = y;
        velocity = v;
    }

    void move() {
        posY += velocity;
    }
}
