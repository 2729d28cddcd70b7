package com.game.fun2sh.rugbychallenge;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A textured quad spanning -w..w and -h..h around the point it is drawn at, so an 854x480 bitmap
 * made into a quad of (1, 1) fills the screen.
 */
public class QuadMesh extends TexturedMesh {
    final float width;
    final float height;

    QuadMesh(float w, float h) {
        width = 2 * w;
        height = 2 * h;
        setVertices(new float[]{-w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0});
    }

    float getVertexWidth() {
        return width;
    }

    float getVertexHeight() {
        return height;
    }

    void draw(GL10 gl, float x, float y) {
        drawScaled(gl, x, y, 1, 1);
    }

    void drawScaled(GL10 gl, float x, float y, float scaleX, float scaleY) {
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        gl.glScalef(scaleX, scaleY, 1);
        draw(gl);
        gl.glPopMatrix();
    }

    /**
     * Turns the quad by degrees around (x + centerX, y + centerY).
     */
    void drawRotated(GL10 gl, float x, float y, float degrees, float centerX, float centerY) {
        gl.glPushMatrix();
        gl.glTranslatef(x + centerX, y + centerY, 0);
        gl.glRotatef(degrees, 0, 0, 1);
        gl.glTranslatef(-centerX, -centerY, 0);
        draw(gl);
        gl.glPopMatrix();
    }

    /**
     * A tint below 1 dims and fades the quad (0.45 for a pressed button, a marker's alpha); above
     * 1 it brightens it, through the texture unit's doubled scale since colours stop at 1.
     */
    void drawTinted(GL10 gl, float x, float y, float scale, float tint) {
        if (tint > 1) {
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_RGB_SCALE, 2);
            gl.glColor4f(tint / 2, tint / 2, tint / 2, 1);
        } else {
            gl.glColor4f(tint, tint, tint, tint);
        }
        drawScaled(gl, x, y, scale, scale);
        gl.glColor4f(1, 1, 1, 1);
        if (tint > 1) {
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_RGB_SCALE, 1);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        }
    }
}
