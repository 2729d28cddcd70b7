/*
 * Drives the game's OpenGL ES 1.0 rendering and sets up each round. The constructor stores the
 * context as the static activity and creates the SceneDrawer. loadAllResources then decodes every
 * asset into QuadMesh sprites, builds the object pools in initPlayers and loads sounds. resetRound
 * later fills those pools for a new round, using the static gravity, counter and random source in
 * SoundManager. Each onDrawFrame hands drawing to the scene, shows or hides three ad views by
 * posting to handlers according to SoundManager.gameState and the activity's adFree flag, then
 * sleeps so a frame takes at least about 33 ms.
 */
package com.game.fun2sh.rugbychallenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;

import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("HandlerLeak")
public class GameRenderer implements GLSurfaceView.Renderer {

    /**
     * Time at the end of the previous onDrawFrame, first set when the renderer is built; the frame
     * cap in onDrawFrame measures from it.
     */
    long lastFrameTime = System.currentTimeMillis();
    /**
     * Counts frames drawn while the activity's banner view is non-null.
     */
    int frameCount = 0;

    public static Start activity;    // reference to the activity

    final SceneDrawer scene; // draws each frame

    /**
     * Set by the constructor and read by loadBitmap to open every asset; being static, the last
     * renderer built replaces it for all instances.
     */
    static Context appContext;

    // ui
    QuadMesh settingIcon,
    aboutButton,
    achieveButton,
    aboutText,
    background,
    backButton,
    shareButton,
    moreButton,
    adsButton,
    facebookButton,
    googlePlusButton,
    rateButton,
    aboutImage,
    uiBar,
    controlImage,
    musicIcons[],
    musicText,
    soundText,
    soundIcons[],
    shareText,
    shareIcon,
    achieveIcon,
    helpButton,
    leaderIcon,
    gameOverImage,
    pausedImage,
    joinText,
    joinButton,
    helpText,
    achievementImages[];

    /**
     * Eight lanes; resetRound stacks them one grass-sprite height apart from -0.479 and gives each
     * the current gravity as velocity.
     */
    MovingPoint tracks[];
    MovingPoint bodyA;
    MovingPoint bodyB;
    MovingPoint bodyC;
    MovingPoint bodyD;
    /**
     * One timer per lane, same length as tracks; resetRound pairs each with its lane's position
     * and an index that grows by 5 per lane.
     */
    MovingPoint trackTimers[];

    /**
     * Five players; players.length (5) is the modulus the kick and pass sequences use to wrap lane
     * indices.
     */
    MotionState players[];
    /**
     * Three kickers, the most any sequence starts at once.
     */
    Kicker kickers[];
    FadeParticle markers[];
    /**
     * resetRound places meterA above a random player and parks meterB far away.
     */
    Bomb meterA;
    Bomb meterB;
    Bomb meters[];

    int selectedIndex = 0;           // current player selected
    int throwFrame = 0;
    int sequenceStep = 0;
    int phase = 1;                   // level; speeds up the fall and picks the kick sequence
    /**
     * Zeroed only when a round starts at phase 1, so it carries across later phases.
     */
    int score;
    int bestScore;
    /**
     * Set to 3 only by a phase-1 reset.
     */
    int lives = 0;

    int passCount = 0;
    int frameStepInit = 0;
    int gameOverCount = 0;          // game overs so far; every third shows an ad
    QuadMesh scoreIcon;
    QuadMesh scoreBox;
    QuadMesh bestScoreImage;
    QuadMesh leaderIcon2;
    QuadMesh homeButton;
    QuadMesh retryButton;
    QuadMesh resumeButton;          // play icon
    QuadMesh upArrows[];
    QuadMesh rightArrows[];

    QuadMesh livesImage;
    QuadMesh levelImage;
    QuadMesh passImage;
    QuadMesh scoreBack;
    QuadMesh levelText;
    QuadMesh splashText;
    QuadMesh splashBall;
    QuadMesh splashFace;

    // powerups
    QuadMesh powerIcons[];
    QuadMesh power2Image;
    QuadMesh power2Frames[];
    QuadMesh power3Frames[];
    QuadMesh bombImage;
    QuadMesh power4Frames[];

    int stopWatchCount;
    int blastCount;

    int shieldCount;
    int pushCount;
    int powerCount;
    float speedX = 0;
    float speedY = 0;
    float joinOffset = 0;
    boolean joinShown = false;
    /**
     * Created and started first in loadAllResources, before any asset is decoded.
     */
    BillingController assets;

    int tickCounter = 0;

    QuadMesh barImage;
    QuadMesh exitButton;
    QuadMesh pointerImage;
    QuadMesh font1Sprites[];
    QuadMesh fontSprites[];
    QuadMesh font1Sprites480[];
    QuadMesh bigFontSprites[];
    QuadMesh playerFrames[][];
    QuadMesh playerFramesAlt[][];
    QuadMesh playerFramesWide[][];
    QuadMesh playerFramesWideAlt[][];
    QuadMesh opponents[];
    QuadMesh tackledImages[];
    QuadMesh logo;
    QuadMesh grass;
    QuadMesh ball;
    QuadMesh startPatta;
    QuadMesh endPatta;
    QuadMesh playerSelectImage;
    QuadMesh rugbyLogo;
    QuadMesh splashImage;
    QuadMesh playButton;

    /**
     * appContext must be assigned before loadAllResources, because loadBitmap opens every asset
     * through it; ctx must be a Start or the cast throws ClassCastException. The ad handlers are
     * field initializers, so they already exist when this body runs.
     */
    public GameRenderer(Context ctx) {
        appContext = ctx;
        activity = (Start) appContext;

        // Instantiate the render instance
        scene = new SceneDrawer(this);

        loadAllResources();
    }

    /**
     * Returns a flipped copy: orientation 0 mirrors top to bottom (scale 1, -1), 1 mirrors left to
     * right (scale -1, 1), any other value gives an unflipped copy; filtering is on. A null bitmap
     * throws here, since getWidth is called directly.
     */
    Bitmap mirrorBitmap(Bitmap m, int morientation) {
        Matrix matrix = new Matrix();
        if (morientation == 0)
            matrix.postScale(1, -1);
        if (morientation == 1)
            matrix.postScale(-1, 1);
        matrix.postRotate(0);
        return Bitmap.createBitmap(m, 0, 0, m.getWidth(), m.getHeight(), matrix, true);
    }

    /**
     * Sizes the quad as a fraction of an 854 x 480 reference screen, e.g. a 427 x 240 bitmap gives
     * a 0.5 x 0.5 quad. A null bitmap throws before the mesh exists and null is returned; a
     * failure inside setBitmap returns the mesh without its bitmap.
     */
    QuadMesh createSprite(Bitmap p) {
        QuadMesh p2 = null;
        try {
            p2 = new QuadMesh(p.getWidth() / 854f, p.getHeight() / 480f);
            p2.setBitmap(p);
        } catch (Exception e) {
            ;
        }
        return p2;
    }

    /**
     * Same as createSprite for an asset path; a missing or undecodable file yields a null bitmap
     * and so a null sprite, which callers store without checking.
     */
    QuadMesh loadSprite(String p) {
        Bitmap p1 = loadBitmap(p);
        QuadMesh p2 = null;
        try {
            p2 = new QuadMesh(p1.getWidth() / 854f, p1.getHeight() / 480f);
            p2.setBitmap(p1);
        } catch (Exception e) {
            ;
        }
        return p2;
    }

    /**
     * Divides both sides by 480, so width is not scaled to 854: a 240 x 240 bitmap gives 0.5 x 0.5
     * here but about 0.28 x 0.5 from createSprite.
     */
    QuadMesh createSprite480(Bitmap p) {
        QuadMesh p2 = null;
        try {
            p2 = new QuadMesh(p.getWidth() / 480f, p.getHeight() / 480f);
            p2.setBitmap(p);
        } catch (Exception e) {
            ;
        }
        return p2;
    }

    /**
     * Asset-path form of createSprite480, with the same null result on a missing file.
     */
    QuadMesh loadSprite480(String p) {
        Bitmap p1 = loadBitmap(p);
        QuadMesh p2 = null;
        try {
            p2 = new QuadMesh(p1.getWidth() / 480f, p1.getHeight() / 480f);
            p2.setBitmap(p1);
        } catch (Exception e) {
            ;
        }
        return p2;
    }

    // two kickers before phase 6, three from then on
    void playMoveSequence(int p) {
        // The random 0-2 value picks the variant inside the chosen method; a value with no
        // matching case starts no kicker there, apart from the parked kickers[2] in
        // playKickSequence.
        if (p < 6) {
            playKickSequence(SoundManager.randomInt(0, 2));
        } else {
            playPassSequence(SoundManager.randomInt(0, 2));
        }
    }

    /**
     * Variant 0 starts both kickers at height 1.2, while 1 and 2 raise the second kicker's start
     * by a random 0.2-0.4 or 0.5-0.6; every kicker gets 1.1 times the round's gravity.
     */
    void playKickSequence(int p) {
        int i;
        switch (p) {
            case 0:
                // Lanes come from 1-4 only; on a clash i steps up one and wraps by players.length,
                // so i = k = 4 gives i = 5 % 5 = 0, the only way lane 0 is picked.
                i = SoundManager.random.nextInt(4) + 1;
                int k = SoundManager.random.nextInt(4) + 1;

                if (i == k) {
                    i++;
                    i = i % players.length;
                }

                kickers[0]
                        .start(players[i].posX, 1.2f, SoundManager.gravity * 1.1f);
                kickers[1]
                        .start(players[k].posX, 1.2f, SoundManager.gravity * 1.1f);
                break;
            case 1:
                i = SoundManager.random.nextInt(4) + 1;
                k = SoundManager.random.nextInt(4) + 1;
                if (i == k) {
                    i++;
                    i = i % players.length;
                }

                kickers[0]
                        .start(players[i].posX, 1.2f, SoundManager.gravity * 1.1f);
                kickers[1].start(players[k].posX,
                        1.2f + SoundManager.randomFloat(0.2f, 0.4f), SoundManager.gravity * 1.1f);
                break;
            case 2:
                i = SoundManager.random.nextInt(4) + 1;
                k = SoundManager.random.nextInt(4) + 1;
                if (i == k) {
                    i++;
                    i = i % players.length;
                }

                kickers[0]
                        .start(players[i].posX, 1.2f, SoundManager.gravity * 1.1f);
                kickers[1].start(players[k].posX,
                        1.2f + SoundManager.randomFloat(0.5f, 0.6f), SoundManager.gravity * 1.1f);
        }
        // Runs after every variant, keeping the third kicker parked at (-100, 100) with zero
        // gravity.
        kickers[2].start(-100, 100, 0);
    }

    /**
     * Variant 0 starts all three kickers at 1.2; variants 1 and 2 raise the second and third by
     * random offsets (0.2-0.3 and 0.4-0.5, or 0.25-0.4 and 0.5-0.8).
     */
    void playPassSequence(int p) {
        int i;
        switch (p) {
            case 0:
                // k and m begin as copies of i, so the branch always runs: k moves 1-2 lanes and m
                // 3-4 lanes past i, wrapped by 5, which keeps the three lanes distinct. Example: i
                // = 3 with offsets 2 and 4 gives k = 0 and m = 2.
                i = SoundManager.random.nextInt(5);
                int k = i;
                int m = i;

                if (i == k && i == m && k == m) {
                    k = i + SoundManager.randomInt(1, 2);
                    m = i + SoundManager.randomInt(3, 4);

                    k = k % players.length;
                    m = m % players.length;
                }

                kickers[0]
                        .start(players[k].posX, 1.2f, SoundManager.gravity * 1.1f);
                kickers[1]
                        .start(players[i].posX, 1.2f, SoundManager.gravity * 1.1f);
                kickers[2]
                        .start(players[m].posX, 1.2f, SoundManager.gravity * 1.1f);
                break;
            case 1:
                i = SoundManager.random.nextInt(5);
                k = i;
                m = i;

                if (i == k && i == m && k == m) {
                    k = i + SoundManager.randomInt(1, 2);
                    m = i + SoundManager.randomInt(3, 4);

                    k = k % players.length;
                    m = m % players.length;
                }

                kickers[0]
                        .start(players[k].posX, 1.2f, SoundManager.gravity * 1.1f);
                kickers[1].start(players[i].posX,
                        1.2f + SoundManager.randomFloat(0.2f, 0.3f), SoundManager.gravity * 1.1f);
                kickers[2].start(players[m].posX,
                        1.2f + SoundManager.randomFloat(0.4f, 0.5f), SoundManager.gravity * 1.1f);
                break;
            case 2:
                i = SoundManager.random.nextInt(5);
                k = i;
                m = i;

                if (i == k && i == m && k == m) {
                    k = i + SoundManager.randomInt(1, 2);
                    m = i + SoundManager.randomInt(3, 4);

                    k = k % players.length;
                    m = m % players.length;
                }

                kickers[0]
                        .start(players[k].posX, 1.2f, SoundManager.gravity * 1.1f);
                kickers[1].start(players[i].posX,
                        1.2f + SoundManager.randomFloat(0.25f, 0.4f), SoundManager.gravity * 1.1f);
                kickers[2].start(players[m].posX,
                        1.2f + SoundManager.randomFloat(0.5f, 0.8f), SoundManager.gravity * 1.1f);
        }
    }

    /**
     * Opens the asset through appContext and closes the stream via try-with-resources; a missing
     * file or any thrown exception returns null, as does a stream BitmapFactory cannot decode.
     */
    Bitmap loadBitmap(String p) {
        Bitmap p1 = null;
        try (InputStream in = appContext.getAssets().open(p)) {
            p1 = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            ;
        }

        return p1;
    }

    /**
     * Must run before resetRound, which fills every array built here. There is one marker per lane
     * because markers follows players.length.
     */
    void initPlayers() {
        // trackTimers is sized from tracks because resetRound writes timer (counter - 1) mod its
        // length for each lane.
        tracks = new MovingPoint[8];
        trackTimers = new MovingPoint[tracks.length];
        int i;
        for (i = 0; i < tracks.length; i++) {
            tracks[i] = new MovingPoint();
            trackTimers[i] = new MovingPoint();
        }

        players = new MotionState[5];
        for (i = 0; i < players.length; i++) {
            players[i] = new MotionState();
        }

        bodyA = new MovingPoint();
        bodyB = new MovingPoint();
        bodyC = new MovingPoint();
        bodyD = new MovingPoint();

        kickers = new Kicker[3];
        for (i = 0; i < kickers.length; i++) {
            kickers[i] = new Kicker();
        }

        markers = new FadeParticle[players.length];
        for (i = 0; i < markers.length; i++) {
            markers[i] = new FadeParticle();
        }

        meterA = new Bomb();
        meterB = new Bomb();

        meters = new Bomb[3];
        for (i = 0; i < meters.length; i++) {
            meters[i] = new Bomb();
        }
    }

    /**
     * Asks the activity to load an interstitial on every call, then rebuilds lanes, players,
     * kickers and meters from the current phase.
     */
    void resetRound() {
        activity.requestLoadInterstitial();
        int i;
        // Example: phase 1 gives -0.0205, phase 30 reaches -0.035, and every later phase is
        // clamped to -0.035.
        SoundManager.gravity = -0.02f - phase * 0.0005f;

        if (SoundManager.gravity < -0.035f) {
            SoundManager.gravity = -0.035f;
        }

        // Only the first phase resets score and lives; passCount is cleared every round.
        if (phase == 1) {
            score = 0;
            lives = 3;
        }
        passCount = 0;

        // Every timer is first cleared to index 0 at position 100 before the lane loop overwrites
        // them.
        for (i = 0; i < trackTimers.length; i++) {
            trackTimers[i].setIndexAndPos(0, 100);
        }

        // counter restarts at 0 and rises once per lane, so for lane i both j and k equal i (both
        // arrays are 8 long). With k at most 7, k * 5 is at most 35, so the first branch always
        // applies and indices run 0, 5, ..., 35; the 100 - 5k form is reached only past lane 10.
        SoundManager.counter = 0;
        for (i = 0; i < tracks.length; i++) {
            // Needs grass already loaded; a null grass sprite throws here.
            tracks[i].assignPosAndVel(-0.479f + i * grass.getVertexHeight(), SoundManager.gravity);
            SoundManager.counter++;
            int j = (SoundManager.counter - 1) % trackTimers.length;
            int k = SoundManager.counter - 1;

            if ((k * 5) <= 50) {
                k = k * 5;
            } else {
                k = 100 - (k * 5);
            }

            trackTimers[j].setIndexAndPos(k, tracks[i].position);
        }

        // Places the five players 0.35 apart at x -0.70, -0.35, 0, 0.35 and 0.70, starting at y -1
        // with negated, 1.1 times gravity; kind is i % 5, which equals i for five players.
        for (i = 0; i < players.length; i++) {
            players[i].reset(-0.70f + i * 0.35f, -1f, -SoundManager.gravity
                    * 1.1f);
            players[i].kind = i % 5;
        }

        for (i = 0; i < markers.length; i++) {
            // Markers are parked at (100, 100), far outside the lane range, until used.
            markers[i].spawn(100, 100, 0, 0);
        }

        // Index 2 is the middle player at x 0, marked with state 1.
        selectedIndex = 2;
        players[selectedIndex].state = 1;
        // bodyA, bodyB and bodyD are parked at 100; only bodyC starts in range, at -0.849 with the
        // round's gravity.
        bodyA.setState(100, 100, 0);
        bodyB.assignPosAndVel(100, 0);
        bodyC.assignPosAndVel(-0.849f, SoundManager.gravity);
        bodyD.assignPosAndVel(100, 0);

        // Has to come after the lane reset, because the kick positions read players[].posX.
        playMoveSequence(phase);

        sequenceStep = 0;
        // meterA sits 0.18 right of a random player's x at a random height of 1.9-2.6, moving with
        // gravity; meterB and all three meters are parked at 100 or 10.
        meterA.setPosition((players[SoundManager.randomInt(0, 3)].posX + 0.18f), SoundManager.randomFloat(1.9f, 2.6f), SoundManager.gravity);
        meterB.setPosition(100, 10, 0);
        for (i = 0; i < meters.length; i++) {
            meters[i].launch(10, 10, 0, 0);
        }
    }

    /**
     * Each font strip holds ten equal glyph cells followed by an excluded trailing region, 192 px
     * for font1 and font and 384 px for bigfont. For a 1192 px font1 strip each cell is (1192 -
     * 192) / 10 = 100 px and glyph 3 starts at x 300; positions are truncated to int.
     */
    void loadFonts() {
        font1Sprites = new QuadMesh[10];
        font1Sprites480 = new QuadMesh[10];
        bigFontSprites = new QuadMesh[10];
        fontSprites = new QuadMesh[10];

        // A missing font file leaves bi null, and the getWidth call throws out to
        // loadAllResources.
        Bitmap bi = loadBitmap("font1.png");

        for (int i = 0; i < font1Sprites.length; i++) {
            // Each font1 glyph is cut twice, as separate bitmaps, once sized against 854 and once
            // against 480.
            font1Sprites[i] = createSprite(Bitmap.createBitmap(bi, (int) (((bi.getWidth() - 192) * i) / (float) font1Sprites.length), 0, (int) ((bi.getWidth() - 192) / (float) font1Sprites.length), bi.getHeight(), null, true));
            font1Sprites480[i] = createSprite480(Bitmap.createBitmap(bi, (int) (((bi.getWidth() - 192) * i) / (float) font1Sprites.length), 0, (int) ((bi.getWidth() - 192) / (float) font1Sprites.length), bi.getHeight(), null, true));
        }

        bi = loadBitmap("font.png");

        for (int i = 0; i < font1Sprites.length; i++) {
            fontSprites[i] = createSprite(Bitmap.createBitmap(bi, (int) (((bi.getWidth() - 192) * i) / (float) fontSprites.length), 0, (int) ((bi.getWidth() - 192) / (float) fontSprites.length), bi.getHeight(), null, true));
        }

        bi = loadBitmap("bigfont.png");

        for (int i = 0; i < bigFontSprites.length; i++) {
            bigFontSprites[i] = createSprite480(Bitmap.createBitmap(bi, (int) (((bi.getWidth() - 384) * i) / (float) bigFontSprites.length), 0, (int) ((bi.getWidth() - 384) / (float) bigFontSprites.length), bi.getHeight(), null, true));
        }
    }

    /**
     * A missing file leaves its field null rather than failing, since loadSprite swallows the
     * error.
     */
    void loadUiSprites() {
        splashImage = loadSprite("ui/Splash.png");
        splashText = loadSprite("ui/Splash_text.png");
        splashBall = loadSprite("ui/Splash_ball.png");
        splashFace = loadSprite("ui/Splash_face.png");
        playButton = loadSprite("ui/play_btn.png");
        settingIcon = loadSprite("ui/setting.png");
        aboutButton = loadSprite("ui/about_btn.png");
        achieveButton = loadSprite("ui/achive.png");
        aboutText = loadSprite("ui/About_text.png");
        background = loadSprite("ui/bg.png");
        backButton = loadSprite("ui/back_btn.png");
        shareButton = loadSprite("ui/share_btn2.png");
        moreButton = loadSprite("ui/more.png");
        adsButton = loadSprite("ui/-ads.png");
        googlePlusButton = loadSprite("ui/G+.png");
        facebookButton = loadSprite("ui/fb.png");
        rateButton = loadSprite("ui/rate.png");
        aboutImage = loadSprite("ui/About.png");
        uiBar = loadSprite("ui/bar.png");
        controlImage = loadSprite("ui/Controle.png");
        musicIcons = new QuadMesh[2];
        musicIcons[0] = loadSprite("ui/music.png");
        musicIcons[1] = loadSprite("ui/musicoff.png");
        musicText = loadSprite("ui/music_text.png");
        soundText = loadSprite("ui/sound_text.png");

        soundIcons = new QuadMesh[2];
        soundIcons[0] = loadSprite("ui/sound_on.png");
        soundIcons[1] = loadSprite("ui/sound_off.png");

        shareText = loadSprite("ui/share_text.png");
        shareIcon = loadSprite("ui/share.png");
        leaderIcon = loadSprite("ui/leadericon.png");
        achieveIcon = loadSprite("ui/achive2.png");
        helpButton = loadSprite("ui/help.png");
        gameOverImage = loadSprite("ui/Gameover.png");
        pausedImage = loadSprite("ui/Game-paused.png");
        scoreIcon = loadSprite("ui/score.png");
        scoreBox = loadSprite("ui/score_box.png");
        bestScoreImage = loadSprite("ui/best-score.png");
        leaderIcon2 = loadSprite("ui/leadericon2.png");
        homeButton = loadSprite("ui/home.png");
        retryButton = loadSprite("ui/retry.png");
        resumeButton = loadSprite("ui/play.png");
        joinText = loadSprite("join_text.png");
        joinButton = loadSprite("join.png");
        helpText = loadSprite("ui/helptxt.png");
    }

    /**
     * Loads in a fixed order: billing setup, sprites, UI sprites, fonts, initPlayers, then sounds.
     * Everything sits in one try block, so an exception escaping any step skips every later one,
     * including initPlayers and sound loading, and nothing is logged.
     */
    void loadAllResources() {

        try {
            assets = new BillingController();
            assets.startSetup();

            System.gc();

            barImage = loadSprite("bar.png");
            exitButton = loadSprite("exit.png");
            pointerImage = loadSprite("pointer.png");

            logo = loadSprite("logo.png");
            grass = loadSprite("gras.png");

            // player frames loading
            playerFrames = new QuadMesh[5][];
            // Array lengths differ per player because each player folder holds a different number
            // of frames; this set reads files 1 to length, e.g. P4 uses 1.png to 9.png.
            playerFrames[0] = new QuadMesh[12];
            playerFrames[1] = new QuadMesh[12];
            playerFrames[2] = new QuadMesh[10];
            playerFrames[3] = new QuadMesh[9];
            playerFrames[4] = new QuadMesh[10];

            for (int i = 0; i < playerFrames.length; i++) {
                for (int k = 0; k < playerFrames[i].length; k++) {
                    playerFrames[i][k] = loadSprite("player/P"
                            + (i + 1) + "/" + (k + 1) + ".png");
                }
            }

            playerFramesAlt = new QuadMesh[5][];
            playerFramesAlt[0] = new QuadMesh[10];
            playerFramesAlt[1] = new QuadMesh[10];
            playerFramesAlt[2] = new QuadMesh[11];
            playerFramesAlt[3] = new QuadMesh[11];
            playerFramesAlt[4] = new QuadMesh[11];

            // First file number of each player's alternate run: P1 reads 12.png to 21.png, P4
            // reads 10.png to 20.png.
            int startOffsets[] = new int[]{12, 12, 11, 10, 11};

            for (int i = 0; i < playerFramesAlt.length; i++) {
                for (int m = 0; m < playerFramesAlt[i].length; m++) {
                    playerFramesAlt[i][m] = loadSprite("player/P"
                            + (i + 1) + "/" + (startOffsets[i] + m) + ".png");
                }
            }

            playerFramesWide = new QuadMesh[5][];
            playerFramesWide[0] = new QuadMesh[12];
            playerFramesWide[1] = new QuadMesh[12];
            playerFramesWide[2] = new QuadMesh[12];
            playerFramesWide[3] = new QuadMesh[13];
            playerFramesWide[4] = new QuadMesh[12];

            playerFramesWideAlt = new QuadMesh[5][];
            playerFramesWideAlt[0] = new QuadMesh[10];
            playerFramesWideAlt[1] = new QuadMesh[10];
            playerFramesWideAlt[2] = new QuadMesh[11];
            playerFramesWideAlt[3] = new QuadMesh[11];
            playerFramesWideAlt[4] = new QuadMesh[11];

            // Wide runs start at these numbers and wide-alt runs at startOffsets2; every wide-alt
            // run ends at 42.png, just before the tackled frame 43. Example: P4 wide reads 19-31
            // and wide-alt 32-42.
            startOffsets = new int[]{21, 21, 20, 19, 20,};
            int startOffsets2[] = new int[]{33, 33, 32, 32, 32,};

            for (int i = 0; i < playerFramesWide.length; i++) {
                for (int m = 0; m < playerFramesWide[i].length; m++) {
                    playerFramesWide[i][m] = loadSprite("player/P"
                            + (i + 1) + "/" + (startOffsets[i] + m) + ".png");
                }
                for (int m = 0; m < playerFramesWideAlt[i].length; m++) {
                    playerFramesWideAlt[i][m] = loadSprite("player/P"
                            + (i + 1) + "/" + (startOffsets2[i] + m) + ".png");
                }
            }

            tackledImages = new QuadMesh[5];
            for (int i = 0; i < tackledImages.length; i++) {
                // Frame 43 of each player is its tackled image.
                tackledImages[i] = loadSprite("player/P" + (i + 1) + "/43.png");
            }

            // The ball is the only sprite in this method sized against 480 on both axes.
            ball = loadSprite480("ball_gp.png");

            opponents = new QuadMesh[12];

            Bitmap opponentBitmap;
            // Each opponent is built from a top-to-bottom mirrored copy of its bitmap (orientation
            // 0).
            for (int i = 0; i < opponents.length; i++) {
                opponentBitmap = loadBitmap("opponent/" + (i + 1) + ".png");
                opponents[i] = createSprite(mirrorBitmap(opponentBitmap, 0));
            }

            startPatta = loadSprite("Startpatta.png");
            endPatta = loadSprite("Endpatta.png");

            playerSelectImage = loadSprite("player_select.png");

            upArrows = new QuadMesh[2];
            rightArrows = new QuadMesh[2];
            upArrows[0] = loadSprite("up.png");
            // up.png and right.png are decoded a second time to build the flipped entries:
            // upArrows[1] is mirrored top to bottom, rightArrows[1] left to right.
            Bitmap arrowBitmap = loadBitmap("up.png");

            upArrows[1] = createSprite(mirrorBitmap(arrowBitmap, 0));
            rightArrows[0] = loadSprite("right.png");
            arrowBitmap = loadBitmap("right.png");

            rightArrows[1] = createSprite(mirrorBitmap(arrowBitmap, 1));

            rugbyLogo = loadSprite("rugby_logo.png");

            levelImage = loadSprite("level.png");
            livesImage = loadSprite("lives.png");
            passImage = loadSprite("pass.png");
            scoreBack = loadSprite("score_back.png");
            levelText = loadSprite("level_text.png");

            powerIcons = new QuadMesh[2];
            powerIcons[0] = loadSprite("power/icn0.png");
            powerIcons[1] = loadSprite("power/icn1.png");

            power2Image = loadSprite("power/power2.png");

            power2Frames = new QuadMesh[6];

            // power2 and power3 files are numbered from 0, power4 frames from 1 (1.png to 11.png).
            for (int j = 0; j < power2Frames.length; j++) {
                power2Frames[j] = loadSprite("power2/" + j + ".png");
            }

            power3Frames = new QuadMesh[8];

            for (int j = 0; j < power3Frames.length; j++) {
                power3Frames[j] = loadSprite("power3/" + j + ".png");
            }

            bombImage = loadSprite("power4/bomb.png");
            power4Frames = new QuadMesh[11];
            for (int j = 0; j < power4Frames.length; j++) {
                power4Frames[j] = loadSprite("power4/"
                        + (j + 1) + ".png");
            }

            // achievement images
            achievementImages = new QuadMesh[8];
            for (int j = 0; j < achievementImages.length; j++) {
                achievementImages[j] = loadSprite("Achievement/" + j + ".png");
            }

            loadUiSprites();

            loadFonts();

            // The pools are built only after every earlier load succeeds, so a failure above
            // leaves them null and a later resetRound would throw.
            initPlayers();

            SoundManager.loadSounds(appContext);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Draws one frame, then updates the ad views and paces the frame rate.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // Takes effect on the next glClear; onSurfaceCreated sets the same white.
        gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glLoadIdentity();
        
        scene.draw(gl);

        // Banner rule: shown unless ad-free or gameState is 3, 5 or 14. Views change only through
        // the handlers, each message's what carrying the View constant, because this method runs
        // on the GLSurfaceView render thread. An INVISIBLE view matches neither check and is left
        // as is.
        if (activity.bannerAd != null) {
            frameCount++;
            if (activity.adFree == false && SoundManager.gameState != 5 && SoundManager.gameState != 3 && SoundManager.gameState != 14) {
                // Until the handler runs the view still reads GONE, so the same message may be
                // posted on several frames; each sets the same value.
                if (activity.bannerAd.getVisibility() == View.GONE) {
                    try {
                        bannerHandler.sendEmptyMessage(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }

            } else {
                if (activity.bannerAd.getVisibility() == View.VISIBLE) {
                    try {
                        bannerHandler.sendEmptyMessage(View.GONE);
                    } catch (Exception e) {

                    }
                }
            }
        }

        if (activity.houseAd != null) {
            // The house ad shows only in gameState 1 when ads are on.
            if (activity.adFree == false && SoundManager.gameState == 1) {
                if (activity.houseAd.getVisibility() == View.GONE) {
                    try {
                        houseAdHandler.sendEmptyMessage(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }

            } else {
                if (activity.houseAd.getVisibility() == View.VISIBLE) {
                    try {
                        houseAdHandler.sendEmptyMessage(View.GONE);
                    } catch (Exception e) {

                    }
                }
            }
        }

        if (activity.secondBannerAd != null) {
            // The second banner shows only in gameState 14, where the main banner is hidden.
            if (activity.adFree == false && SoundManager.gameState == 14) {
                if (activity.secondBannerAd.getVisibility() == View.GONE) {
                    try {
                        secondBannerHandler.sendEmptyMessage(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }

            } else {
                if (activity.secondBannerAd.getVisibility() == View.VISIBLE) {
                    try {
                        secondBannerHandler.sendEmptyMessage(View.GONE);
                    } catch (Exception e) {

                    }
                }
            }
        }

        // Ad-free hides all three ads whatever the state; an ad view never created is skipped.
        if (activity.adFree) {
            if (activity.bannerAd != null && activity.bannerAd.getVisibility() == View.VISIBLE) {
                try {
                    bannerHandler.sendEmptyMessage(View.GONE);
                } catch (Exception e) {

                }
            }

            if (activity.houseAd != null && activity.houseAd.getVisibility() == View.VISIBLE) {
                try {
                    houseAdHandler.sendEmptyMessage(View.GONE);
                } catch (Exception e) {

                }
            }

            if (activity.secondBannerAd != null && activity.secondBannerAd.getVisibility() == View.VISIBLE) {
                try {
                    secondBannerHandler.sendEmptyMessage(View.GONE);
                } catch (Exception e) {

                }
            }
        }

        long fpsSleepTime;
        // Milliseconds since the previous frame ended; below 33 the thread sleeps the rest,
        // capping output near 30 frames per second. Example: 20 ms elapsed sleeps 13 ms, 40 ms
        // sleeps not at all.
        fpsSleepTime = System.currentTimeMillis() - lastFrameTime;

        if(fpsSleepTime < 33){
            try {
                Thread.sleep(33 - fpsSleepTime);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }

        // Taken after any sleep, so the next measurement counts from the end of this frame, time
        // between calls included.
        lastFrameTime = System.currentTimeMillis();
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Identity projection and modelview leave drawing in GL's normalized -1 to 1 range on both
        // axes, stretched over the full surface with no aspect correction here.
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearDepthf(1.0f);
        // Depth testing with LEQUAL lets a later draw at an equal depth replace earlier pixels.
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

    }

    /**
     * Field initializers run before the constructor body; Handler() binds to the looper of the
     * thread building the renderer, and handleMessage runs on that thread.
     */
    private Handler bannerHandler = new BannerVisibilityHandler(this);

    private Handler secondBannerHandler = new SecondBannerVisibilityHandler(this);

    private Handler houseAdHandler = new HouseAdVisibilityHandler(this);

}
