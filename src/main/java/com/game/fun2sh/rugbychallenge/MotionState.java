package com.game.fun2sh.rugbychallenge;

/**
 * One player in its lane. state is 0 waiting, 1 holding the ball, 2 and 3 throwing left and
 * right, 4 the receiver, 5 carried by a kicker and 6 tackled. kind picks the frame set.
 */
public class MotionState {
    float posX;
    float posY;
    float velocity;
    float targetY;
    int state;
    int kind;
    boolean frozen;
    boolean matched;

    /**
     * The player runs in from (x, y) at velocity v and is frozen, so it can't be steered, until
     * it reaches a limit picked inside the steering range -0.6..0.0.
     */
    void reset(float x, float y, float v) {
        posX = x;
        posY = y;
        velocity = v;
        state = 0;
        frozen = true;
        targetY = SoundManager.randomFloat(-0.6f, 0.0f);
    }

    /**
     * Called for frozen and carried players only. A carried player keeps the kicker's velocity.
     */
    void update() {
        posY += velocity;
        if (frozen && posY >= targetY) {
            posY = targetY;
            velocity = 0;
            frozen = false;
        }
    }
}
