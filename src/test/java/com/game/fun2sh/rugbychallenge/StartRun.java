package com.game.fun2sh.rugbychallenge;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start. Robolectric hosts Start as Android would; this does the GL thread's part, calling the
 * renderer that Start set on its VortexView each frame, and prints each screen the game shows.
 * Run it with: mvn test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    /** A GL10 that draws nothing, as no GL thread runs here. */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> null);

    @Test
    public void run() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        GameRenderer renderer = ((VortexView) start.findViewById(R.id.vortexview)).game;
        renderer.onSurfaceCreated(GL, null);
        renderer.onSurfaceChanged(GL, SoundManager.screenWidth, SoundManager.screenHeight);
        int screen = -1;
        for (int frame = 0; frame < 300; frame++) {
            renderer.onDrawFrame(GL);
            ShadowLooper.idleMainLooper();
            if (SoundManager.gameState != screen) {
                screen = SoundManager.gameState;
                System.out.println("frame " + frame + ": screen " + screen);
            }
        }
    }
}
