/*
 * Builds the game's start screen on a 20 by 20 grid with a radial-gradient backdrop, the logo, a
 * white rounded panel and three buttons that start or resume play, open the tutorial, or exit. The
 * Bundle version of onCreate loads shared game state through WordLink.initialise and registers
 * this screen as the hint-token listener. The layout version then reads WordLink.firstLaunch from
 * that state to label the first button. All three buttons share onDrawButtonPressed and
 * onDrawButtonReleased for their look, and each acts only on release, playing the click and then
 * changing screen or exiting.
 */
package uk.co.synono.wordlink;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.AudioManager;
import android.os.Bundle;

import uk.co.synono.alengine.activity.ALBaseActivity;
import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.ui.basic.ImageView;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.layout.GridLayout;
import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;
import uk.co.synono.alengine.util.Device;
import uk.co.synono.wordlink.view.HintTokenChangeListener;

public class MainMenu extends ALBaseActivity implements HintTokenChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Device.preLoadSoundEffects(R.raw.click);

        // Loads tokens, puzzle id, the first-launch flag and hint state from the database; the
        // start button's label depends on firstLaunch, which stays true until this runs.
        WordLink.initialise(this);

        // earnTokens and spendTokens call this listener, so pointing it here replaces whatever
        // screen held it before; onHintTokenChange below ignores the call.
        WordLink.currentHintTokenListener = this;
    }

    @Override
    protected void onCreate(BoundedFrameLayout parentView, RectF screen) {
        parentView.setBackgroundColor(Color.WHITE);

        // Twenty columns by twenty rows; each add below passes a cell position and a span in these
        // units, so the backdrop added at 0, 0 with span 20, 20 covers the whole grid.
        GridLayout grid = new GridLayout(parentView, 20, 20);

        BoundedFrameLayout gradientBackground = new BoundedFrameLayout(this) {
            @SuppressLint("DrawAllocation")
            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                Paint paint = new Paint();
                // Integer division puts the centre at half the width and a quarter of the height,
                // with a radius of half the width. On a 1080 by 1920 canvas that is a centre of
                // (540, 480) and a radius of 540, and CLAMP repeats the outer colour beyond the
                // radius out to the corners.
                paint.setShader(new RadialGradient(canvas.getWidth() / 2, canvas.getHeight() / 4, canvas.getWidth() / 2, new int[]{0xFF72AB97, 0xFF267257}, null, Shader.TileMode.CLAMP));
                canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
            }
        };

        grid.add(gradientBackground, 0, 0, 20, 20);

        BoundedFrameLayout buttonContainer = new BoundedFrameLayout(this) {
            @SuppressLint("DrawAllocation")
            @Override
            public void onDraw(Canvas canvas) {
                RectF background = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

                Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                backgroundPaint.setColor(Color.WHITE);
                // The corner radius is a fifteenth of the panel width, so a 900 px panel gets 60
                // px corners. The outline uses the same radius and is drawn after the fill so it
                // sits on top.
                canvas.drawRoundRect(background, background.width() / 15, background.width() / 15, backgroundPaint);

                Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setColor(0xFF333333);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(2);
                canvas.drawRoundRect(background, background.width() / 15, background.width() / 15, strokePaint);
            }
        };

        ImageView logoImage = new ImageView(this, R.drawable.word_link);

        // Each button draws itself through these overrides, which route the pressed and released
        // states to the shared drawing helpers below.
        Button startButton = new Button(this, null) {
            @Override
            public void onRenderPressed(Canvas canvas) {
                onDrawButtonPressed(canvas);
            }

            @Override
            public void onRenderReleased(Canvas canvas) {
                onDrawButtonReleased(canvas);
            }
        };

        // firstLaunch comes from WordLink.initialise, so a player with a saved game sees Resume
        // Game.
        startButton.setText(WordLink.firstLaunch ? "Start Game" : "Resume Game");
        startButton.addBehaviour(new Button.Behaviour() {
            @Override
            public void onPress(Pointer pointer) {
                // Do nothing
            }

            // onPress is empty, so nothing happens until the pointer lifts; the click starts
            // before the fade to Play.
            @Override
            public void onRelease(Pointer pointer) {
                Device.playSoundEffect(R.raw.click, 1.5f);
                fadeTo(Play.class, Color.WHITE);
            }
        });

        Button tutorialButton = new Button(this, null) {
            @Override
            public void onRenderPressed(Canvas canvas) {
                onDrawButtonPressed(canvas);
            }

            @Override
            public void onRenderReleased(Canvas canvas) {
                onDrawButtonReleased(canvas);
            }
        };

        tutorialButton.setText("How To Play");
        tutorialButton.addBehaviour(new Button.Behaviour() {
            @Override
            public void onPress(Pointer pointer) {
                // Do nothing
            }

            @Override
            public void onRelease(Pointer pointer) {
                Device.playSoundEffect(R.raw.click, 1.5f);
                fadeTo(Tutorial.class, Color.WHITE);
            }
        });

        Button exitButton = new Button(this, null) {
            @Override
            public void onRenderPressed(Canvas canvas) {
                onDrawButtonPressed(canvas);
            }

            @Override
            public void onRenderReleased(Canvas canvas) {
                onDrawButtonReleased(canvas);
            }
        };

        exitButton.setText("Exit");
        exitButton.addBehaviour(new Button.Behaviour() {
            @Override
            public void onPress(Pointer pointer) {
                // Do nothing
            }

            // Plays the click and then asks Device to close the app, with no confirmation step.
            @Override
            public void onRelease(Pointer pointer) {
                Device.playSoundEffect(R.raw.click, 1.5f);
                Device.exitApp();
            }
        });

        // The panel starts at row 9 and is 10 high, so it covers rows 9 to 18. It encloses the
        // buttons at rows 10, 13 and 16, each two high with a one-row gap between them.
        grid.add(logoImage, 2, 1, 16, 8);
        grid.add(buttonContainer, 1, 9, 18, 10);
        grid.add(startButton, 2, 10, 16, 2);
        grid.add(tutorialButton, 2, 13, 16, 2);
        grid.add(exitButton, 2, 16, 16, 2);
    }

    /**
     * Required by HintTokenChangeListener; this screen shows no token count, so the change is
     * ignored.
     */
    @Override
    public void onHintTokenChange() {
        // Do nothing
    }

    /**
     * Insets the button by a twentieth of the canvas height. For a 400 by 100 canvas the gap is 5,
     * the rect is (5, 5, 395, 95) and the corner radii are 9 and 39. It fills with a vertical
     * gradient over the full height, draws the outline, then adds a third fill of a fixed colour,
     * which is the only difference from the released look.
     */
    private void onDrawButtonPressed(Canvas canvas) {
        float gap = (float) canvas.getHeight() / 20;

        RectF background = new RectF(gap, gap, canvas.getWidth() - gap, canvas.getHeight() - gap);

        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xFF73B9FF, 0xFF006DD9, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(background, background.height() / 10, background.width() / 10, backgroundPaint);

        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(0xFF333333);
        canvas.drawRoundRect(background, background.height() / 10, background.width() / 10, strokePaint);

        Paint backgroundLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundLightPaint.setColor(0x11000000);
        canvas.drawRoundRect(background, background.height() / 10, background.width() / 10, backgroundLightPaint);
    }

    /**
     * Same inset, gradient and outline as the pressed look, without the final overlay fill.
     */
    private void onDrawButtonReleased(Canvas canvas) {
        float gap = (float) canvas.getHeight() / 20;

        RectF background = new RectF(gap, gap, canvas.getWidth() - gap, canvas.getHeight() - gap);

        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xFF73B9FF, 0xFF006DD9, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(background, background.height() / 10, background.width() / 10, backgroundPaint);

        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(0xFF333333);
        canvas.drawRoundRect(background, background.height() / 10, background.width() / 10, strokePaint);
    }
}
