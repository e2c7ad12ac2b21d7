/*
 * Runs one word-link puzzle screen, where the player builds a hidden answer from letter tiles and
 * may spend hint tokens, share the board or buy more tokens. onCreate(Bundle) prepares shared game
 * state, a new ad banner and the billing binding; the layout override places the banner on top and
 * passes the area below it to setup, which builds the puzzle views and the hint window. Token
 * counts and used-hint flags are static WordLink fields that hint presses reread, spend and save.
 * Selector releases and most hint presses call checkForSuccess, whose match reaches levelComplete;
 * its Next Level button reruns onCreate(null) on this same activity.
 */
package uk.co.synono.wordlink;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.synono.alengine.ALEngine;
import uk.co.synono.alengine.activity.ALBaseActivity;
import uk.co.synono.alengine.graphics.ScaledImage;
import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.ui.basic.ImageView;
import uk.co.synono.alengine.ui.basic.TextView;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.button.RectangularButton;
import uk.co.synono.alengine.ui.layout.GridLayout;
import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;
import uk.co.synono.alengine.ui.specialist.WordSelector;
import uk.co.synono.alengine.ui.window.Window;
import uk.co.synono.alengine.util.Device;
import uk.co.synono.alengine.util.tool.ViewTools;
import uk.co.synono.wordlink.view.HintTokenChangeListener;
import uk.co.synono.wordlink.view.InAppBillingWindow;
import uk.co.synono.wordlink.view.WordView;

public class Play extends ALBaseActivity implements HintTokenChangeListener {
    private static final String TAG = "PlayActivity";
    /**
     * Ad unit every new banner is pointed at in onCreate; a fresh banner is made for each level,
     * so this is read once per level.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Permission a session must hold before a photo is uploaded; onSessionStateChange checks the
     * session holds all of it and asks for it otherwise.
     */
    private static final ArrayList<String> PERMISSIONS_PUBLISH = new ArrayList<String>(Arrays.asList("publish_actions"));
    /**
     * Read permissions requested whenever the share or log-in dialog opens a new session.
     */
    private static final ArrayList<String> PERMISSIONS_READ = new ArrayList<String>(Arrays.asList("public_profile", "user_friends"));
    /**
     * Puzzle being played, reread from WordLink at the start of setup; it is left unchanged by
     * levelComplete, so the summary still shows the solved puzzle even after WordLink has
     * advanced.
     */
    private Puzzle puzzle;
    private WordView wordView;
    /**
     * Toolbar button whose text holds the token count; onHintTokenChange keeps it current, and
     * levelComplete moves it onto the overlay so earned tokens show above the dimmed screen.
     */
    private Button hintsButton;
    private Button facebookButton;
    private Window hintWindow;
    /**
     * Token count label inside the hint window, kept in step with WordLink.tokens by
     * onHintTokenChange.
     */
    private TextView hintWindowTokens;
    /**
     * Top strip of the play area, holding the menu button, puzzle number and hints button.
     */
    private BoundedFrameLayout toolbar;
    private WordSelector selector;
    /**
     * Whether each hint can be bought now. Computed in the layout override, then recomputed from
     * the live token count on every press, so they drive both the washed-out look and whether a
     * press spends tokens.
     */
    private boolean giveLetterEnabled, removeLettersEnabled, wordPlacementEnabled, revealEnabled;
    private AdView advert;
    /**
     * Summary shown on the overlay once the word is solved; built fresh by each levelComplete
     * call.
     */
    private BoundedFrameLayout levelComplete;
    /**
     * Area below the ad banner holding the whole play area; createShareBitmap snapshots it, so the
     * banner is never part of a shared image.
     */
    private BoundedFrameLayout wrapper;
    /**
     * Product window for buying tokens; it lives on the overlay next to the hint window and is
     * hidden until inAppPurchase opens it.
     */
    private InAppBillingWindow inAppPurchaseWindow;
    /**
     * True once an upload has been sent for the current puzzle; setup resets it, a failed upload
     * clears it, and while it is true facebookShare asks before sharing again.
     */
    private boolean puzzleShared = false;
    /**
     * Guard that lets levelComplete run once per level, since both hint presses and the selector
     * can report a solved word.
     */
    private boolean levelCompleted = false;

    /**
     * Prepares everything one level needs; nextLevel calls it again on this same instance, so each
     * step here repeats for every new puzzle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Rearms the level-complete guard; without this, a level reached through nextLevel could
        // never finish.
        levelCompleted = false;

        // Initialises the game state...
        WordLink.initialise(this);

        // Sets up the advert, destroying the banner of the level that came before...
        if (this.advert != null) {
            this.advert.destroy();
        }
        // The banner must exist before the layout override runs, because that override adds it to
        // the view tree.
        advert = new AdView(this);
        advert.setAdSize(AdSize.SMART_BANNER);
        advert.setAdUnitId(AD_UNIT_ID);

        // Loads an ad into the banner...
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        // Loading starts now, before the banner is attached, so the request is already under way
        // when the layout is built.
        advert.loadAd(adRequest);

        // Calls the super on create...
        super.onCreate(savedInstanceState);

        // Loads up the sound effects...
        Device.preLoadSoundEffects(R.raw.click, R.raw.pop, R.raw.suck, R.raw.wrong, R.raw.ting, R.raw.win);

        // Initialises the resources....
        WordLink.Resources.initialise(this);

        // Lets the word link class know that we're now the current listener for the hint tokens...
        WordLink.currentHintTokenListener = this;

        // Binds the in app billing service....
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package pins the bind to the store's billing service. mService stays null
        // until onServiceConnected runs, which happens later and asynchronously.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Lays out the screen inside the given root: a banner strip across the top and the wrapper
     * below it for the game. With a 1280 pixel tall layout and a 100 pixel banner, the wrapper
     * starts at y=100 and is 1180 high. It also sets the starting state of the hint buttons and
     * builds the purchase window on the overlay.
     */
    @Override
    protected void onCreate(BoundedFrameLayout layout, RectF screenBounds) {
        // Works out which hint buttons can be enabled...
        giveLetterEnabled = WordLink.tokens >= WordLink.REQUIRED_TOKENS_FOR_GIVE_LETTER_HINT;
        // The two one-off hints also need their used flag in WordLink to be clear; give-letter and
        // reveal only need enough tokens.
        removeLettersEnabled = WordLink.tokens >= WordLink.REQUIRED_TOKENS_FOR_REMOVE_LETTERS_HINT && !WordLink.removeLettersUsed;
        wordPlacementEnabled = WordLink.tokens >= WordLink.REQUIRED_TOKENS_FOR_WORD_POSITION_HINT && !WordLink.wordPlacementUsed;
        revealEnabled = WordLink.tokens >= WordLink.REQUIRED_TOKENS_FOR_SKIP_LEVEL;

        wrapper = new BoundedFrameLayout(this);
        // Smart banners change height with screen size, so the height is asked for in pixels here
        // and reused for both the strip and the wrapper's offset.
        final int bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
        FrameLayout.LayoutParams advertLayout = new FrameLayout.LayoutParams((int) layout.getBounds().width(), bannerHeight);
        advertLayout.leftMargin = 0;
        advertLayout.topMargin = 0;
        // Gradient drawn behind the banner; it shares the banner's layout params and is added
        // first, so it sits underneath and fills the strip wherever the ad does not cover it.
        View background = new View(this) {
            @SuppressLint("DrawAllocation")
            @Override
            public void onDraw(Canvas c) {
                Shader backgroundShader = new LinearGradient(0, 0, 0, c.getHeight(), 0xff333333, 0xff111111, Shader.TileMode.CLAMP);
                Paint backgroundPaint = new Paint();
                backgroundPaint.setShader(backgroundShader);
                c.drawRect(new RectF(0, 0, c.getWidth(), c.getHeight()), backgroundPaint);
            }
        };
        layout.addView(background, advertLayout);
        // Lays the background out at its final size right away instead of waiting for the next
        // layout pass.
        background.layout(0, 0, (int) layout.getBounds().width(), bannerHeight);
        layout.addView(advert, advertLayout);
        // Wrapper spans the full width and the height left under the banner, pushed down by the
        // banner height through its top margin.
        FrameLayout.LayoutParams wrapperLayout = new FrameLayout.LayoutParams((int) layout.getBounds().width(), (int) (layout.getBounds().height() - bannerHeight));
        wrapperLayout.leftMargin = 0;
        wrapperLayout.topMargin = bannerHeight;
        layout.addView(wrapper, wrapperLayout);
        // Bounds match the layout params in the parent's coordinates, from the banner's bottom to
        // the layout's bottom.
        wrapper.setBounds(new RectF(0, bannerHeight, layout.getBounds().width(), layout.getBounds().height()));
        setup(wrapper);

        // mService may still be null here if the binding has not connected yet; onServiceConnected
        // hands the service to the window when it arrives.
        inAppPurchaseWindow = new InAppBillingWindow(this, getOverlay(), mService);
        // Closing the purchase window returns the player to the hint window it was opened from.
        inAppPurchaseWindow.getCloseButton().addBehaviour(new Button.Behaviour() {
            @Override
            public void onPress(Pointer pointer) {
            }

            @Override
            public void onRelease(Pointer pointer) {
                Device.playSoundEffect(R.raw.suck);
                hintWindow.open();
            }
        });
        // A one-by-one grid makes the window fill the whole overlay.
        GridLayout overlayManager = new GridLayout(getOverlay(), 1, 1);
        inAppPurchaseWindow.setVisibility(View.INVISIBLE);
        overlayManager.add(inAppPurchaseWindow, 0, 0, 1, 1);
        // Consumes purchases as soon as the window exists; onServiceConnected repeats this once
        // the service is bound.
        inAppPurchaseWindow.consumePurchases();
    }

    /**
     * Builds the game inside root for WordLink's current puzzle. A null puzzle means none are
     * left: the screen fades to GameComplete and finishes, and nothing else is built. Otherwise it
     * also restores any hints already used on this puzzle, so a level resumes as the player left
     * it.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void setup(BoundedFrameLayout root) {
        // A new puzzle has not been shared yet, so sharing it does not trigger the share-again
        // prompt.
        this.puzzleShared = false;
        this.puzzle = WordLink.getCurrentPuzzle();

        if (this.puzzle == null) {
            fadeTo(GameComplete.class, Color.WHITE);
            finish();
        } else {
            root.setBackgroundColor(0xffffffff);
            // A 100 by 100 grid, so the add calls below read as percentages of the wrapper: the
            // toolbar takes rows 0 to 15, the word view 10 to 65 and the selector 65 to 100.
            GridLayout layout = new GridLayout(root, 100, 100);

            // Hint Window...
            this.hintWindow = new Window(this, getOverlay());
            this.hintWindow.setVisibility(View.INVISIBLE);
            GridLayout overlayManager = new GridLayout(getOverlay(), 1, 1);
            overlayManager.add(this.hintWindow, 0, 0, 1, 1);
            this.hintWindow.getCloseButton().addBehaviour(new Button.Behaviour() {
                @Override
                public void onRelease(Pointer pointer) {
                    Device.playSoundEffect(R.raw.suck);
                }

                @Override
                public void onPress(Pointer pointer) {
                }
            });
            addToHintWindow(this.hintWindow);
            // Clue view gets the answer, the three clue words and, for each word, the flag the
            // puzzle gives for whether the answer comes before it.
            this.wordView = new WordView(this, puzzle.getAnswer(), puzzle.getWord1(), puzzle.getWord2(), puzzle.getWord3(), puzzle.getWord1Before(), puzzle.getWord2Before(), puzzle.getWord3Before());
            // Touching the clue view pops and shuffles its fonts; returning false leaves the touch
            // unconsumed.
            wordView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent e) {

                    Device.playSoundEffect(R.raw.pop, 2f);
                    wordView.setRandomFonts();

                    return false;
                }
            });
            // Brings back a word-placement hint bought earlier on this puzzle.
            if (this.puzzle.getWordPlacementUsed()) {
                this.wordView.showHint();
            }
            layout.add(this.wordView, 0, 10, 100, 55);

            // Share button draws the same scaled image pressed or released, stretched to fill the
            // button.
            final ScaledImage facebookImage = new ScaledImage(this, R.drawable.facebook);
            this.facebookButton = new Button(this, null) {
                @Override
                public void onRenderPressed(Canvas canvas) {
                    facebookImage.setBounds(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()));
                    facebookImage.draw(canvas);
                }

                @Override
                public void onRenderReleased(Canvas canvas) {
                    facebookImage.setBounds(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()));
                    facebookImage.draw(canvas);
                }
            };
            this.facebookButton.addBehaviour(new Button.Behaviour() {
                @Override
                public void onRelease(Pointer pointer) {
                    Device.playSoundEffect(R.raw.click, 1.5f);
                    facebookLogin();
                }

                @Override
                public void onPress(Pointer pointer) {
                }
            });
            // Spans columns 89 to 98 and rows 54 to 65, resting on the top edge of the selector
            // below the clue view.
            layout.add(this.facebookButton, 89, 54, 9, 11);
            // Resting top is captured once, so each bounce lands back on the same spot however the
            // bounds have changed in between.
            final float top = this.facebookButton.getBounds().top;
            // Starts a nudge loop: after a 20 second delay the button rises a quarter of its
            // height in 200 ms, then bounces back down over 1000 ms. The start offset stays on the
            // animation, so every restart waits again and the cycle repeats about every 21.2
            // seconds; an 80 pixel button rises 20 pixels.
            final Animation anim = ViewTools.move(this.facebookButton, this.facebookButton.getBounds().left, this.facebookButton.getBounds().top - this.facebookButton.getBounds().height() / 4f, 200);
            anim.setStartOffset(20000);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Moves the real bounds to where the rise ended, so the bounce starts from the
                    // raised position instead of jumping back first.
                    facebookButton.setBounds(new RectF(facebookButton.getBounds().left, top - facebookButton.getHeight() / 4f, facebookButton.getBounds().right, facebookButton.getBounds().bottom - facebookButton.getBounds().height() / 4f));
                    final Animation anim2 = ViewTools.move(facebookButton, facebookButton.getBounds().left, top, 1000, new BounceInterpolator());
                    facebookButton.startAnimation(anim2);
                    anim2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Puts the bounds back at the captured top before restarting the rise,
                            // so the loop never drifts.
                            facebookButton.setBounds(new RectF(facebookButton.getBounds().left, top, facebookButton.getBounds().right, top + facebookButton.getBounds().height()));
                            facebookButton.startAnimation(anim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.facebookButton.startAnimation(anim);

            // Toolbar background: a grey-to-white gradient, a blue band over the top half with a
            // dark rule under it, and a pale disc centred horizontally behind the puzzle number.
            this.toolbar = new BoundedFrameLayout(this) {
                @SuppressLint("DrawAllocation")
                @Override
                public void onDraw(Canvas canvas) {
                    RectF stack = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                    Paint stackPaint = new Paint();
                    Shader stackShader = new LinearGradient(0, stack.top, 0, stack.bottom, 0xffaaaaaa, 0xffffffff, Shader.TileMode.CLAMP);
                    stackPaint.setShader(stackShader);
                    canvas.drawRect(stack, stackPaint);

                    Paint foreground = new Paint();
                    RectF previousWord = new RectF(0, 0, canvas.getWidth(), canvas.getHeight() / 2f);
                    foreground.setShader(new LinearGradient(0, previousWord.top, 0, previousWord.bottom, 0xff2693ff, 0xff006dd9, Shader.TileMode.CLAMP));
                    canvas.drawRect(previousWord, foreground);

                    Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    outlinePaint.setColor(0xff333333);
                    outlinePaint.setStyle(Paint.Style.STROKE);
                    // Rule thickness grows with the band, 4 pixels on a 100 pixel band.
                    outlinePaint.setStrokeWidth(previousWord.height() / 25f);
                    canvas.drawLine(previousWord.left, previousWord.bottom, previousWord.right, previousWord.bottom, outlinePaint);

                    Paint buttonFace = new Paint(Paint.ANTI_ALIAS_FLAG);
                    buttonFace.setColor(0xffdddddd);
                    // For a 100 pixel toolbar the radius is 40 and the disc is centred at y=40, so
                    // it spans 0 to 80 and overlaps the rule at 50. The outline circle goes first
                    // and the face second, so only the outer half of the stroke stays visible.
                    float radius = canvas.getHeight() / 2.5f;
                    canvas.drawCircle(canvas.getWidth() / 2f, radius, radius, outlinePaint);
                    canvas.drawCircle(canvas.getWidth() / 2f, radius, radius, buttonFace);
                }
            };
            layout.add(this.toolbar, 0, 0, 100, 15);
            addToToolbar(this.toolbar);

            // Starting icon mirrors the device's current mute state.
            final ImageView mute = new ImageView(this, Device.isMuted() ? R.drawable.mute : R.drawable.unmuted);
            // Each tap flips the mute state and swaps the icon to match.
            mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Device.isMuted()) {
                        Device.setMuted(false);
                        mute.setImageResource(R.drawable.unmuted);
                    } else {
                        Device.setMuted(true);
                        mute.setImageResource(R.drawable.mute);
                    }
                }
            });
            layout.add(mute, 89, 8, 9, 11);

            // Letter picker for the answer, with this screen's sounds and drawing added on top of
            // the selector's own behaviour.
            this.selector = new WordSelector(this, this.puzzle.getAnswer()) {
                @Override
                public void onAddedButtonPress() {
                }

                @Override
                public void onAddedButtonRelease() {
                    Device.playSoundEffect(R.raw.pop);
                }

                @Override
                public void onWrongWordInput() {
                    Device.playSoundEffect(R.raw.wrong);
                }

                @Override
                public void onButtonRelease(Button button, Pointer pointer) {
                    // The click is only heard while the placeholder still has room for a letter.
                    if (!selector.getPlaceholder().isFull()) {
                        Device.playSoundEffect(R.raw.click, 1.5f);
                    }
                    // The success check comes after the selector has handled the release, so it
                    // sees the word including the latest letter.
                    super.onButtonRelease(button, pointer);
                    checkForSuccess();
                }

                @Override
                public void onDrawBackground(Canvas canvas) {
                    RectF background = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                    Paint backgroundPaint = new Paint();
                    // Radial gradient centred on the selector is painted first, and the selector's
                    // own background drawing goes on top of it.
                    Shader backgroundShader = new RadialGradient(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2, new int[]{0xff72ab97, 0xff267257}, null, Shader.TileMode.CLAMP);
                    backgroundPaint.setShader(backgroundShader);
                    canvas.drawRect(background, backgroundPaint);
                    super.onDrawBackground(canvas);
                }

                @Override
                public void onDrawButtonPressed(Canvas canvas) {
                    Bitmap img = WordLink.Resources.BUTTON_BACKGROUND_PRESSED;
                    // Whole pressed bitmap is stretched to the button's canvas whatever its size.
                    canvas.drawBitmap(img, new Rect(0, 0, img.getWidth(), img.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                }

                @Override
                public void onDrawButtonReleased(Canvas canvas) {
                    Bitmap img = WordLink.Resources.BUTTON_BACKGROUND_RELEASED;
                    canvas.drawBitmap(img, new Rect(0, 0, img.getWidth(), img.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                }

            };
            this.selector.setTypeface(WordLink.Resources.BUTTON_TYPEFACE);
            this.selector.setInterpolator(new LinearInterpolator());
            // Letters take 200 ms to move into place, at the steady speed set by the linear
            // interpolator.
            this.selector.setDurationOfPlaceholderTransition(200);
            layout.add(this.selector, 0, 65, 100, 35);
            // Reapplies a remove-letters hint bought earlier on this puzzle.
            if (this.puzzle.getRemoveLettersUsed()) {
                this.selector.removeLetters(WordLink.REMOVE_LETTERS_LIMIT);
            }
            // Restores the letters already placed on this puzzle from the puzzle's saved word
            // state.
            this.selector.setWordState(this.puzzle.getWordState());
        }
    }

    /**
     * Fills the toolbar on its own 100 by 100 grid: the menu button in the left third of the top
     * half, the puzzle number centred in the middle, and the hints button across the right 35
     * percent of the top half.
     */
    private void addToToolbar(BoundedFrameLayout toolbar) {
        GridLayout layout = new GridLayout(toolbar, 100, 100);

        Button back = new RectangularButton(this) {
            @Override
            public void onDraw(Canvas canvas) {
                // Label size follows the button height, 24 pixels on a 60 pixel button.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, canvas.getHeight() / 2.5f);
                super.onDraw(canvas);
            }

            @Override
            public void onRenderPressed(Canvas canvas) {
                Paint paint = new Paint();
                // Pressed tint is a little darker than the released one, which is the only visible
                // sign of a press.
                paint.setColor(0x44000000);
                canvas.drawPaint(paint);
            }

            @Override
            public void onRenderReleased(Canvas canvas) {
                Paint paint = new Paint();
                paint.setColor(0x33000000);
                canvas.drawPaint(paint);
            }
        };
        back.setText("Main Menu");
        back.setTypeface(WordLink.Resources.MAIN_TYPEFACE);
        back.addBehaviour(new Button.Behaviour() {
            @Override
            public void onPress(Pointer pointer) {
            }

            @Override
            public void onRelease(Pointer pointer) {
                Device.playSoundEffect(R.raw.click, 1.5f);
                // Goes through onBackPressed, so an open hint or purchase window is handled before
                // the screen is left.
                onBackPressed();
            }
        });
        layout.add(back, 0, 0, 33, 50);

        // Decoded once here and reused by every draw of the badge.
        Bitmap puzzleNumberBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.puzzle_number);
        TextView puzzleNumber = new TextView(this, null) {
            @SuppressLint("DrawAllocation")
            @Override
            public void onDraw(Canvas canvas) {
                setTextColor(0xffffffff);

                // Badge radius is half the shorter side less 2 pixels: a 120 by 80 canvas gives
                // 38, so the badge is a 76 pixel square centred on the text.
                float radius = canvas.getHeight() > canvas.getWidth() ? canvas.getWidth() / 2f : canvas.getHeight() / 2f;
                radius -= 2;
                canvas.drawBitmap(puzzleNumberBitmap, new Rect(0, 0, puzzleNumberBitmap.getWidth(), puzzleNumberBitmap.getHeight()), new Rect((int) (canvas.getWidth() / 2f - radius), (int) (canvas.getHeight() / 2f - radius), (int) (canvas.getWidth() / 2f + radius), (int) (canvas.getHeight() / 2f + radius)), null);
                super.onDraw(canvas);
            }
        };
        puzzleNumber.setText(this.puzzle.getId() + "");
        puzzleNumber.setTypeface(WordLink.Resources.BUTTON_TYPEFACE);
        // Works out to columns 35 to 65 and rows 10 to 70, centred on (50, 40), so the badge
        // reaches below the top-half buttons into the disc.
        layout.add(puzzleNumber, (int) (50 - 30 / 2f), (int) (40 - 60 / 2f), 30, 60);

        final ScaledImage token = new ScaledImage(this, R.drawable.token_mid_spin_2);
        final Paint hintButtonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintButtonTextPaint.setColor(0xffffffff);
        hintButtonTextPaint.setTextAlign(Paint.Align.LEFT);
        hintButtonTextPaint.setTypeface(WordLink.Resources.MAIN_TYPEFACE);
        // Draws its own pill: "Hints ", a token image, then the count. The row is centred using
        // the width of "Hints " plus two spaces and the count, plus the token size. On a 50 pixel
        // button the text is 20 pixels, the token 30 wide and about 27 high, the padding 5, and
        // the pill runs from y=5 to 45 with fully rounded ends.
        this.hintsButton = new Button(this, null) {
            @SuppressLint("DrawAllocation")
            @Override
            public void onDraw(Canvas canvas) {
                String preText = "Hints ";
                hintButtonTextPaint.setTextSize(canvas.getHeight() / 2.5f);
                float totalWidth = hintButtonTextPaint.measureText(preText + "  " + WordLink.tokens);
                float tokenSize = canvas.getHeight() * 3f / 5f;
                float tokenX = (canvas.getWidth() - totalWidth - tokenSize) / 2f;
                float textX = tokenX;
                // Baseline sits a third of the text size below the middle, which roughly centres
                // capitals vertically.
                float textY = canvas.getHeight() / 2f + hintButtonTextPaint.getTextSize() / 3f;
                float padding = (canvas.getHeight() - tokenSize) / 4f;

                Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                circlePaint.setColor(0x88000000);
                RectF circle = new RectF(padding, (canvas.getHeight() - tokenSize) / 2f - padding, canvas.getWidth() - padding, (canvas.getHeight() + tokenSize) / 2f + padding);
                canvas.drawRoundRect(circle, circle.height() / 2f, circle.height() / 2f, circlePaint);
                canvas.drawText(preText, textX, textY, hintButtonTextPaint);
                textX += hintButtonTextPaint.measureText(preText);
                tokenX = textX;
                // The token is drawn slightly shorter than it is wide
                float tokenHeight = tokenSize / 1.1f;
                float tokenY = canvas.getHeight() / 4.5f;
                token.setBounds(new RectF(tokenX, tokenY, tokenX + tokenSize, tokenY + tokenHeight));
                token.draw(canvas);
                tokenX += tokenHeight * 1.5f;
                // Count text comes from the button's text, set at creation and by
                // onHintTokenChange, while the centring above reads WordLink.tokens directly.
                canvas.drawText(" " + getText(), textX + tokenSize, textY, hintButtonTextPaint);
            }

            // Press and release draw nothing; the look comes from onDraw above.
            @Override
            public void onRenderPressed(Canvas canvas) {
            }

            @Override
            public void onRenderReleased(Canvas canvas) {
            }

        };
        this.hintsButton.setText(WordLink.tokens + "");
        hintsButton.addBehaviour(new Button.Behaviour() {
            @Override
            public void onPress(Pointer pointer) {
            }

            @Override
            public void onRelease(Pointer pointer) {
                // Opens the hint window; closing it again goes through its close button or the
                // back key.
                hintWindow.open();
                Device.playSoundEffect(R.raw.suck);
            }
        });
        // Right-aligned: starts at column 65 and is 35 wide, so it ends at the toolbar's right
        // edge.
        layout.add(this.hintsButton, 100 - 35, 0, 35, 50);
    }

    /**
     * Lays out the hint window on a 100 by 100 grid: a title, the token count with a coin, a
     * two-by-two block of hint buttons and a buy button. Each hint button rereads the token count
     * when pressed, spends it through WordLink and closes the window on success; a press without
     * enough tokens only plays the click.
     */
    private void addToHintWindow(Window hintWindow) {
        GridLayout windowManager = new GridLayout(hintWindow, 100, 100);

        TextView title = new TextView(this, null);
        title.setTextColor(0xff000000);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf"));
        title.setText("Need A Hint?");
        title.setGravity(Gravity.CENTER);
        windowManager.add(title, 15, 5, 70, 10);
        // Sized from the view's bounds, so it comes after the add call that places it; text is
        // half the row height.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getBounds().height() / 2f);

        this.hintWindowTokens = new TextView(this, null);
        this.hintWindowTokens.setTextColor(0xff000000);
        this.hintWindowTokens.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf"));
        this.hintWindowTokens.setText(WordLink.tokens + "");
        this.hintWindowTokens.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Count label starts at column 50, with the coin image just to its left at columns 40 to
        // 49.
        windowManager.add(this.hintWindowTokens, 50, 9, 35, 20);
        this.hintWindowTokens.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.hintWindowTokens.getBounds().height() / 3f);
        ImageView coin = new ImageView(this, R.drawable.token_mid_spin_1);
        windowManager.add(coin, 40, 16, 9, 6);

        // Button block geometry: 38 by 28 buttons, left column at 10, a gap of 80 minus 76 = 4, so
        // the right column starts at 52 and ends at 90. The rows start at 26 and at 26 + 2 + 28 =
        // 56, and the lower row ends at 84.
        int width = 38;
        int height = 28;
        int left = 5 + 5;
        int margin = 80 - width * 2;
        int right = left + width + margin;
        int upperTop = 8 + 18;
        int lowerTop = (int) (upperTop + margin / 2f + height);
        int lowerBottom = lowerTop + height;

        // Images are made once and shared by both render states of their button.
        ScaledImage giveLetterImage = new ScaledImage(this, R.drawable.give_letter);
        ScaledImage wordPlacementImage = new ScaledImage(this, R.drawable.word_position);
        ScaledImage removeLettersImage = new ScaledImage(this, R.drawable.remove_letters);
        ScaledImage revealImage = new ScaledImage(this, R.drawable.reveal);
        ScaledImage coinImage = new ScaledImage(this, R.drawable.token_front);

        // One text paint serves all four hint buttons; each render sets its text size before
        // drawing, so sharing it is harmless.
        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
        final Paint insetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        insetPaint.setColor(0x55000000);
        final Paint buttonBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonBackgroundPaint.setColor(0xffffffff);

        // Hint button drawn entirely on the canvas. Pressed uses the pressed background only while
        // enabled, so a disabled button shows no press. The image fills the top 60 percent inside
        // a margin of one twentieth of the height, then a title pill and a price pill with a coin
        // follow. On a 200 pixel button the margin is 10, the image runs 10 to 130, the title 130
        // to 155 and the price pill 165 to 190.
        Button giveLetter = new Button(this, null) {
            @Override
            public void onRenderPressed(Canvas canvas) {
                if (giveLetterEnabled) {
                    drawBehindHintButtonPressed(canvas);
                } else {
                    drawBehindHintButtonReleased(canvas);
                }
                float margin = canvas.getHeight() / 20f;
                float imageWidth = canvas.getWidth() * 17 / 20f;
                float imageHeight = canvas.getHeight() * 6 / 10f;
                float left = (canvas.getWidth() - imageWidth) / 2f;
                float top = margin;
                giveLetterImage.setBounds(new RectF(left, top, left + imageWidth, top + imageHeight));
                giveLetterImage.draw(canvas);

                float titleWidth = imageWidth;
                float titleHeight = margin * 2.5f;
                float titleLeft = (canvas.getWidth() - imageWidth) / 2f;
                float titleTop = top + imageHeight;
                textPaint.setTextSize(titleHeight / 2f);
                canvas.drawRoundRect(new RectF(titleLeft, titleTop, titleLeft + titleWidth, titleTop + titleHeight), titleHeight / 2f, titleHeight / 2f, insetPaint);
                canvas.drawText("Give A Letter", canvas.getWidth() / 2f, titleTop + titleHeight / 2f + textPaint.getTextSize() / 3f, textPaint);

                float priceWidth = canvas.getWidth() * 3 / 5f;
                float priceHeight = margin * 2.5f;
                float priceLeft = (canvas.getWidth() - priceWidth) / 2f;
                float priceTop = titleTop + titleHeight + margin;
                canvas.drawRoundRect(new RectF(priceLeft, priceTop, priceLeft + priceWidth, priceTop + priceHeight), priceHeight / 2f, priceHeight / 2f, insetPaint);
                // Right end of the centred price text; the coin starts just past it. The drawn
                // label carries two trailing spaces, which shifts the centred text left to make
                // room for the coin.
                float priceTextX = (canvas.getWidth() + textPaint.measureText("Price - 10")) / 2f;
                float priceTextY = priceTop + priceHeight / 2f + textPaint.getTextSize() / 3f;
                RectF coinBounds = new RectF(priceTextX + margin / 4f, priceTop + margin / 4f, priceTextX + priceHeight - margin / 4f, priceTop + priceHeight - margin / 4f);
                coinImage.setBounds(coinBounds);
                coinImage.draw(canvas);
                canvas.drawText("Price - 10" + "  ", canvas.getWidth() / 2f, priceTextY, textPaint);
                // White wash over the whole button marks it as unaffordable.
                if (!giveLetterEnabled) {
                    drawButtonDisabler(canvas);
                }
            }

            @Override
            public void onRenderReleased(Canvas canvas) {
                drawBehindHintButtonReleased(canvas);
                float margin = canvas.getHeight() / 20f;
                float imageWidth = canvas.getWidth() * 17 / 20f;
                float imageHeight = canvas.getHeight() * 6 / 10f;
                float left = (canvas.getWidth() - imageWidth) / 2f;
                float top = margin;
                giveLetterImage.setBounds(new RectF(left, top, left + imageWidth, top + imageHeight));
                giveLetterImage.draw(canvas);

                float titleWidth = imageWidth;
                float titleHeight = margin * 2.5f;
                float titleLeft = (canvas.getWidth() - imageWidth) / 2f;
                float titleTop = top + imageHeight;
                textPaint.setTextSize(titleHeight / 2f);
                canvas.drawRoundRect(new RectF(titleLeft, titleTop, titleLeft + titleWidth, titleTop + titleHeight), titleHeight / 2f, titleHeight / 2f, insetPaint);
                canvas.drawText("Give A Letter", canvas.getWidth() / 2f, titleTop + titleHeight / 2f + textPaint.getTextSize() / 3f, textPaint);

                float priceWidth = canvas.getWidth() * 3 / 5f;
                float priceHeight = margin * 2.5f;
                float priceLeft = (canvas.getWidth() - priceWidth) / 2f;
                float priceTop = titleTop + titleHeight + margin;
                canvas.drawRoundRect(new RectF(priceLeft, priceTop, priceLeft + priceWidth, priceTop + priceHeight), priceHeight / 2f, priceHeight / 2f, insetPaint);
                float priceTextX = (canvas.getWidth() + textPaint.measureText("Price - 10")) / 2f;
                float priceTextY = priceTop + priceHeight / 2f + textPaint.getTextSize() / 3f;
                RectF coinBounds = new RectF(priceTextX + margin / 4f, priceTop + margin / 4f, priceTextX + priceHeight - margin / 4f, priceTop + priceHeight - margin / 4f);
                coinImage.setBounds(coinBounds);
                coinImage.draw(canvas);
                canvas.drawText("Price - 10" + "  ", canvas.getWidth() / 2f, priceTextY, textPaint);
                if (!giveLetterEnabled) {
                    drawButtonDisabler(canvas);
                }
            }
        };
        giveLetter.addBehaviour(new Button.Behaviour() {
            @Override
            public void onPress(Pointer pointer) {
            }

            @Override
            public void onRelease(Pointer pointer) {
                Device.playSoundEffect(R.raw.click, 1.5f);
                // Rechecks affordability from the live count, since tokens may have changed since
                // the window was built.
                giveLetterEnabled = WordLink.tokens >= WordLink.REQUIRED_TOKENS_FOR_GIVE_LETTER_HINT;
                giveLetter.postInvalidate();
                if (giveLetterEnabled) {
                    // Give-letter sets no used flag, so it can be bought again as long as tokens
                    // remain.
                    WordLink.spendTokens(WordLink.REQUIRED_TOKENS_FOR_GIVE_LETTER_HINT);
                    selector.giveRandomLetter();

                    hintWindow.close();

                    // Background thread only waits half a second; saving the word state and the
                    // success check both go back to the UI thread through runOnUiThread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Copies the selector's state, including the given letter,
                                    // into WordLink so the saved game keeps it.
                                    WordLink.wordState = selector.getWordState();
                                    WordLink.save();
                                    checkForSuccess();
                                }
                            });
                        }
                    }.start();
                    // Rechecked after spending, so the button greys out once the remaining tokens
                    // fall below the price.
                    giveLetterEnabled = WordLink.tokens >= WordLink.REQUIRED_TOKENS_FOR_GIVE_LETTER_HINT;
                    giveLetter.postInvalidate();
                }
            }
        });
        windowManager.add(giveLetter, left, upperTop, width, height);

        // Same drawing as the give-letter button, with the placement image, its title and a fixed
        // price label of 15.
        Button wordPlacement = new Button(this, null) {
            @Override
            public void onRenderPressed(Canvas canvas) {
                if (wordPlacementEnabled) {
                    drawBehindHintButtonPressed(canvas);
                } else {
                    drawBehindHintButtonReleased(canvas);
                }
                float margin = canvas.getHeight() / 20f;
                float imageWidth = canvas.getWidth() * 17 / 20f;
                float imageHeight = canvas.getHeight() * 6 / 10f;
                float left = (canvas.getWidth() - imageWidth) / 2f;
                float top = margin;
                wordPlacementImage.setBounds(new RectF(left, top, left + imageWidth, top + imageHeight));
                wordPlacementImage.draw(canvas);

                float titleWidth = imageWidth;
                float titleHeight = margin * 2.5f;
                float titleLeft = (canvas.getWidth() - imageWidth) / 2f;
                float titleTop = top + imageHeight;
                textPaint.setTextSize(titleHeight / 2f);
                canvas.drawRoundRect(new RectF(titleLeft, titleTop, titleLeft + titleWidth, titleTop + titleHeight), titleHeight / 2f, titleHeight / 2f, insetPaint);
                canvas.drawText("Show Place In Word", canvas.getWidth() / 2f, titleTop + titleHeight / 2f + textPaint.getTextSize() / 3f, textPaint);

                float priceWidth = canvas.getWidth() * 3 / 5f;
                float priceHeight = margin * 2.5f;
                float priceLeft = (canvas.getWidth() - priceWidth) / 2f;
                float priceTop = titleTop + titleHeight + margin;
                canvas.drawRoundRect(new RectF(priceLeft, priceTop, priceLeft + priceWidth, priceTop + priceHeight), priceHeight / 2f, priceHeight / 2f, insetPaint);
                float priceTextX = (canvas.getWidth() + textPaint.measureText("Price - 15")) / 2f;
                float priceTextY = priceTop + priceHeight / 2f + textPaint.getTextSize() / 3f;
                RectF coinBounds = new RectF(priceTextX + margin / 4f, priceTop + margin / 4f, priceTextX + priceHeight - margin / 4f, priceTop + priceHeight - margin / 4f);
                coinImage.setBounds(coinBounds);
                coinImage.draw(canvas);
                canvas.drawText("Price - 15" + "  ", canvas.getWidth() / 2f, priceTextY, textPaint);
                if (!wordPlacementEnabled) {
                    drawButtonDisabler(canvas);
                }
            }

            @Override
            public void onRenderReleased(Canvas canvas) {
                drawBehindHintButtonReleased(canvas);
                float margin = canvas.getHeight() / 20f;
                float imageWidth = canvas.getWidth() * 17 / 20f;
                float imageHeight = canvas.getHeight() * 6 / 10f;
                float left = (canvas.getWidth() - imageWidth) / 2f;
                float top = margin;
                wordPlacementImage.setBounds(new RectF(left, top, left + imageWidth, top + imageHeight));
                wordPlacementImage.draw(canvas);

                float titleWidth = imageWidth;
                float titleHeight = margin * 2.5f;
                float titleLeft = (canvas.getWidth() - imageWidth) / 2f;
                float titleTop = top + imageHeight;
                textPaint.setTextSize(titleHeight / 2f);
                canvas.drawRoundRect(new RectF(titleLeft, titleTop, titleLeft + titleWidth, titleTop + titleHeight), titleHeight / 2f, titleHeight / 2f, insetPaint);
                canvas.drawText("Show Place In Word", canvas.getWidth() / 2f, titleTop + titleHeight / 2f + textPaint.getTextSize() / 3f, textPaint);

                float priceWidth = canvas.getWidth() * 3 / 5f;
                float priceHeight = margin * 2.5f;
                float priceLeft = (canvas.getWidth() - priceWidth) / 2f;
                float priceTop = titleTop + titleHeight + margin;
                canvas.drawRoundRect(new RectF(priceLeft, priceTop, priceLeft + priceWidth, priceTop + priceHeight), priceHeight / 2f, priceHeight / 2f, insetPaint);
                float priceTextX = (canvas.getWidth() + textPaint.measureText("Price - 15")) / 2f;
                float priceTextY = priceTop + priceHeight / 2f + textPaint.getTextSize() / 3f;
                RectF coinBounds = new RectF(priceTextX + margin / 4f, priceTop + margin / 4f, priceTextX + priceHeight - margin / 4f, priceTop + priceHeight - margin / 4f);
                coinImage.setBounds(coinBounds);
                coinImage.draw(canvas);
                canvas.drawText("Price - 15" + "  ", canvas.getWidth() / 2f, priceTextY, textPaint);
                if (!wordPlacementEnabled) {
                    drawButtonDisabler(canvas);
                }
            }
        };
        wordPlacement.addBehaviour(new Button.Behaviour() {
            @Override
            public void onRelease(Pointer pointer) {
                Device.playSoundEffect(R.raw.click, 1.5f);
                // Unlike the starting check, this one asks the clue view whether it already shows
                // the hint instead of reading the WordLink flag.
                wordPlacementEnabled = WordLink.tokens >= WordLink.REQUIRED_TOKENS_FOR_WORD_POSITION_HINT && !wordView.hasShownHint();
                wordPlacement.postInvalidate();
                // The success check runs before anything is spent, so an already solved word
                // finishes the level from here.
                checkForSuccess();
                if (wordPlacementEnabled) {
                    WordLink.spendTokens(WordLink.REQUIRED_TOKENS_FOR_WORD_POSITION_HINT);
                    // Flag is saved before the hint is shown, so the hint is restored by setup if
                    // the level is reopened.
                    WordLink.wordPlacementUsed = true;
                    WordLink.save();

                    wordView.showHint();
                    wordView.invalidate();
                    hintWindow.close();
                    wordPlacementEnabled = WordLink.tokens >= WordLink.REQUIRED_TOKENS_FOR_WORD_POSITION_HINT && !wordView.hasShownHint();
                    wordPlacement.postInvalidate();
                }
            }

            @Override
            public void onPress(Pointer pointer) {
            }
        });
        windowManager.add(wordPlacement, right, upperTop, width, height);

        // Same drawing as the give-letter button, with the remove-letters image, its title and a
        // fixed price label of 20.
        Button removeLetters = new Button(this, null) {
            @Override
            public void onRenderPressed(Canvas canvas) {
                if (removeLettersEnabled) {
                    drawBehindHintButtonPressed(canvas);
                } else {
                    drawBehindHintButtonReleased(canvas);
                }
                float margin = canvas.getHeight() / 20f;
                float imageWidth = canvas.getWidth() * 17 / 20f;
                float imageHeight = canvas.getHeight() * 6 / 10f;
                float left = (canvas.getWidth() - imageWidth) / 2f;
                float top = margin;
                removeLettersImage.setBounds(new RectF(left, top, left + imageWidth, top + imageHeight));
                removeLettersImage.draw(canvas);

                float titleWidth = imageWidth;
                float titleHeight = margin * 2.5f;
                float titleLeft = (canvas.getWidth() - imageWidth) / 2f;
                float titleTop = top + imageHeight;
                textPaint.setTextSize(titleHeight / 2f);
                canvas.drawRoundRect(new RectF(titleLeft, titleTop, titleLeft + titleWidth, titleTop + titleHeight), titleHeight / 2f, titleHeight / 2f, insetPaint);
                canvas.drawText("Remove Letters", canvas.getWidth() / 2f, titleTop + titleHeight / 2f + textPaint.getTextSize() / 3f, textPaint);

                float priceWidth = canvas.getWidth() * 3 / 5f;
                float priceHeight = margin * 2.5f;
                float priceLeft = (canvas.getWidth() - priceWidth) / 2f;
                float priceTop = titleTop + titleHeight + margin;
                canvas.drawRoundRect(new RectF(priceLeft, priceTop, priceLeft + priceWidth, priceTop + priceHeight), priceHeight / 2f, priceHeight / 2f, insetPaint);
                float priceTextX = (canvas.getWidth() + textPaint.measureText("Price - 20")) / 2f;
                float priceTextY = priceTop + priceHeight / 2f + textPaint.getTextSize() / 3f;
                RectF coinBounds = new RectF(priceTextX + margin / 4f, priceTop + margin / 4f, priceTextX + priceHeight - margin / 4f, priceTop + priceHeight - margin / 4f);
                coinImage.setBounds(coinBounds);
                coinImage.draw(canvas);
                canvas.drawText("Price - 20" + "  ", canvas.getWidth() / 2f, priceTextY, textPaint);
                if (!removeLettersEnabled) {
                    drawButtonDisabler(canvas);
                }
            }

            @Override
            public void onRenderReleased(Canvas canvas) {
                drawBehindHintButtonReleased(canvas);
                float margin = canvas.getHeight() / 20f;
                float imageWidth = canvas.getWidth() * 17 / 20f;
                float imageHeight = canvas.getHeight() * 6 / 10f;
                float left = (canvas.getWidth() - imageWidth) / 2f;
                float top = margin;
                removeLettersImage.setBounds(new RectF(left, top, left + imageWidth, top + imageHeight));
                removeLettersImage.draw(canvas);

                float titleWidth = imageWidth;
                float titleHeight = margin * 2.5f;
                float titleLeft = (canvas.getWidth() - imageWidth) / 2f;
                float titleTop = top + imageHeight;
                textPaint.setTextSize(titleHeight / 2f);
                canvas.drawRoundRect(new RectF(titleLeft, titleTop, titleLeft + titleWidth, titleTop + titleHeight), titleHeight / 2f, titleHeight / 2f, insetPaint);
                canvas.drawText("Remove Letters", canvas.getWidth() / 2f, titleTop + titleHeight / 2f + textPaint.getTextSize() / 3f, textPaint);

                float priceWidth = canvas.getWidth() * 3 / 5f;
                float priceHeight = margin * 2.5f;
                float priceLeft = (canvas.getWidth() - priceWidth) / 2f;
                float priceTop = titleTop + titleHeight + margin;
                canvas.drawRoundRect(new RectF(priceLeft, priceTop, priceLeft + priceWidth, priceTop + priceHeight), priceHeight / 2f, priceHeight / 2f, insetPaint);
                float priceTextX = (canvas.getWidth() + textPaint.measureText("Price - 20")) / 2f;
                float priceTextY = priceTop + priceHeight / 2f + textPaint.getTextSize() / 3f;
                RectF coinBounds = new RectF(priceTextX + margin / 4f, priceTop + margin / 4f, priceTextX + priceHeight - margin / 4f, priceTop + priceHeight - margin / 4f);
                coinImage.setBounds(coinBounds);
                coinImage.draw(canvas);
                canvas.drawText("Price - 20" + "  ", canvas.getWidth() / 2f, priceTextY, textPaint);
                if (!removeLettersEnabled) {
                    drawButtonDisabler(canvas);
                }
            }
        };
        removeLetters.addBehaviour(new Button.Behaviour() {
            @Override
            public void onPress(Pointer pointer) {
            }

            @Override
            public void onRelease(Pointer pointer) {
                Device.playSoundEffect(R.raw.click, 1.5f);
                removeLettersEnabled = WordLink.tokens >= WordLink.REQUIRED_TOKENS_FOR_REMOVE_LETTERS_HINT && !WordLink.removeLettersUsed;
                removeLetters.postInvalidate();
                checkForSuccess();

                if (removeLettersEnabled) {
                    WordLink.spendTokens(WordLink.REQUIRED_TOKENS_FOR_REMOVE_LETTERS_HINT);
                    // Setting the flag makes the recheck below always false, so this hint is
                    // bought at most once per puzzle and the button stays washed out afterwards.
                    WordLink.removeLettersUsed = true;
                    WordLink.save();

                    // Removes letters up to the WordLink limit; setup applies the same limit when
                    // the puzzle is reopened.
                    selector.removeLetters(WordLink.REMOVE_LETTERS_LIMIT);

                    hintWindow.close();
                    removeLettersEnabled = WordLink.tokens >= WordLink.REQUIRED_TOKENS_FOR_REMOVE_LETTERS_HINT && !WordLink.removeLettersUsed;
                    removeLetters.postInvalidate();
                }
            }
        });
        windowManager.add(removeLetters, left, lowerTop, width, height);

        // Same drawing as the give-letter button, with the reveal image, its title and a fixed
        // price label of 40.
        Button reveal = new Button(this, null) {
            @Override
            public void onRenderPressed(Canvas canvas) {
                if (revealEnabled) {
                    drawBehindHintButtonPressed(canvas);
                } else {
                    drawBehindHintButtonReleased(canvas);
                }
                float margin = canvas.getHeight() / 20f;
                float imageWidth = canvas.getWidth() * 17 / 20f;
                float imageHeight = canvas.getHeight() * 6 / 10f;
                float left = (canvas.getWidth() - imageWidth) / 2f;
                float top = margin;
                revealImage.setBounds(new RectF(left, top, left + imageWidth, top + imageHeight));
                revealImage.draw(canvas);

                float titleWidth = imageWidth;
                float titleHeight = margin * 2.5f;
                float titleLeft = (canvas.getWidth() - imageWidth) / 2f;
                float titleTop = top + imageHeight;
                textPaint.setTextSize(titleHeight / 2f);
                canvas.drawRoundRect(new RectF(titleLeft, titleTop, titleLeft + titleWidth, titleTop + titleHeight), titleHeight / 2f, titleHeight / 2f, insetPaint);
                canvas.drawText("Reveal Answer", canvas.getWidth() / 2f, titleTop + titleHeight / 2f + textPaint.getTextSize() / 3f, textPaint);

                float priceWidth = canvas.getWidth() * 3 / 5f;
                float priceHeight = margin * 2.5f;
                float priceLeft = (canvas.getWidth() - priceWidth) / 2f;
                float priceTop = titleTop + titleHeight + margin;
                canvas.drawRoundRect(new RectF(priceLeft, priceTop, priceLeft + priceWidth, priceTop + priceHeight), priceHeight / 2f, priceHeight / 2f, insetPaint);
                float priceTextX = (canvas.getWidth() + textPaint.measureText("Price - 40")) / 2f;
                float priceTextY = priceTop + priceHeight / 2f + textPaint.getTextSize() / 3f;
                RectF coinBounds = new RectF(priceTextX + margin / 4f, priceTop + margin / 4f, priceTextX + priceHeight - margin / 4f, priceTop + priceHeight - margin / 4f);
                coinImage.setBounds(coinBounds);
                coinImage.draw(canvas);
                canvas.drawText("Price - 40" + "  ", canvas.getWidth() / 2f, priceTextY, textPaint);
                if (!revealEnabled) {
                    drawButtonDisabler(canvas);
                }
            }

            @Override
            public void onRenderReleased(Canvas canvas) {
                drawBehindHintButtonReleased(canvas);
                float margin = canvas.getHeight() / 20f;
                float imageWidth = canvas.getWidth() * 17 / 20f;
                float imageHeight = canvas.getHeight() * 6 / 10f;
                float left = (canvas.getWidth() - imageWidth) / 2f;
                float top = margin;
                revealImage.setBounds(new RectF(left, top, left + imageWidth, top + imageHeight));
                revealImage.draw(canvas);

                float titleWidth = imageWidth;
                float titleHeight = margin * 2.5f;
                float titleLeft = (canvas.getWidth() - imageWidth) / 2f;
                float titleTop = top + imageHeight;
                textPaint.setTextSize(titleHeight / 2f);
                canvas.drawRoundRect(new RectF(titleLeft, titleTop, titleLeft + titleWidth, titleTop + titleHeight), titleHeight / 2f, titleHeight / 2f, insetPaint);
                canvas.drawText("Reveal Answer", canvas.getWidth() / 2f, titleTop + titleHeight / 2f + textPaint.getTextSize() / 3f, textPaint);

                float priceWidth = canvas.getWidth() * 3 / 5f;
                float priceHeight = margin * 2.5f;
                float priceLeft = (canvas.getWidth() - priceWidth) / 2f;
                float priceTop = titleTop + titleHeight + margin;
                canvas.drawRoundRect(new RectF(priceLeft, priceTop, priceLeft + priceWidth, priceTop + priceHeight), priceHeight / 2f, priceHeight / 2f, insetPaint);
                float priceTextX = (canvas.getWidth() + textPaint.measureText("Price - 40")) / 2f;
                float priceTextY = priceTop + priceHeight / 2f + textPaint.getTextSize() / 3f;
                RectF coinBounds = new RectF(priceTextX + margin / 4f, priceTop + margin / 4f, priceTextX + priceHeight - margin / 4f, priceTop + priceHeight - margin / 4f);
                coinImage.setBounds(coinBounds);
                coinImage.draw(canvas);
                canvas.drawText("Price - 40" + "  ", canvas.getWidth() / 2f, priceTextY, textPaint);
                if (!revealEnabled) {
                    drawButtonDisabler(canvas);
                }
            }
        };
        reveal.addBehaviour(new Button.Behaviour() {
            @Override
            public void onPress(Pointer pointer) {
            }

            @Override
            public void onRelease(Pointer pointer) {
                Device.playSoundEffect(R.raw.click, 1.5f);
                revealEnabled = WordLink.tokens >= WordLink.REQUIRED_TOKENS_FOR_SKIP_LEVEL;
                reveal.postInvalidate();
                checkForSuccess();

                if (revealEnabled) {
                    WordLink.spendTokens(WordLink.REQUIRED_TOKENS_FOR_SKIP_LEVEL);
                    // Fills in the whole answer, after which the window closes and the level is
                    // finished once the wait below ends.
                    selector.solve();
                    hintWindow.close();
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Wait grows with the answer, 400 ms plus 120 ms a letter; a five
                                // letter answer waits 1000 ms. levelComplete is then called
                                // directly, and its guard absorbs any earlier completion.
                                Thread.sleep(400 + selector.getTargetWord().length() * 120);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    levelComplete();
                                }
                            });
                        }
                    }.start();
                }
            }
        });
        windowManager.add(reveal, right, lowerTop, width, height);

        // Yellow gradient button with a grey border and a white sheen over its top third; the
        // pressed state adds a faint dark overlay.
        Button buyMore = new Button(this, null) {
            @Override
            public void onRenderPressed(Canvas canvas) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xffffffbf, 0xffffff73, Shader.TileMode.CLAMP));
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setColor(0xff888888);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(2);
                float margin = canvas.getHeight() / 20f;
                RectF backgroundBounds = new RectF(margin, margin, canvas.getWidth() - margin, canvas.getHeight() - margin);
                canvas.drawRoundRect(backgroundBounds, backgroundBounds.height() / 10f, backgroundBounds.height() / 10f, paint);
                canvas.drawRoundRect(backgroundBounds, backgroundBounds.height() / 10f, backgroundBounds.height() / 10f, border);

                Paint lightSheenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                lightSheenPaint.setColor(0x88ffffff);
                canvas.drawRoundRect(new RectF(margin, margin, margin + backgroundBounds.width(), backgroundBounds.height() / 3f), backgroundBounds.height() / 10f, backgroundBounds.height() / 10f, lightSheenPaint);

                Paint buttonPressedOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                buttonPressedOverlayPaint.setColor(0x09000000);
                canvas.drawRoundRect(backgroundBounds, backgroundBounds.height() / 10f, backgroundBounds.height() / 10f, buttonPressedOverlayPaint);

                setTextColor(0xff333333);
            }

            @Override
            public void onRenderReleased(Canvas canvas) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xffffffbf, 0xffffff73, Shader.TileMode.CLAMP));
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setColor(0xff888888);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(2);
                float margin = canvas.getHeight() / 20f;
                RectF backgroundBounds = new RectF(margin, margin, canvas.getWidth() - margin, canvas.getHeight() - margin);
                canvas.drawRoundRect(backgroundBounds, backgroundBounds.height() / 10f, backgroundBounds.height() / 10f, paint);
                canvas.drawRoundRect(backgroundBounds, backgroundBounds.height() / 10f, backgroundBounds.height() / 10f, border);

                Paint lightSheenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                lightSheenPaint.setColor(0x88ffffff);
                canvas.drawRoundRect(new RectF(margin, margin, margin + backgroundBounds.width(), canvas.getHeight() / 3f), backgroundBounds.height() / 10f, backgroundBounds.height() / 10f, lightSheenPaint);

                setTextColor(0xff333333);
            }
        };
        buyMore.addBehaviour(new Button.Behaviour() {
            @Override
            public void onRelease(Pointer pointer) {
                // Plays no sound of its own; inAppPurchase plays one only once the window really
                // opens.
                inAppPurchase();
            }

            @Override
            public void onPress(Pointer pointer) {
            }
        });
        buyMore.setText("Buy More Coins");
        buyMore.setTextColor(0xff333333);
        // Starts two units under the lower hint row, at (int)(84 + 2) = 86, and its height of 94
        // minus 86 = 8 makes it end at row 94.
        int buyMoreTop = (int) (lowerBottom + margin / 2f);
        windowManager.add(buyMore, left, buyMoreTop, 80, 94 - buyMoreTop);
    }

    /**
     * Finishes the level at most once: advances and saves WordLink's puzzle, then builds a summary
     * with a title, the answer tiles, the earned tokens and a Next Level button. The summary is
     * added to the overlay invisible and shown half a second later, while the win sound plays at
     * once.
     */
    private void levelComplete() {
        if (!levelCompleted) {
            // Flag is set before any other work, so a second call from a hint or the reveal thread
            // returns straight away.
            levelCompleted = true;
            // Advancing here means the progress is kept even if the player leaves before pressing
            // Next Level.
            WordLink.advancePuzzle();
            WordLink.save();

            this.levelComplete = new BoundedFrameLayout(this);
            this.levelComplete.setBounds(layout.getBounds());
            this.levelComplete.setVisibility(View.INVISIBLE);
            GridLayout levelCompleteManager = new GridLayout(this.levelComplete, 100, 100);

            TextView awesome = new TextView(this, ALEngine.Themes.UIComponentTheme.TEXT_VIEW_WHITE);
            awesome.setText("AWESOME!");
            awesome.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/After_Shok.ttf"));
            levelCompleteManager.add(awesome, 0, 8, 100, 25);
            final Animation anim = ViewTools.scale(awesome, 1.2f, 1.2f, 200, null);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(1);

            // Pale rounded strip holding the puzzle number and one tile per answer letter.
            BoundedFrameLayout answer = new BoundedFrameLayout(this) {
                @SuppressLint("DrawAllocation")
                @Override
                public void onDraw(Canvas canvas) {
                    super.onDraw(canvas);

                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(0xffdddddd);
                    canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), canvas.getHeight() / 6f, canvas.getHeight() / 6f, paint);
                }
            };
            levelCompleteManager.add(answer, 10, 35, 80, 8);
            GridLayout answerManager = new GridLayout(answer, 100, 100);

            TextView puzzleNumber = new TextView(this, null) {
                @SuppressLint("DrawAllocation")
                @Override
                public void onDraw(Canvas canvas) {
                    setTextColor(0xffffffff);
                    Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    circlePaint.setColor(0xffff4444);

                    float radius = canvas.getHeight() > canvas.getWidth() ? canvas.getWidth() / 2f : canvas.getHeight() / 2f;
                    // Red disc is the badge radius less 5 pixels, leaving a small margin inside
                    // the cell.
                    canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, radius - 5, circlePaint);
                    super.onDraw(canvas);
                }
            };
            puzzleNumber.setText(puzzle.getId() + "");
            puzzleNumber.setTypeface(WordLink.Resources.BUTTON_TYPEFACE);
            int margin = 5;
            int rowWidth = 90;
            // Tile width and gaps across a 90 unit row: for a 5 letter answer width = (int)(90 /
            // 7) = 12 and spacing = (90 - 6 x 12) / 5 = 3.6. The number sits at column 5 and tile
            // i at 5 + (int)(15.6 x (i + 1)), giving 20, 36, 51, 67 and 83, so the last tile ends
            // at 95.
            int width = (int) (rowWidth / (selector.getTargetWord().length() * 1.4f));
            float spacing = (rowWidth - (selector.getTargetWord().length() + 1) * width) / (float) selector.getTargetWord().length();
            answerManager.add(puzzleNumber, margin, 10, width, 80);
            for (int i = 0; i < selector.getTargetWord().length(); i++) {
                // Tiles reuse the selector's own button drawing, so they match the letters the
                // player used.
                Button button = new Button(this, null) {
                    @Override
                    public void onRenderPressed(Canvas canvas) {
                        selector.onDrawButtonPressed(canvas);
                    }

                    @Override
                    public void onRenderReleased(Canvas canvas) {
                        selector.onDrawButtonReleased(canvas);
                    }
                };
                button.setText(selector.getTargetWord().charAt(i) + "");
                button.setTypeface(WordLink.Resources.BUTTON_TYPEFACE);
                answerManager.add(button, margin + (int) ((width + spacing) * (i + 1)), 10, width, 80);
            }
            addHintTokens(levelCompleteManager);

            Button nextLevel = new Button(this, null) {
                @Override
                public void onRenderPressed(Canvas canvas) {
                    float margin = canvas.getHeight() / 20f;
                    RectF bounds = new RectF(margin, margin, canvas.getWidth() - margin, canvas.getHeight() - margin);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xff73b9ff, 0xff006dd9, Shader.TileMode.CLAMP));
                    // Corner radii come from the height for x and the width for y.
                    canvas.drawRoundRect(bounds, bounds.height() / 10f, bounds.width() / 10f, paint);

                    Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                    border.setStyle(Paint.Style.STROKE);
                    border.setStrokeWidth(2);
                    border.setColor(0xff333333);
                    canvas.drawRoundRect(bounds, bounds.height() / 10f, bounds.width() / 10f, border);

                    Paint pressedOverlay = new Paint(Paint.ANTI_ALIAS_FLAG);
                    pressedOverlay.setColor(0x11000000);
                    canvas.drawRoundRect(bounds, bounds.height() / 10f, bounds.width() / 10f, pressedOverlay);
                }

                @Override
                public void onRenderReleased(Canvas canvas) {
                    float margin = canvas.getHeight() / 20f;
                    RectF bounds = new RectF(margin, margin, canvas.getWidth() - margin, canvas.getHeight() - margin);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xff73b9ff, 0xff006dd9, Shader.TileMode.CLAMP));
                    canvas.drawRoundRect(bounds, bounds.height() / 10f, bounds.width() / 10f, paint);

                    Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                    border.setStyle(Paint.Style.STROKE);
                    border.setStrokeWidth(2);
                    border.setColor(0xff333333);
                    canvas.drawRoundRect(bounds, bounds.height() / 10f, bounds.width() / 10f, border);
                }
            };
            nextLevel.setText("Next Level >>");
            nextLevel.addBehaviour(new Button.Behaviour() {
                @Override
                public void onRelease(Pointer pointer) {
                    // Rebuilds the screen for the puzzle WordLink advanced to above.
                    nextLevel();
                    Device.playSoundEffect(R.raw.click, 1.5f);
                }

                @Override
                public void onPress(Pointer pointer) {
                }
            });
            // Sits at rows 83 to 95, clear of the tokens row at 60.
            levelCompleteManager.add(nextLevel, 10, 100 - 12 - 5, 80, 12);

            // Moves the hints button from the toolbar onto the overlay and brings it to the front,
            // so the earned tokens stay visible above the dimmed screen. Its behaviours are
            // cleared, so tapping it here no longer opens the hint window, and it stays hidden
            // until the summary appears.
            ViewGroup parent = (ViewGroup) hintsButton.getParent();
            parent.removeView(hintsButton);
            getOverlay().addView(hintsButton);
            hintsButton.bringToFront();
            hintsButton.resetBehaviours();
            hintsButton.setVisibility(View.INVISIBLE);
            getOverlay().addView(this.levelComplete);
            // After half a second the UI thread shows the button and summary, dims the overlay to
            // 90 percent black over 600 ms, and fades the summary in over 300 ms.
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hintsButton.setVisibility(View.VISIBLE);
                            levelComplete.setVisibility(View.VISIBLE);
                            getOverlay().setBackgroundColor(0xff000000);
                            getOverlay().show(0.9f, 600);
                            ViewTools.fade(levelComplete, 0, 1, 300);
                        }
                    });
                }
            }.start();
            Device.playSoundEffect(R.raw.win, 2f);
        }
    }

    /**
     * Billing service; null until the binding connects and again after a disconnect.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the billing interface used by inAppPurchase and
            // onPurchaseComplete.
            mService = IInAppBillingService.Stub.asInterface(service);
            // The purchase window may have been built before the service was bound.
            if (inAppPurchaseWindow != null) {
                // Hands the service to a window built before the binding finished, then consumes
                // any purchases left waiting.
                inAppPurchaseWindow.setService(mService);
                inAppPurchaseWindow.consumePurchases();
            }
        }
    };

    /**
     * Adds EARNED_TOKENS_PER_LEVEL token images in a row at row 60 and credits them one by one.
     * Width is 40 and margin (int)((80 - 160) / 3) = -26, so each image starts 14 units after the
     * last and they overlap: four tokens start at 10, 24, 38 and 52.
     */
    public void addHintTokens(GridLayout manager) {
        int left = 10;
        int top = 60;
        int width = (int) ((80f / 4f) * 2f);
        int height = 10;
        int margin = (int) ((80 - width * 4) / 3f);
        for (int i = 0; i < WordLink.EARNED_TOKENS_PER_LEVEL; i++) {
            final ImageView token = new ImageView(this, R.drawable.token_mid_spin_2);
            manager.add(token, left, top, width, height);
            left += width + margin;
            final int index = i;

            // Token i is credited 1000 + 300 x i ms after the call, so with the summary shown at
            // 500 ms the first arrives half a second after it appears and the rest follow every
            // 300 ms.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000 + index * 300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Chime runs on its own thread 50 ms later, so the UI thread is not
                            // held up by the wait.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Device.playSoundEffect(R.raw.ting, 2);
                                }
                            }.start();
                            Animation anim = ViewTools.move(token, token.getBounds().left, token.getBounds().top - 30f, 150);
                            anim.setRepeatCount(1);
                            anim.setRepeatMode(Animation.REVERSE);
                            Animation scaleAnim = ViewTools.scale(Play.this.hintsButton, 1.1f, 1.1f, 100);
                            scaleAnim.setRepeatCount(1);
                            scaleAnim.setRepeatMode(Animation.REVERSE);
                            // Credits one token per image, so the balance ends up
                            // EARNED_TOKENS_PER_LEVEL higher.
                            WordLink.earnTokens(1);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Hint button background: a green radial gradient centred a quarter of the way down, inset 2
     * pixels, with corners of a twentieth of the width and a 2 pixel grey border. A 200 pixel wide
     * canvas gives an inner width of 196 and corners of 9.8.
     */
    public void drawBehindHintButtonReleased(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Shader shader = new RadialGradient(canvas.getWidth() / 2, canvas.getHeight() / 4, canvas.getWidth() / 2, new int[]{0xff72ab97, 0xff267257}, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        RectF innerBounds = new RectF(2, 2, canvas.getWidth() - 2f, canvas.getHeight() - 2f);
        canvas.drawRoundRect(innerBounds, innerBounds.width() / 20f, innerBounds.width() / 20f, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setColor(0xff888888);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        canvas.drawRoundRect(innerBounds, innerBounds.width() / 20f, innerBounds.width() / 20f, border);
    }

    /**
     * Same as the released background plus a faint dark overlay.
     */
    public void drawBehindHintButtonPressed(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Shader shader = new RadialGradient(canvas.getWidth() / 2, canvas.getHeight() / 4, canvas.getWidth() / 2, new int[]{0xff72ab97, 0xff267257}, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        RectF innerBounds = new RectF(2, 2, canvas.getWidth() - 2f, canvas.getHeight() - 2f);
        canvas.drawRoundRect(innerBounds, innerBounds.width() / 20f, innerBounds.width() / 20f, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setColor(0xff888888);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        canvas.drawRoundRect(innerBounds, innerBounds.width() / 20f, innerBounds.width() / 20f, border);
        Paint pressedOverlay = new Paint(Paint.ANTI_ALIAS_FLAG);
        pressedOverlay.setColor(0x11000000);
        canvas.drawRoundRect(innerBounds, innerBounds.width() / 20f, innerBounds.width() / 20f, pressedOverlay);
    }

    /**
     * Translucent white over the full canvas washes out a hint button the player cannot afford or
     * has already used.
     */
    public void drawButtonDisabler(Canvas canvas) {
        RectF innerBounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        Paint pressedOverlay = new Paint(Paint.ANTI_ALIAS_FLAG);
        pressedOverlay.setColor(0xaaffffff);
        canvas.drawRoundRect(innerBounds, innerBounds.width() / 20f, innerBounds.width() / 20f, pressedOverlay);
    }

    /**
     * Compares the selector's current and target words ignoring case, so "Apple" matches "APPLE";
     * a match finishes the level.
     */
    public void checkForSuccess() {
        boolean wordsSame = selector.getCurrentWord().toUpperCase().equals(selector.getTargetWord().toUpperCase());
        if (wordsSame) {
            levelComplete();
        }
    }

    /**
     * Refreshes both token labels; each is null until setup has built it.
     */
    @Override
    public void onHintTokenChange() {
        if (hintsButton != null) {
            this.hintsButton.setText(WordLink.tokens + "");
        }
        if (hintWindowTokens != null) {
            this.hintWindowTokens.setText(WordLink.tokens + "");
        }
    }

    /**
     * Hints a collection, then reruns onCreate(Bundle) on this activity with no saved state, so
     * the guard reset, new banner, resources, listener and billing bind all happen again for the
     * next puzzle.
     */
    public void nextLevel() {
        System.gc();
        onCreate(null);
    }

    /**
     * Resumes the banner along with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.advert != null) {
            this.advert.resume();
        }
    }

    /**
     * Pauses the banner along with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.advert != null) {
            this.advert.pause();
        }
    }

    /**
     * Destroys the banner, then unbinds billing only when a service is held; without a live
     * connection unbinding is skipped.
     */
    @Override
    public void onDestroy() {
        if (this.advert != null) {
            this.advert.destroy();
        }
        super.onDestroy();
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * Back closes an open hint window first; with the purchase window open it brings back the hint
     * window; otherwise the default back behaviour applies. The Main Menu button arrives here as
     * well.
     */
    @Override
    public void onBackPressed() {
        if (this.hintWindow != null && this.hintWindow.isOpen()) {
            Device.playSoundEffect(R.raw.suck);
            this.hintWindow.close();
        } else if (this.inAppPurchaseWindow != null && this.hintWindow != null && this.inAppPurchaseWindow.isOpen()) {
            Device.playSoundEffect(R.raw.suck);
            this.hintWindow.open();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks whether to share. Share clears the shared flag and uploads when a session is open, or
     * opens one with read permissions and continues in onSessionStateChange. The third button logs
     * out or logs in depending on whether a session was open when the dialog was built; logging in
     * from there passes no callback, so no share follows.
     */
    public void facebookLogin() {
        final boolean wasLoggedIn = Session.getActiveSession() != null && Session.getActiveSession().isOpened();
        AlertDialog alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("Share on Facebook?")
                .setMessage("Do you want to share this puzzle on Facebook?")
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the flag means the player's choice here skips the share-again
                        // prompt in facebookShare.
                        puzzleShared = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
                                    facebookShare();
                                } else {
                                    Session.openActiveSession(Play.this, true, PERMISSIONS_READ, new Session.StatusCallback() {
                                        @Override
                                        public void call(Session session, SessionState state, Exception exception) {
                                            onSessionStateChange(session, state, exception);

                                        }
                                    });
                                }
                            }
                        });
                    }
                })
                .setNeutralButton("Log " + (wasLoggedIn ? "Out" : "In"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (wasLoggedIn) {
                            facebookLogOut();
                        } else {
                            Session.openActiveSession(Play.this, true, PERMISSIONS_READ, null);
                        }
                    }
                })
                .create();
        alert.show();
    }

    /**
     * Closes an open session and clears its stored token; a missing or closed session is left
     * alone.
     */
    public void facebookLogOut() {
        if (Session.getActiveSession() != null && !Session.getActiveSession().isClosed()) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
    }

    /**
     * Reacts to the session opened by the share dialog. An error is only printed, and the session
     * state still decides what follows. An open session shares at once if it already has publish
     * permission, otherwise it asks for it and shares only if the session is open when that
     * request answers.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (exception != null) {
            exception.printStackTrace();
        }
        if (session.isOpened()) {
            Log.i(TAG, "Logged in...");
            if (session.getPermissions().containsAll(PERMISSIONS_PUBLISH)) {
                facebookShare();
            } else {
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(Play.this, PERMISSIONS_PUBLISH);
                newPermissionsRequest.setCallback(new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
                        if (state.isOpened()) {
                            facebookShare();
                        } else {
                            Log.e(TAG, "Facebook session not opened yet");
                        }

                    }
                });
                Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
            }
        } else if (state.isClosed()) {
            Log.i(TAG, "Logged out...");
        }
    }

    /**
     * Shares the current puzzle. If it was already shared, a confirmation clears the flag and
     * calls back in, which then takes the upload branch. Without a session it starts the login
     * dialog; with one it uploads on the UI thread.
     */
    public void facebookShare() {
        if (puzzleShared) {
            AlertDialog alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("Share Again?")
                    .setMessage("You already shared this puzzle on Facebook. Would you like to share it again?")
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            puzzleShared = false;
                            facebookShare();
                        }
                    })
                    .create();
            alert.show();
        } else {
            if (Session.getActiveSession() == null) {
                facebookLogin();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadPhoto(Session.getActiveSession());
                    }
                });
            }
        }
    }

    /**
     * Uploads a snapshot of the play area with a caption built from the puzzle number, answer
     * length and the three clue words, showing a progress dialog until the request completes.
     * Success shows a toast; an error is logged and clears the shared flag so the player can try
     * again without being asked.
     */
    public void uploadPhoto(Session session) {
        final ProgressDialog progress = ProgressDialog.show(this, "", "Uploading to Facebook", true);
        String caption = "Puzzle " + puzzle.getId() + ": Find the " + puzzle.getAnswer().length() + " letter word that fits either before or after " + puzzle.getWord1() + ", " + puzzle.getWord2() + " and " + puzzle.getWord3();
        String description = caption;

        Request request = Request.newUploadPhotoRequest(session, createShareBitmap(), caption, description, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                progress.dismiss();
                if (response.getError() == null) {
                    Toast.makeText(Play.this, "Shared On Facebook", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, response.getError().getErrorMessage());
                    puzzleShared = false;
                }
            }
        });
        request.executeAsync();
        // Set as soon as the request is sent, so a second tap during the upload gets the
        // share-again prompt.
        puzzleShared = true;
    }

    /**
     * Snapshots the wrapper through its drawing cache. The bitmap is copied before the cache is
     * switched off, because disabling the cache throws its bitmap away.
     */
    public Bitmap createShareBitmap() {
        this.wrapper.setDrawingCacheEnabled(true);
        this.wrapper.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(this.wrapper.getDrawingCache());
        this.wrapper.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Passes activity results on to the purchase window and the active session, which need them to
     * finish their purchase and login flows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.inAppPurchaseWindow != null) {
            this.inAppPurchaseWindow.onActivityResult(requestCode, resultCode, data);
        }
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Opens the token shop. The billing support check uses API version 3 for in-app items; a
     * non-zero reply shows a toast, and any exception, including the one thrown while mService is
     * still null, shows an error toast. Otherwise the three token packs are added with their
     * images and the window opens.
     */
    public void inAppPurchase() {
        try {
            int response = mService.isBillingSupported(3, getPackageName(), "inapp");
            if (response != 0) {
                Toast.makeText(this, "Billing is not supported", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "Response code: " + response);
                return;
            }
        } catch (Exception e) {
            Toast.makeText(this, "In App Billing Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        }

        this.inAppPurchaseWindow.addProduct("1_hint_tokens_100", BitmapFactory.decodeResource(getResources(), R.drawable.token_pile_small));
        this.inAppPurchaseWindow.addProduct("2_hint_tokens_500", BitmapFactory.decodeResource(getResources(), R.drawable.token_pile_medium));
        this.inAppPurchaseWindow.addProduct("3_hint_tokens_1000", BitmapFactory.decodeResource(getResources(), R.drawable.token_pile_large));
        this.inAppPurchaseWindow.open();
        Device.playSoundEffect(R.raw.suck);
    }

    /**
     * Called once a purchase goes through: closes both windows, consumes the purchase, then
     * credits tokens by SKU. A non-zero consume response or a remote error returns before any
     * credit; an unknown SKU credits nothing but still saves.
     */
    public void onPurchaseComplete(String sku, String purchaseToken) {
        this.inAppPurchaseWindow.close();
        this.hintWindow.close();

        try {
            // Consumes with the purchase token so the same pack can be bought again; 0 is the
            // billing API's success code.
            int response = mService.consumePurchase(3, getPackageName(), purchaseToken);
            if (response != 0) {
                Log.e(TAG, "Consume response code: " + response);
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return;
        }

        if (sku.equals("1_hint_tokens_100")) {
            // The smallest pack adds 100 tokens, the middle 500 and the largest 1000.
            WordLink.earnTokens(100);
        } else if (sku.equals("2_hint_tokens_500")) {
            WordLink.earnTokens(500);
        } else if (sku.equals("3_hint_tokens_1000")) {
            WordLink.earnTokens(1000);
        }
        WordLink.save();
    }
}
