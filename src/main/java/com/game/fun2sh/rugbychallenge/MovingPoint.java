/*
 * A point with two separate updates: step moves position by velocity, and accelerate grows speedX
 * by speedY. Each setter overwrites only the fields it takes and leaves the rest as they were.
 */
package com.game.fun2sh.rugbychallenge;

public class MovingPoint {
    float position;
    float velocity;
    float speedX;
    float speedY;
    int index;
    
    void setState(float speedX, float position, float speedY) {
        this.speedX = speedX;
        this.position = position;
        this.speedY = speedY;
    }
    
    void step() {
        position += velocity;
    }
    
    void accelerate() {
    	speedX += speedY;
    }
    

    void assignPosAndVel(float position, float velocity) {
        this.position = position;
        this.velocity = velocity;
    }    
    
    void setIndexAndPos(int index, float position) {
        this.index = index;
        this.position = position;
    }
}
