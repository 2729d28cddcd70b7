package com.game.fun2sh.rugbychallenge;

/**
 * A score marker that rises by velocity and fades by alpha; faded out, it is parked at (100, 100).
 */
public class FadeParticle {
    float posX;
    float posY;
    float velocity;
    float alpha;

    void spawn(float x, float y, float v, float alpha) {
        posX = x;
        posY = y;
        velocity = v;
        this.alpha = alpha;
    }

    void update() {
        posY += velocity;
        alpha -= 0.04f;
        if (alpha <= 0) {
            spawn(100, 100, 0, 0);
        }
    }
}
