/*
 * Runs a seven-page interactive tutorial over a dimmed copy of the game screen built around a
 * fixed sample puzzle. onCreate(Bundle) registers the activity for coin-count changes. The layout
 * hook builds a bottom skip bar and sizes the inherited overlay and a black hint-window backdrop
 * to the area above it. It then calls setup to build the toolbar, word view, share button, letter
 * selector and hint window on the overlay, and opens page 1. Each stepN method detaches all pages
 * with removeAllSteps, records the page number, re-dims the game views, lifts only the ones it
 * explains, and builds its text page on the overlay. Pages advance by a tap after a one-second
 * delay, or on page 3 by closing the hint window; onBackPressed walks back one page, and the skip
 * button or the last tap fades to the Play activity.
 */
package uk.co.synono.wordlink;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import uk.co.synono.alengine.activity.ALBaseActivity;
import uk.co.synono.alengine.graphics.ScaledImage;
import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.ui.basic.AnimView;
import uk.co.synono.alengine.ui.basic.TextView;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.button.Button.Behaviour;
import uk.co.synono.alengine.ui.button.RectangularButton;
import uk.co.synono.alengine.ui.layout.GridLayout;
import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;
import uk.co.synono.alengine.ui.specialist.WordSelector;
import uk.co.synono.alengine.ui.window.Overlay;
import uk.co.synono.alengine.ui.window.Window;
import uk.co.synono.alengine.util.Device;
import uk.co.synono.alengine.util.tool.CanvasTools;
import uk.co.synono.alengine.util.tool.CanvasTools.ArrowHeadStyle;
import uk.co.synono.alengine.util.tool.ViewTools;
import uk.co.synono.wordlink.view.HintTokenChangeListener;
import uk.co.synono.wordlink.view.WordView;

/**
 * Activity whose pages sit on the inherited overlay above a faded copy of the game screen; the
 * lint suppression covers the touch listeners set on plain views without matching click handling.
 */
@SuppressLint("ClickableViewAccessibility")
public class Tutorial extends ALBaseActivity implements HintTokenChangeListener {

	/**
	 * Black backdrop for the hint window, added directly to the root with the wrapper's bounds and
	 * invisible at start; the Window built in setup is given it as its parent.
	 */
	private Overlay hintWindowOverlay;
	
	/**
	 * Current page, 1 to 7, written first in each stepN method; onBackPressed reads it to choose
	 * the previous page, and a value of 1 or less lets the default back handling run.
	 */
	private int step;
	/**
	 * Page layouts, each rebuilt on the overlay every time its step method runs; the one passed as
	 * from is the page being left, and removeAllSteps detaches all seven before a new page is
	 * built.
	 */
	private BoundedFrameLayout step1, step2, step3, step4, step5, step6, step7;
	
	/**
	 * Sample puzzle built in setup; its words feed the word view and selector, and its id, 42, is
	 * shown in the toolbar badge and quoted in page 2's text.
	 */
	private Puzzle puzzle;
	
	/**
	 * Toolbar coin counter that opens the hint window; its text holds the coin count and is
	 * refreshed by onHintTokenChange.
	 */
	private Button hintsButton;
	/**
	 * Share button that hops on a timer; faded out and disabled until page 7 lifts it.
	 */
	private Button facebookButton;
	/**
	 * Coin count label inside the hint window, refreshed alongside the toolbar counter.
	 */
	private TextView hintWindowTokens;
	private Window hintWindow;
	private WordView wordView;
	/**
	 * Letter keyboard under the word view; only page 6 enables it.
	 */
	private WordSelector selector;
	/**
	 * Top strip whose children are added in the order back button, puzzle number, hints button, an
	 * order pages 2 and 3 rely on when they pick children by index.
	 */
	private BoundedFrameLayout toolbar;
	/**
	 * Bottom-bar button that leaves the tutorial for the Play activity from any page.
	 */
	private Button skip;
	/**
	 * Area above the skip bar; its bounds size both the overlay and the hint backdrop, and pages 1
	 * to 3 disable its children.
	 */
	private BoundedFrameLayout wrapper;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Loads the shared typefaces and button bitmaps that the drawing code below reads from
        // WordLink.Resources.
        WordLink.Resources.initialise(Tutorial.this);
        
        // The global holds one listener, so from here on coin changes call onHintTokenChange on
        // this activity; the fields that method updates may still be null, which it checks.
        WordLink.currentHintTokenListener = this;
        
    }

	/**
	 * Layout hook given the root: the bottom tenth becomes the skip bar and the rest the wrapper,
	 * whose bounds are copied to the overlay and the hint backdrop before setup builds the game
	 * screen on the overlay and page 1 is shown.
	 */
	@Override
	protected void onCreate(BoundedFrameLayout bg, RectF bgBounds) {
		
		// Preloads the four effects that the taps and pages below play.
		Device.preLoadSoundEffects(R.raw.click, R.raw.pop, R.raw.suck, R.raw.ting);
		
		// Layout manager
		GridLayout mapManager = new GridLayout(bg, 100, 100);
		
		// Skip button
		BoundedFrameLayout skipButtonHolder = new BoundedFrameLayout(this){
			@Override
			@SuppressLint("DrawAllocation")
			public void onDraw(Canvas canvas){
				
				// White fill with a dark 2 px rule along the top edge separates the skip bar from
				// the screen above it.
				canvas.drawColor(Color.WHITE);
				
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(0xFF333333);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(0, 0, canvas.getWidth(), 0, paint);
				
				super.onDraw(canvas);
				
			}
		};
		// Grid units are percent of the root: rows 90 to 100 hold the skip bar across the full
		// width.
		mapManager.add(skipButtonHolder, 0, 90, 100, 10);
		GridLayout skipButtonManager = new GridLayout(skipButtonHolder, 100, 100);
		skip = new Button(this, null){
			public void onRenderPressed(Canvas canvas){
				
				// Padding is a twentieth of the height on each side; for a 60 px tall button that
				// is 3 px, giving a box from (3,3) to (w-3,57). Corner radii are a tenth of the
				// box height horizontally and a tenth of its width vertically.
				final float padding = (float)canvas.getHeight()/20;
				final RectF bgBounds = new RectF(padding, padding, canvas.getWidth()-padding, canvas.getHeight()-padding);

				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				// Blue vertical gradient, then a dark 2 px outline; the pressed look differs from
				// the released one only by the faint black layer drawn last.
				p.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xFF73B9FF, 0xFF006DD9, Shader.TileMode.CLAMP));
				canvas.drawRoundRect(bgBounds, bgBounds.height()/10, bgBounds.width()/10, p);
				
				p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(2);
				p.setColor(0xFF333333);
				canvas.drawRoundRect(bgBounds, bgBounds.height()/10, bgBounds.width()/10, p);
				
				p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setColor(0x11000000);
				canvas.drawRoundRect(bgBounds, bgBounds.height()/10, bgBounds.width()/10, p);
				
			}
			public void onRenderReleased(Canvas canvas){
				
				final float padding = (float)canvas.getHeight()/20;
				final RectF bgBounds = new RectF(padding, padding, canvas.getWidth()-padding, canvas.getHeight()-padding);

				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xFF73B9FF, 0xFF006DD9, Shader.TileMode.CLAMP));
				canvas.drawRoundRect(bgBounds, bgBounds.height()/10, bgBounds.width()/10, p);
				
				p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(2);
				p.setColor(0xFF333333);
				canvas.drawRoundRect(bgBounds, bgBounds.height()/10, bgBounds.width()/10, p);
				
			}
		};
		// Nothing happens on press; on release a click plays and the screen fades to white into
		// Play, skipping any remaining pages.
		skip.addBehaviour(new Behaviour(){
			@Override
			public void onPress(Pointer p) {
			}
			@Override
			public void onRelease(Pointer p) {
				Device.playSoundEffect(R.raw.click,1.5f);
				fadeTo(Play.class, Color.WHITE);
			}
		});
		skip.setText("I already know how to play Word Link");
		skip.setTextColor(Color.WHITE);
		// 5% margin inside the bar on every side.
		skipButtonManager.add(skip, 5, 5, 90, 90);
		
		// UI Wrapper
		wrapper = new BoundedFrameLayout(this);
		// Rows 0 to 90; everything the tutorial shows is sized from these bounds.
		mapManager.add(wrapper, 0, 0, 100, 90);
		
		// Overlay
		overlay.setBounds(wrapper.getBounds());
		
		// Hint window overlay
		hintWindowOverlay = new Overlay(this);
		// Black backdrop sized like the wrapper, a separate child of the root that stays hidden
		// until the hint window is used.
		hintWindowOverlay.setBackgroundColor(Color.BLACK);
		hintWindowOverlay.setVisibility(View.INVISIBLE);
		bg.addView(hintWindowOverlay);
		hintWindowOverlay.setBounds(wrapper.getBounds());
		
		// Setup
		setup(overlay);
		
		// Launch first step
		step1(null);
		
	}
	
	@SuppressLint("ClickableViewAccessibility")
	protected void setup(BoundedFrameLayout bg){
		
		// Fixed demo puzzle with id 42, matching the number quoted in page 2's text.
		puzzle = new Puzzle(42, "Ball", "Foot", "Base", "Basket", false, false, false, "", false, false);
		
		// bg here is the inherited overlay passed from the layout hook, so the game screen and the
		// tutorial pages share one parent.
		bg.setBackgroundColor(Color.WHITE);
		
		GridLayout manager = new GridLayout(bg, 100, 100);
		
		// Window
		hintWindow = new Window(Tutorial.this, hintWindowOverlay); {
			
			// The window starts hidden and fills its backdrop through a single-cell grid;
			// addToHintWindow then lays out its contents.
			hintWindow.setVisibility(View.INVISIBLE);
			GridLayout hintWindowOverlayManager = new GridLayout(hintWindowOverlay, 1, 1);
			hintWindowOverlayManager.add(hintWindow, 0, 0, 1, 1);
			addToHintWindow(hintWindow);
			
		}
		
		// Word View
		wordView = new WordView(Tutorial.this, puzzle.getAnswer(), puzzle.getWord1(), puzzle.getWord2(), puzzle.getWord3(),
								puzzle.getWord1Before(), puzzle.getWord2Before(), puzzle.getWord3Before());
		// Every touch on the word view re-rolls its fonts; returning false leaves the event
		// unconsumed so the view's own touch handling still runs.
		wordView.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				wordView.setRandomFonts();
				return false;
			}
		});
		// Re-applies the word-position hint only if the puzzle reports it as already used.
		if(puzzle.getWordPlacementUsed()) wordView.showHint();
		// Rows 10 to 65, overlapping the lower part of the 15-row toolbar.
		manager.add(wordView, 0, 10, 100, 55);
		
		// Facebook Button
		final ScaledImage facebookImage = new ScaledImage(this, R.drawable.facebook);
		// Pressed and released both stretch the same image over the whole button, so pressing
		// shows no visual change.
		facebookButton = new Button(this, null){
			public void onRenderPressed(Canvas canvas){
				facebookImage.setBounds(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()));
				facebookImage.draw(canvas);
			}
			public void onRenderReleased(Canvas canvas){
				facebookImage.setBounds(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()));
				facebookImage.draw(canvas);
			}
		};
		// Columns 89 to 98, rows 54 to 65: the right end of the word view's lower edge.
		manager.add(facebookButton, 89, 54, 9, 11);
		// Resting top saved once; both listeners below snap the bounds back to it, so repeated
		// hops never drift.
		final float top = facebookButton.getBounds().top;
		// First leg: after a 20 s start offset, a 200 ms move up by a quarter of the button's
		// height; for a 40 px button the top rises by 10 px.
		final Animation anim = ViewTools.move(facebookButton, facebookButton.getBounds().left, facebookButton.getBounds().top-facebookButton.getBounds().height()/4, 200);
		anim.setStartOffset(20000);
		// View animations move only the drawing, so fill-after keeps the button drawn at the
		// raised spot until the listener moves its real bounds there.
		anim.setFillAfter(true); 
		anim.setAnimationListener(new AnimationListener(){
			public void onAnimationEnd(Animation animation) {
				// Moves the real bounds up a quarter height to match where it is drawn, then
				// starts a 1 s bounce back down to the saved top.
				facebookButton.setBounds(new RectF(facebookButton.getBounds().left, top-facebookButton.getHeight()/4f, facebookButton.getBounds().right, facebookButton.getBounds().bottom-facebookButton.getBounds().height()/4));
				Animation anim2 = ViewTools.move(facebookButton, facebookButton.getBounds().left, top, 1000, new BounceInterpolator());
				facebookButton.startAnimation(anim2);
				anim2.setAnimationListener(new AnimationListener(){
					public void onAnimationEnd(Animation animation) {
						// Restores the bounds at the saved top and restarts the first leg, whose
						// 20 s offset repeats the hop roughly every 21.2 s (20 s wait, 0.2 s up, 1
						// s bounce) until the animation is cancelled.
						facebookButton.setBounds(new RectF(facebookButton.getBounds().left, top, facebookButton.getBounds().right, top+facebookButton.getBounds().height()));
						facebookButton.startAnimation(anim);
					}
					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationStart(Animation animation) {}
				});
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
		});
		facebookButton.startAnimation(anim);
		
		// Toolbar
		toolbar = new BoundedFrameLayout(this){
			@Override
			@SuppressLint("DrawAllocation")
			public void onDraw(Canvas canvas){
				
				// Gray-to-white gradient over the whole strip, then a blue gradient over the top
				// half with a dark line on its lower edge; the line is a twenty-fifth of that half
				// height thick, 2 px for a 100 px strip.
				RectF bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
				
				Paint paint = new Paint();
				Shader g = new LinearGradient(0, bounds.top, 0, bounds.bottom, 0xFFAAAAAA, 0xFFFFFFFF, Shader.TileMode.CLAMP);
				paint.setShader(g);
				canvas.drawRect(bounds, paint);
				
				paint = new Paint();
				bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight()/2f);
				paint.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom, 0xFF2693FF, 0xFF006DD9, Shader.TileMode.CLAMP));
				canvas.drawRect(bounds, paint);
				
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(0xFF333333);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(bounds.height()/25);
				canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, paint);
				
				// Light disc of radius height/2.5, centred horizontally and touching the top edge,
				// behind the puzzle number; it is stroked with the line paint and then filled, so
				// the fill covers the stroke's inner half. For a 100 px strip the disc spans y 0
				// to 80.
				final Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				sidePaint.setColor(0xFFDDDDDD);
				final float radius = canvas.getHeight()/2.5f;
				canvas.drawCircle(canvas.getWidth()/2f, radius, radius, paint);
				canvas.drawCircle(canvas.getWidth()/2f, radius, radius, sidePaint);
				
			}
		};
		// Rows 0 to 15; addToToolbar lays its items out in percent of this strip.
		manager.add(toolbar, 0, 0, 100, 15);
		addToToolbar(toolbar);
		
		// Selector
		selector = new WordSelector(Tutorial.this, puzzle.getAnswer()){
			@Override
			public void onAddedButtonPress(){}
			@Override
			public void onAddedButtonRelease(){
				Device.playSoundEffect(R.raw.pop);
			}
			@Override
			public void onWrongWordInput(){}
			@Override
			public void onDrawBackground(Canvas canvas){
				RectF bgBounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
				Paint paint = new Paint();
				paint.setShader(new RadialGradient(canvas.getWidth()/2, canvas.getHeight()/2, canvas.getWidth()/2, new int[] { 0xFF72AB97, 0xFF267257 }, null, Shader.TileMode.CLAMP));
				canvas.drawRect(bgBounds, paint);
				super.onDrawBackground(canvas);
			}
			@Override
			public void onDrawButtonPressed(Canvas canvas){
				// The whole bitmap is scaled into the whole key, pressed and released each using
				// their own image.
				Bitmap bitmap = WordLink.Resources.BUTTON_BACKGROUND_PRESSED;
				Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				Rect dst = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
				canvas.drawBitmap(bitmap, src, dst, null);
			}
			@Override
			public void onDrawButtonReleased(Canvas canvas){
				Bitmap bitmap = WordLink.Resources.BUTTON_BACKGROUND_RELEASED;
				Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				Rect dst = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
				canvas.drawBitmap(bitmap, src, dst, null);
			}
			@Override
			public void onButtonRelease(Button button, Pointer p){
				// The click plays before the inherited release handling runs.
				Device.playSoundEffect(R.raw.click);
				super.onButtonRelease(button, p);
			}
		};
		// Placeholder checking is off and placeholder transitions run linearly over 200 ms.
		selector.setPlaceholderCheck(false);
		selector.setTypeface(WordLink.Resources.BUTTON_TYPEFACE);
		selector.setInterpolator(new LinearInterpolator());
		selector.setDurationOfPlaceholderTransition(200l);
		// Rows 65 to 100, the strip page 6 leaves uncovered.
		manager.add(selector, 0, 65, 100, 35);
		
		// Put used hints back on
		if(puzzle.getRemoveLettersUsed()){
			selector.removeLetters(WordLink.REMOVE_LETTERS_LIMIT);
		}
		selector.setWordState(puzzle.getWordState());
		
		// Hide UI elements
		hideUiElements();
		disableUiElements();
		
	}
	
	/**
	 * Fills the toolbar from left to right with the back button, the number badge and the coin
	 * counter; the add order fixes their child indexes.
	 */
	private void addToToolbar(final BoundedFrameLayout toolbar){
		
		GridLayout manager = new GridLayout(toolbar, 100, 100);

		// Back button
		Button back = new RectangularButton(this){
			public void onDraw(Canvas canvas){
				setTextSize(TypedValue.COMPLEX_UNIT_PX, (canvas.getHeight()/2.5f));
				super.onDraw(canvas);
			}
			public void onRenderPressed(Canvas canvas){
				Paint paint = new Paint();
				paint.setColor(0x44000000);
				canvas.drawPaint(paint);
			}
			public void onRenderReleased(Canvas canvas){
				Paint paint = new Paint();
				paint.setColor(0x33000000);
				canvas.drawPaint(paint);
			}
		};
		back.setText("Main Menu");
		back.setTypeface(WordLink.Resources.MAIN_TYPEFACE);
		manager.add(back, 0, 0, 30, 50);
		
		// Puzzle number
		final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.puzzle_number);
		TextView puzzleNumber = new TextView(this, null){
			@SuppressLint("DrawAllocation")
			public void onDraw(Canvas canvas){
				setTextColor(Color.WHITE);
				// Badge radius is half the shorter side minus 2 px so the square fits; for a
				// 120x60 view that is 28, a 56 px square from (32,2) to (88,58).
				final float radius = ((canvas.getHeight()>canvas.getWidth()) ? canvas.getWidth()/2f-2 : canvas.getHeight()/2f-2);
				Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				Rect dst = new Rect((int)(canvas.getWidth()/2f-radius),
									(int)(canvas.getHeight()/2f-radius),
									(int)(canvas.getWidth()/2f+radius),
									(int)(canvas.getHeight()/2f+radius));
				canvas.drawBitmap(bitmap, src, dst, null);
				super.onDraw(canvas);
			}
		};
		puzzleNumber.setText(""+puzzle.getId());
		puzzleNumber.setTypeface(WordLink.Resources.BUTTON_TYPEFACE);
		// Centred on column 50, row 40: 50-15=35 and 40-30=10 give columns 35 to 65, rows 10 to
		// 70.
		manager.add(puzzleNumber, (int)(50-30/2f), (int)(40-60/2f), 30, 60);
		
		// Hints button
		final ScaledImage token = new ScaledImage(this, R.drawable.token_mid_spin_2);
		// Shared paint for the counter; its text size is reset from the height on every draw.
		final Paint hintButtonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); {
			hintButtonTextPaint.setColor(Color.WHITE);
			hintButtonTextPaint.setTextAlign(Align.LEFT);
			hintButtonTextPaint.setTypeface(WordLink.Resources.MAIN_TYPEFACE);
		}
		hintsButton = new Button(this, null){
			
			@Override
			@SuppressLint("DrawAllocation")
			public void onDraw(Canvas canvas){
				
				String preText = "Coins: ";
				hintButtonTextPaint.setTextSize(canvas.getHeight()/2.5f);
				
				// The row is centred by measuring the label, two spaces and the count, plus one
				// token width.
				float width = hintButtonTextPaint.measureText(preText+"  "+WordLink.tokens);
				// For a 50 px tall button: text size 20, token 30, padding 5, a pill from y 5 to
				// 45 inset 5 px at each side, text baseline at 25+20/3 ≈ 31.7, and the token from
				// y 11.1 with height 27.3.
				float tokenSize = 3*canvas.getHeight()/5f;
				float height = tokenSize;
				float x = (canvas.getWidth()-width-tokenSize)/2f;
				float y = ((canvas.getHeight()/2f)+(hintButtonTextPaint.getTextSize()/3f));
				float padding = (canvas.getHeight()-tokenSize)/4f;
				
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(0x88000000);
				RectF bounds = new RectF(padding, ((canvas.getHeight()-tokenSize)/2f)-padding, canvas.getWidth()-padding, ((canvas.getHeight()+tokenSize)/2f)+padding);
				canvas.drawRoundRect(bounds, bounds.height()/2f, bounds.height()/2f, paint);
				
				canvas.drawText(preText, x, y, hintButtonTextPaint);
				
				// The token image goes right after the label, and the count follows the image.
				x += hintButtonTextPaint.measureText(preText);
				y = (canvas.getHeight()/4.5f);
				width = tokenSize;
				height = tokenSize/1.1f;
				token.setBounds(new RectF(x, y, x+width, y+height));
				token.draw(canvas);
				
				x += width;
				y = ((canvas.getHeight()/2f)+(hintButtonTextPaint.getTextSize()/3f));
				// getText() returns the count set through setText, so the drawn number tracks
				// onHintTokenChange.
				canvas.drawText(" "+getText(), x, y, hintButtonTextPaint);
				
			}
			
			// Empty renders: onDraw paints the whole button, with no pressed variant.
			@Override
			public void onRenderPressed(Canvas canvas){}
			@Override
			public void onRenderReleased(Canvas canvas){}
			
		};
		// Initial count; later changes arrive through onHintTokenChange.
		hintsButton.setText(""+WordLink.tokens);
		hintsButton.addBehaviour(new Behaviour(){
			@Override
			public void onPress(Pointer p) {
			}
			@Override
			public void onRelease(Pointer p) {
				// On release the suction sound plays and the hint window opens.
				Device.playSoundEffect(R.raw.suck);
				hintWindow.open();
			}
		});
		// Columns 67 to 100, top half of the strip.
		manager.add(hintsButton, (100-33), 0, 33, 50);
		
	}
	
	/**
	 * Builds the hint window: a title, the coin count with a spinning token, four priced hint
	 * cards in a two-by-two grid and a buy button beneath them.
	 */
	private void addToHintWindow(final Window hintWindow){
		
		GridLayout hintWindowManager = new GridLayout(hintWindow, 100, 100);
		
		// Title
		TextView hintWindowTitle = new TextView(this, null);
		hintWindowTitle.setTextColor(Color.BLACK);
		// The typeface is loaded from assets here for the title and again for the count.
		hintWindowTitle.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Quicksand-Bold.ttf"));
		hintWindowTitle.setText("Need A Hint?");
		hintWindowTitle.setGravity(Gravity.CENTER);
		// Title across columns 15 to 85 in the top fifth.
		hintWindowManager.add(hintWindowTitle, 15, 0, 70, 20);
		
		// Number of tokens
		hintWindowTokens = new TextView(Tutorial.this, null);
		hintWindowTokens.setTextColor(Color.BLACK);
		hintWindowTokens.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Quicksand-Bold.ttf"));
		// Starts at the current coin count; onHintTokenChange keeps it current.
		hintWindowTokens.setText(""+WordLink.tokens);
		hintWindowTokens.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		hintWindowManager.add(hintWindowTokens, 50, 9, 35, 20);
		
		// Token icon
		AnimView token = new AnimView(Tutorial.this, 100, 
			new int[] { R.drawable.token_front,
						R.drawable.token_mid_spin_1,
						R.drawable.token_mid_spin_2,
						R.drawable.token_mid_spin_3,
						R.drawable.token_side,
						R.drawable.token_mid_spin_4,
						R.drawable.token_mid_spin_5,
						R.drawable.token_mid_spin_6 });
		// Eight token frames cycled by the view, just left of the count in columns 40 to 49.
		hintWindowManager.add(token, 40, 16, 9, 6);
		token.startAnimation();
		
		// Hint buttons
		final int buttonWidth = 38;
		final int buttonHeight = 28;
		final int leftButtonX = 10;
		final int spaceRemaining = (80-(buttonWidth*2));
		final int rightButtonX = leftButtonX + buttonWidth + spaceRemaining;
		final int topButtonY = 26;
		final int bottomButtonY = topButtonY + (int)(buttonHeight + (spaceRemaining/2f));
		final ScaledImage giveLetterImage = new ScaledImage(Tutorial.this, R.drawable.give_letter);
		final ScaledImage wordPlacementImage = new ScaledImage(Tutorial.this, R.drawable.word_position);
		final ScaledImage removeLettersImage = new ScaledImage(Tutorial.this, R.drawable.remove_letters);
		final ScaledImage revealImage = new ScaledImage(Tutorial.this, R.drawable.reveal);
		final ScaledImage coin = new ScaledImage(Tutorial.this, R.drawable.token_front);
		// Paints shared by all four cards; textPaint's size is set from each card's height inside
		// its draw.
		final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); {
			textPaint.setColor(Color.WHITE);
			textPaint.setTextAlign(Align.CENTER);
		}
		final Paint insetPaint = new Paint(Paint.ANTI_ALIAS_FLAG); {
			insetPaint.setColor(0x55000000);
		}
		final Paint buttonBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG); {
			buttonBackgroundPaint.setColor(Color.WHITE);
		}
		// Each hint card draws the shared background, its picture, a label pill and a price pill
		// with a coin. For a 200x200 card: padding 10, picture 170x120 at (15,10), label pill y
		// 130 to 155 with text size 12.5, price pill x 40 to 160 and y 165 to 190.
		Button giveLetterButton = new Button(Tutorial.this, null){
			public void onRenderPressed(Canvas canvas){
				
				drawBehindHintButtonPressed(canvas);
				
				final float padding = canvas.getHeight()/20f;
				
				float imageWidth = canvas.getWidth()*17/20f;
				float imageHeight = canvas.getHeight()*6/10f;
				float imageX = (canvas.getWidth()-imageWidth)/2f;
				float imageY = padding;
				giveLetterImage.setBounds(new RectF(imageX, imageY, imageX+imageWidth, imageY+imageHeight));
				giveLetterImage.draw(canvas);
				
				float boxWidth = imageWidth;
				float boxX = (canvas.getWidth()-imageWidth)/2f;
				float boxY = imageY + imageHeight;
				float boxHeight = padding*2.5f;
				textPaint.setTextSize(boxHeight/2f);
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				canvas.drawText("Give A Letter", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
				boxWidth = canvas.getWidth()*3/5f;
				boxX = (canvas.getWidth()-boxWidth)/2f;
				boxY = imageY + imageHeight + boxHeight + padding;
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				String costText = "Price - 10";
				// textX is the right edge of the price text if it were centred alone; it is drawn
				// with two trailing spaces, which moves it left and leaves room for the coin. The
				// coin is a pill-height square inset by padding/4, starting at textX+2.5 in the
				// 200 px example.
				float textX = (canvas.getWidth()+textPaint.measureText(costText))/2f;
				boxWidth = boxHeight;
				RectF coinBounds = new RectF((padding/4f)+textX, (padding/4f)+boxY, textX+boxWidth-(padding/4f), boxY+boxHeight-(padding/4f));
				coin.setBounds(coinBounds);
				coin.draw(canvas);
				canvas.drawText(costText+"  ", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
			}
			public void onRenderReleased(Canvas canvas){
				
				drawBehindHintButtonReleased(canvas);
				
				final float padding = canvas.getHeight()/20f;
				
				float imageWidth = canvas.getWidth()*17/20f;
				float imageHeight = canvas.getHeight()*6/10f;
				float imageX = (canvas.getWidth()-imageWidth)/2f;
				float imageY = padding;
				giveLetterImage.setBounds(new RectF(imageX, imageY, imageX+imageWidth, imageY+imageHeight));
				giveLetterImage.draw(canvas);
				
				float boxWidth = imageWidth;
				float boxX = (canvas.getWidth()-imageWidth)/2f;
				float boxY = imageY + imageHeight;
				float boxHeight = padding*2.5f;
				textPaint.setTextSize(boxHeight/2f);
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				canvas.drawText("Give A Letter", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
				boxWidth = canvas.getWidth()*3/5f;
				boxX = (canvas.getWidth()-boxWidth)/2f;
				boxY = imageY + imageHeight + boxHeight + padding;
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				String costText = "Price - 10";
				float textX = (canvas.getWidth()+textPaint.measureText(costText))/2f;
				boxWidth = boxHeight;
				RectF coinBounds = new RectF((padding/4f)+textX, (padding/4f)+boxY, textX+boxWidth-(padding/4f), boxY+boxHeight-(padding/4f));
				coin.setBounds(coinBounds);
				coin.draw(canvas);
				canvas.drawText(costText+"  ", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
			}
		};
		// Give A Letter at top left: columns 10 to 48, rows 26 to 54.
		hintWindowManager.add(giveLetterButton, leftButtonX, topButtonY, buttonWidth, buttonHeight);
		// Same card layout as the letter card, with its own picture, label and a price of 15.
		Button wordPlacementButton = new Button(Tutorial.this, null){
			public void onRenderPressed(Canvas canvas){
				
				drawBehindHintButtonPressed(canvas);
				
				final float padding = canvas.getHeight()/20f;
				
				float imageWidth = canvas.getWidth()*17/20f;
				float imageHeight = canvas.getHeight()*6/10f;
				float imageX = (canvas.getWidth()-imageWidth)/2f;
				float imageY = padding;
				wordPlacementImage.setBounds(new RectF(imageX, imageY, imageX+imageWidth, imageY+imageHeight));
				wordPlacementImage.draw(canvas);
				
				float boxWidth = imageWidth;
				float boxX = (canvas.getWidth()-imageWidth)/2f;
				float boxY = imageY + imageHeight;
				float boxHeight = padding*2.5f;
				textPaint.setTextSize(boxHeight/2f);
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				canvas.drawText("Show Place In Word", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
				boxWidth = canvas.getWidth()*3/5f;
				boxX = (canvas.getWidth()-boxWidth)/2f;
				boxY = imageY + imageHeight + boxHeight + padding;
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				String costText = "Price - 15";
				float textX = (canvas.getWidth()+textPaint.measureText(costText))/2f;
				boxWidth = boxHeight;
				RectF coinBounds = new RectF((padding/4f)+textX, (padding/4f)+boxY, textX+boxWidth-(padding/4f), boxY+boxHeight-(padding/4f));
				coin.setBounds(coinBounds);
				coin.draw(canvas);
				canvas.drawText(costText+"  ", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
			}
			public void onRenderReleased(Canvas canvas){
				
				drawBehindHintButtonReleased(canvas);
				
				final float padding = canvas.getHeight()/20f;
				
				float imageWidth = canvas.getWidth()*17/20f;
				float imageHeight = canvas.getHeight()*6/10f;
				float imageX = (canvas.getWidth()-imageWidth)/2f;
				float imageY = padding;
				wordPlacementImage.setBounds(new RectF(imageX, imageY, imageX+imageWidth, imageY+imageHeight));
				wordPlacementImage.draw(canvas);
				
				float boxWidth = imageWidth;
				float boxX = (canvas.getWidth()-imageWidth)/2f;
				float boxY = imageY + imageHeight;
				float boxHeight = padding*2.5f;
				textPaint.setTextSize(boxHeight/2f);
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				canvas.drawText("Show Place In Word", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
				boxWidth = canvas.getWidth()*3/5f;
				boxX = (canvas.getWidth()-boxWidth)/2f;
				boxY = imageY + imageHeight + boxHeight + padding;
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				String costText = "Price - 15";
				float textX = (canvas.getWidth()+textPaint.measureText(costText))/2f;
				boxWidth = boxHeight;
				RectF coinBounds = new RectF((padding/4f)+textX, (padding/4f)+boxY, textX+boxWidth-(padding/4f), boxY+boxHeight-(padding/4f));
				coin.setBounds(coinBounds);
				coin.draw(canvas);
				canvas.drawText(costText+"  ", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
			}
		};
		// Top right: columns 52 to 90, rows 26 to 54.
		hintWindowManager.add(wordPlacementButton, rightButtonX, topButtonY, buttonWidth, buttonHeight);
		// Same card layout, price 20.
		Button removeLettersButton = new Button(Tutorial.this, null){
			public void onRenderPressed(Canvas canvas){
				
				drawBehindHintButtonPressed(canvas);
				
				final float padding = canvas.getHeight()/20f;
				
				float imageWidth = canvas.getWidth()*17/20f;
				float imageHeight = canvas.getHeight()*6/10f;
				float imageX = (canvas.getWidth()-imageWidth)/2f;
				float imageY = padding;
				removeLettersImage.setBounds(new RectF(imageX, imageY, imageX+imageWidth, imageY+imageHeight));
				removeLettersImage.draw(canvas);
				
				float boxWidth = imageWidth;
				float boxX = (canvas.getWidth()-imageWidth)/2f;
				float boxY = imageY + imageHeight;
				float boxHeight = padding*2.5f;
				textPaint.setTextSize(boxHeight/2f);
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				canvas.drawText("Remove Letters", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
				boxWidth = canvas.getWidth()*3/5f;
				boxX = (canvas.getWidth()-boxWidth)/2f;
				boxY = imageY + imageHeight + boxHeight + padding;
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				String costText = "Price - 20";
				float textX = (canvas.getWidth()+textPaint.measureText(costText))/2f;
				boxWidth = boxHeight;
				RectF coinBounds = new RectF((padding/4f)+textX, (padding/4f)+boxY, textX+boxWidth-(padding/4f), boxY+boxHeight-(padding/4f));
				coin.setBounds(coinBounds);
				coin.draw(canvas);
				canvas.drawText(costText+"  ", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
			}
			public void onRenderReleased(Canvas canvas){
				
				drawBehindHintButtonReleased(canvas);
				
				final float padding = canvas.getHeight()/20f;
				
				float imageWidth = canvas.getWidth()*17/20f;
				float imageHeight = canvas.getHeight()*6/10f;
				float imageX = (canvas.getWidth()-imageWidth)/2f;
				float imageY = padding;
				removeLettersImage.setBounds(new RectF(imageX, imageY, imageX+imageWidth, imageY+imageHeight));
				removeLettersImage.draw(canvas);
				
				float boxWidth = imageWidth;
				float boxX = (canvas.getWidth()-imageWidth)/2f;
				float boxY = imageY + imageHeight;
				float boxHeight = padding*2.5f;
				textPaint.setTextSize(boxHeight/2f);
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				canvas.drawText("Remove Letters", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
				boxWidth = canvas.getWidth()*3/5f;
				boxX = (canvas.getWidth()-boxWidth)/2f;
				boxY = imageY + imageHeight + boxHeight + padding;
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				String costText = "Price - 20";
				float textX = (canvas.getWidth()+textPaint.measureText(costText))/2f;
				boxWidth = boxHeight;
				RectF coinBounds = new RectF((padding/4f)+textX, (padding/4f)+boxY, textX+boxWidth-(padding/4f), boxY+boxHeight-(padding/4f));
				coin.setBounds(coinBounds);
				coin.draw(canvas);
				canvas.drawText(costText+"  ", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
			}
		};
		// Bottom left: columns 10 to 48, rows 56 to 84.
		hintWindowManager.add(removeLettersButton, leftButtonX, bottomButtonY, buttonWidth, buttonHeight);
		// Same card layout, price 40; the four prices are repeated in page 4's text and must be
		// changed together.
		Button revealButton = new Button(Tutorial.this, null){
			public void onRenderPressed(Canvas canvas){
				
				drawBehindHintButtonPressed(canvas);
				
				final float padding = canvas.getHeight()/20f;
				
				float imageWidth = canvas.getWidth()*17/20f;
				float imageHeight = canvas.getHeight()*6/10f;
				float imageX = (canvas.getWidth()-imageWidth)/2f;
				float imageY = padding;
				revealImage.setBounds(new RectF(imageX, imageY, imageX+imageWidth, imageY+imageHeight));
				revealImage.draw(canvas);
				
				float boxWidth = imageWidth;
				float boxX = (canvas.getWidth()-imageWidth)/2f;
				float boxY = imageY + imageHeight;
				float boxHeight = padding*2.5f;
				textPaint.setTextSize(boxHeight/2f);
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				canvas.drawText("Reveal Answer", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
				boxWidth = canvas.getWidth()*3/5f;
				boxX = (canvas.getWidth()-boxWidth)/2f;
				boxY = imageY + imageHeight + boxHeight + padding;
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				String costText = "Price - 40";
				float textX = (canvas.getWidth()+textPaint.measureText(costText))/2f;
				boxWidth = boxHeight;
				RectF coinBounds = new RectF((padding/4f)+textX, (padding/4f)+boxY, textX+boxWidth-(padding/4f), boxY+boxHeight-(padding/4f));
				coin.setBounds(coinBounds);
				coin.draw(canvas);
				canvas.drawText(costText+"  ", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
			}
			public void onRenderReleased(Canvas canvas){
				
				drawBehindHintButtonReleased(canvas);
				
				final float padding = canvas.getHeight()/20f;

				float imageWidth = canvas.getWidth()*17/20f;
				float imageHeight = canvas.getHeight()*6/10f;
				float imageX = (canvas.getWidth()-imageWidth)/2f;
				float imageY = padding;
				revealImage.setBounds(new RectF(imageX, imageY, imageX+imageWidth, imageY+imageHeight));
				revealImage.draw(canvas);
				
				float boxWidth = imageWidth;
				float boxX = (canvas.getWidth()-imageWidth)/2f;
				float boxY = imageY + imageHeight;
				float boxHeight = padding*2.5f;
				textPaint.setTextSize(boxHeight/2f);
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				canvas.drawText("Reveal Answer", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
				boxWidth = canvas.getWidth()*3/5f;
				boxX = (canvas.getWidth()-boxWidth)/2f;
				boxY = imageY + imageHeight + boxHeight + padding;
				canvas.drawRoundRect(new RectF(boxX, boxY, boxX+boxWidth, boxY+boxHeight), boxHeight/2f, boxHeight/2f, insetPaint);
				String costText = "Price - 40";
				float textX = (canvas.getWidth()+textPaint.measureText(costText))/2f;
				boxWidth = boxHeight;
				RectF coinBounds = new RectF((padding/4f)+textX, (padding/4f)+boxY, textX+boxWidth-(padding/4f), boxY+boxHeight-(padding/4f));
				coin.setBounds(coinBounds);
				coin.draw(canvas);
				canvas.drawText(costText+"  ", canvas.getWidth()/2f, boxY+(boxHeight/2f)+(textPaint.getTextSize()/3f), textPaint);
				
			}
			
		};
		// Bottom right: columns 52 to 90, rows 56 to 84.
		hintWindowManager.add(revealButton, rightButtonX, bottomButtonY, buttonWidth, buttonHeight);
		
		// Buy more coins button
		Button buyTokensButton = new Button(Tutorial.this, null){
			
			// Pale yellow gradient box with a gray 2 px outline and a white sheen over its top;
			// pressing adds a faint dark wash.
			public void onRenderPressed(Canvas canvas){
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xFFFFFFBF, 0xFFFFFF73, Shader.TileMode.CLAMP));
				
				Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				strokePaint.setColor(Color.GRAY);
				strokePaint.setStyle(Paint.Style.STROKE);
				strokePaint.setStrokeWidth(2);
				
				final float padding = (float)canvas.getHeight()/20;
				final RectF bgBounds = new RectF(padding, padding, canvas.getWidth()-padding, canvas.getHeight()-padding);
				canvas.drawRoundRect(bgBounds, bgBounds.height()/10, bgBounds.height()/10, paint);
				canvas.drawRoundRect(bgBounds, bgBounds.height()/10, bgBounds.height()/10, strokePaint);
				
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(0x88FFFFFF);
				canvas.drawRoundRect(new RectF(padding, padding, bgBounds.width()+padding, bgBounds.height()/3f), bgBounds.height()/10f, bgBounds.height()/10f, paint);
				
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(0x09000000);
				canvas.drawRoundRect(bgBounds, bgBounds.height()/10, bgBounds.height()/10, paint);
				
				// Text colour is set on every render, the same dark gray in both states.
				setTextColor(0xFF333333);
				
			}
			public void onRenderReleased(Canvas canvas){
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xFFFFFFBF, 0xFFFFFF73, Shader.TileMode.CLAMP));
				
				Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				strokePaint.setColor(Color.GRAY);
				strokePaint.setStyle(Paint.Style.STROKE);
				strokePaint.setStrokeWidth(2);
				
				final float padding = (float)canvas.getHeight()/20;
				final RectF bgBounds = new RectF(padding, padding, canvas.getWidth()-padding, canvas.getHeight()-padding);
				canvas.drawRoundRect(bgBounds, bgBounds.height()/10, bgBounds.height()/10, paint);
				canvas.drawRoundRect(bgBounds, bgBounds.height()/10, bgBounds.height()/10, strokePaint);
				
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(0x88FFFFFF);
				canvas.drawRoundRect(new RectF(padding, padding, bgBounds.width()+padding, canvas.getHeight()/3f), bgBounds.height()/10f, bgBounds.height()/10f, paint);
				
				setTextColor(0xFF333333);
			}
		};
		buyTokensButton.setText("Buy More Coins");
		buyTokensButton.setTextColor(0xFF333333);
		// Placed below the grid by the same half gap: (int)(84+2) = 86, so the button fills rows
		// 86 to 94 across columns 10 to 90.
		int buyButtonY = (int) ((bottomButtonY+buttonHeight)+(spaceRemaining/2f));
		hintWindowManager.add(buyTokensButton, leftButtonX, buyButtonY, 80, 94-buyButtonY);
		
	}

	/**
	 * Green card drawn 2 px inside the canvas: a radial gradient centred a quarter of the way down
	 * with radius half the width, corners a twentieth of the width, and a 2 px gray outline.
	 */
	public void drawBehindHintButtonReleased(Canvas canvas){
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new RadialGradient(canvas.getWidth()/2, canvas.getHeight()/4, canvas.getWidth()/2, new int[] { 0xFF72AB97, 0xFF267257 }, null, Shader.TileMode.CLAMP));
		
		RectF bounds = new RectF(2, 2, canvas.getWidth()-2, canvas.getHeight()-2);
		canvas.drawRoundRect(bounds, bounds.width()/20f, bounds.width()/20f, paint);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRoundRect(bounds, bounds.width()/20f, bounds.width()/20f, paint);
		
	}
	/**
	 * The released card plus a translucent black layer, so pressing darkens it slightly.
	 */
	public void drawBehindHintButtonPressed(Canvas canvas){
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new RadialGradient(canvas.getWidth()/2, canvas.getHeight()/4, canvas.getWidth()/2, new int[] { 0xFF72AB97, 0xFF267257 }, null, Shader.TileMode.CLAMP));
		
		RectF bounds = new RectF(2, 2, canvas.getWidth()-2, canvas.getHeight()-2);
		canvas.drawRoundRect(bounds, bounds.width()/20f, bounds.width()/20f, paint);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRoundRect(bounds, bounds.width()/20f, bounds.width()/20f, paint);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0x11000000);
		canvas.drawRoundRect(bounds, bounds.width()/20f, bounds.width()/20f, paint);
		
	}
	/**
	 * Whitens a whole canvas with a translucent rounded layer whose corners match the hint cards.
	 */
	public void drawButtonDisabler(Canvas canvas){
		
        RectF bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xAAFFFFFF);
		canvas.drawRoundRect(bounds, bounds.width()/20f, bounds.width()/20f, paint);
        
	}

	/**
	 * Either field can be null if a change arrives before setup has built it; the guards update
	 * whichever label exists.
	 */
	@Override
	public void onHintTokenChange() {
		if(hintsButton != null) hintsButton.setText(""+WordLink.tokens);
		if(hintWindowTokens != null) hintWindowTokens.setText(""+WordLink.tokens);
	}

    /**
     * Back closes an open hint window first; otherwise it moves to the previous page, passing the
     * current page as from. On page 1 the default back handling runs.
     */
    @Override
    public void onBackPressed(){
    	
    	Device.playSoundEffect(R.raw.click,1.5f);
    	if(hintWindow.isOpen()) hintWindow.close();
    	else if(step <= 1) super.onBackPressed();
    	else if(step == 2) step1(step2);
    	else if(step == 3) step2(step3);
    	else if(step == 4) step3(step4);
    	else if(step == 5) step4(step5);
    	else if(step == 6) step5(step6);
    	else if(step == 7) step6(step7);
    	
    }
    
    /**
     * Any pause ends the activity, so coming back creates a new one that starts again at page 1.
     */
    @Override
    public void onPause(){
    	super.onPause();
        finish();
    }

	/**
	 * Disables the four game views; page methods re-enable only what they need after calling this.
	 */
	public void disableUiElements() {
		toolbar.setEnabled(false);
		wordView.setEnabled(false);
		facebookButton.setEnabled(false);
        selector.setEnabled(false);
	}
	/**
	 * Running animations are cancelled before each view is set to 8% opacity with zero duration.
	 */
	public void hideUiElements() {
		if(toolbar.getAnimation() != null) toolbar.getAnimation().cancel();
		if(wordView.getAnimation() != null) wordView.getAnimation().cancel();
		if(facebookButton.getAnimation() != null) facebookButton.getAnimation().cancel();
		if(selector.getAnimation() != null) selector.getAnimation().cancel();
		ViewTools.fade(toolbar,0.08f,0.08f,0);
		ViewTools.fade(wordView,0.08f,0.08f,0);
		ViewTools.fade(facebookButton,0.08f,0.08f,0);
		ViewTools.fade(selector,0.08f,0.08f,0);
	}

	/**
	 * Detaches every page from the overlay so that only the one about to be built is shown.
	 */
	public void removeAllSteps(){
		overlay.removeView(step1);
		overlay.removeView(step2);
		overlay.removeView(step3);
		overlay.removeView(step4);
		overlay.removeView(step5);
		overlay.removeView(step6);
		overlay.removeView(step7);
	}
	
	/**
	 * First page. from is null at launch and is page 2's layout when the user goes back.
	 */
	public void step1(BoundedFrameLayout from){
		
		removeAllSteps();
		
		step = 1;
		hideUiElements();
		disableUiElements();
		
        // Nearly opaque white wash hides the game screen behind the page text.
        overlay.setBackgroundColor(0xF0FFFFFF);
        
        GridLayout overlayManager = new GridLayout(overlay, 100, 100);
        // When coming back from page 2, where the toolbar was at full opacity, it fades down to 8%
        // over 300 ms.
        if(from != null) ViewTools.fade(toolbar, 1f, 0.08f, 300);
        {
        	
			step1 = new BoundedFrameLayout(Tutorial.this);
			if(from != null) step1.setVisibility(View.INVISIBLE);
			overlayManager.add(step1, 0, 0, 100, 100);

	        GridLayout manager = new GridLayout(step1, 100, 100);
			TextView intro = new TextView(Tutorial.this, null);
			intro.setTextColor(0xFF333333);
			intro.setText("The aim of Word Link is to find the word that fits either before or after the 3 given words\n\n\nTap to continue...");
			intro.setTypeface(WordLink.Resources.MAIN_TYPEFACE);
			manager.add(intro, 5, 5, 90, 90);
			// Text size is a twentieth of the text view's height, so a 700 px tall view gets 35 px
			// text.
			intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, intro.getBounds().height()/20f);
			
		}
		// Every child of the wrapper is disabled while this page shows.
		for(int i = 0; i < wrapper.getChildCount(); i++){
			wrapper.getChildAt(i).setEnabled(false);
		}
		// The overlay is raised above its siblings and shown before the page fades in over 500 ms.
		overlay.bringToFront();
		overlay.setVisibility(View.VISIBLE);
		step1.setVisibility(View.VISIBLE);
		ViewTools.fade(step1, 0f, 1f, 500);

        // The tap listener is cleared and re-added one second later on the UI thread, so taps
        // during the fade-in do nothing and cannot skip a page.
        overlay.setOnTouchListener(null);
        new Thread(){
        	
			@Override
			public void run() {
				try {
					
					Thread.sleep(1000);
					
				} catch (InterruptedException e) { e.printStackTrace(); }
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						
						overlay.setOnTouchListener(new OnTouchListener(){
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								Device.playSoundEffect(R.raw.click,1.5f);
								// Returning false leaves the event unconsumed; the page changes on
								// the first touch event delivered.
								step2(step1);
								return false;
							}
						});
						
					}					
				});
			}
        	
        }.start();
		
	}
	
	/**
	 * Toolbar page: the toolbar fades up from 10% and two arrows point at its middle and right
	 * side.
	 */
	public void step2(BoundedFrameLayout from){
		
		removeAllSteps();
		
		step = 2;
		disableUiElements();
		hideUiElements();
		ViewTools.fade(toolbar, 0.1f, 1f, 500);
		// Starts at index 1 to skip the back button, the first child added, so only the puzzle
		// number and the hints button pulse.
		for(int i = 1; i < toolbar.getChildCount(); i++){
			Animation animation = ViewTools.scale(
				toolbar.getChildAt(i),
				1.2f,
				1.2f,
				500,
				new OvershootInterpolator()
			);
			// With a repeat count of 1 and reverse mode, each child grows to 1.2x
			// and then shrinks back once.
			animation.setRepeatCount(1);
			animation.setRepeatMode(Animation.REVERSE);
		}
		{
			
	        GridLayout overlayManager = new GridLayout(overlay, 100, 100);

	        final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			arrowPaint.setColor(0xFF333333);
			arrowPaint.setStyle(Paint.Style.STROKE);
			arrowPaint.setStrokeWidth(2);
			step2 = new BoundedFrameLayout(Tutorial.this) {
				@Override
				public void onDraw(Canvas canvas){
					super.onDraw(canvas);
					// Both arrows run from a quarter of the page height up to a seventh: one
					// straight up at the centre toward the badge, one up and right from two thirds
					// across to four fifths, toward the coin counter.
					CanvasTools.drawArrow(canvas, canvas.getWidth()/2f, canvas.getHeight()/4f, canvas.getWidth()/2f, canvas.getHeight()/7f, ArrowHeadStyle.POINTER, arrowPaint);
					CanvasTools.drawArrow(canvas, canvas.getWidth()*2/3f, canvas.getHeight()/4f, canvas.getWidth()*4/5f, canvas.getHeight()/7f, ArrowHeadStyle.POINTER, arrowPaint);
				}
			};
			step2.setVisibility(View.INVISIBLE);
			overlayManager.add(step2, 0, 0, 100, 100);
	        step2.setVisibility(View.VISIBLE);
			ViewTools.fade(step2, 0f, 1f, 500);

			GridLayout manager = new GridLayout(step2, 100, 100);
			TextView intro = new TextView(Tutorial.this, null);
			intro.setTextColor(0xFF333333);
			// The coin count is built into the text once, when the page is built, and does not
			// change while it shows.
			intro.setText(Html.fromHtml("This is the toolbar, it shows you both the <b>puzzle number</b> (42) and how many <b>coins</b> you have accumulated ("+WordLink.tokens+")<br><br><br>Tap to continue..."));
			intro.setTypeface(WordLink.Resources.MAIN_TYPEFACE);
			manager.add(intro, 5, 5, 90, 90);
			intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, intro.getBounds().height()/20f);
			
		}
		for(int i = 0; i < wrapper.getChildCount(); i++){
			wrapper.getChildAt(i).setEnabled(false);
		}
		overlay.bringToFront();
		overlay.setVisibility(View.VISIBLE);
        overlay.setOnTouchListener(null);
        new Thread(){
        	
			@Override
			public void run() {
				try {
					
					Thread.sleep(1000);
					
				} catch (InterruptedException e) { e.printStackTrace(); }
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						
						overlay.setOnTouchListener(new OnTouchListener(){
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								Device.playSoundEffect(R.raw.click,1.5f);
								step3(step2);
								return false;
							}
						});
						
					}					
				});
			}
        	
        }.start();
		
	}
	
	/**
	 * Hands-on page: the user opens the hint window with the coin button, and closing it is the
	 * only way forward; there is no tap to continue.
	 */
	public void step3(BoundedFrameLayout from){
		
		removeAllSteps();
		
		step = 3;
		disableUiElements();
		hideUiElements();
		ViewTools.fade(toolbar, 1f, 1f, 0);
		// Index 2 is the hints button, the third child added; the cast to Button depends on that
		// order.
		for(int i = 2; i < toolbar.getChildCount(); i++){
			Animation animation = ViewTools.scale(
				toolbar.getChildAt(i),
				1.2f,
				1.2f,
				500,
				new OvershootInterpolator()
			);
			animation.setRepeatCount(1);
			animation.setRepeatMode(Animation.REVERSE);
			((Button)toolbar.getChildAt(i)).addBehaviour(new Behaviour(){
				@Override
				public void onPress(Pointer p) {}
				@Override
				public void onRelease(Pointer p) {
					Animation animation = ViewTools.scale(
						hintWindow.getCloseButton(),
						1.2f,
						1.2f,
						500,
						new OvershootInterpolator()
					);
					animation.setRepeatCount(1);
					animation.setRepeatMode(Animation.REVERSE);
				}
			});
		}
		// The toolbar is enabled again after disableUiElements so the hints button works on this
		// page.
		toolbar.setEnabled(true);
		hintWindowOverlay.bringToFront();
		{
			
	        GridLayout overlayManager = new GridLayout(overlay, 100, 100);

	        final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			arrowPaint.setColor(0xFF333333);
			arrowPaint.setStyle(Paint.Style.STROKE);
			arrowPaint.setStrokeWidth(2);
			step3 = new BoundedFrameLayout(Tutorial.this) {
				@Override
				public void onDraw(Canvas canvas){
					super.onDraw(canvas);
					// A single arrow straight up at four fifths across, over the coin button.
					CanvasTools.drawArrow(canvas, canvas.getWidth()*4/5f, canvas.getHeight()/4f, canvas.getWidth()*4/5f, canvas.getHeight()/7f, ArrowHeadStyle.POINTER, arrowPaint);
				}
			};
			step3.setVisibility(View.INVISIBLE);
			overlayManager.add(step3, 0, 0, 100, 100);
	        step3.setVisibility(View.VISIBLE);
			ViewTools.fade(step3, 0f, 1f, 500);

			GridLayout manager = new GridLayout(step3, 100, 100);
			TextView intro = new TextView(Tutorial.this, null);
			intro.setTextColor(0xFF333333);
			intro.setText(Html.fromHtml("If you get stuck on a puzzle, you can tap the <b>Coins</b> button to open the hints menu.<br><br><br> Try doing this now then close the window to continue..."));
			intro.setTypeface(WordLink.Resources.MAIN_TYPEFACE);
			manager.add(intro, 5, 5, 90, 90);
			intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, intro.getBounds().height()/20f);
			
		}
		for(int i = 0; i < wrapper.getChildCount(); i++){
			wrapper.getChildAt(i).setEnabled(false);
		}
		overlay.bringToFront();
		overlay.setVisibility(View.VISIBLE);
		// No tap listener is set, so touching the page cannot advance it.
		overlay.setOnTouchListener(null);
        // Inside the window only the close button stays enabled. Its behaviours are replaced by
        // one that closes the window, waits 500 ms off the UI thread, then plays a sound and opens
        // page 4 on the UI thread.
        hintWindow.setEnabled(false);
        hintWindow.getCloseButton().setEnabled(true);
        hintWindow.getCloseButton().resetBehaviours();
        hintWindow.getCloseButton().addBehaviour(new Behaviour(){
			@Override
			public void onPress(Pointer p) {}
			@Override
			public void onRelease(Pointer p) {
				hintWindow.close();
				new Thread(){
					@Override
					public void run() {
						try {
							
							Thread.sleep(500);
							
						} catch (InterruptedException e) { e.printStackTrace(); }
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								Device.playSoundEffect(R.raw.suck);
								step4(step3);
							}
						});
					}
				}.start();
			}
        });
		
	}
	
	public void step4(BoundedFrameLayout from){
		
		removeAllSteps();
		
		step = 4;
		// Read before disableUiElements. Coming from page 3 the toolbar is enabled and at full
		// opacity, so it is set to 1 at once; otherwise it was disabled and dimmed, so it fades
		// from 8% to full over 300 ms.
		boolean toolbarWasEnabled = toolbar.isEnabled();
		hideUiElements();
		disableUiElements();
		if(!toolbarWasEnabled){
			ViewTools.fade(toolbar, 0.08f, 1f, 300);
		} else {
			ViewTools.fade(toolbar, 1f, 1f, 0);
		}
        GridLayout overlayManager = new GridLayout(overlay, 100, 100);
        {
        	
			step4 = new BoundedFrameLayout(Tutorial.this);
			step4.setVisibility(View.INVISIBLE);
			// The page starts at row 7 and runs to the bottom, unlike pages that cover the whole
			// overlay.
			overlayManager.add(step4, 0, 7, 100, 93);
			step4.setVisibility(View.VISIBLE);
			ViewTools.fade(step4, 0f, 1f, 500);

			GridLayout manager = new GridLayout(step4, 100, 100);
			TextView intro = new TextView(Tutorial.this, null);
			intro.setTextColor(0xFF333333);
			intro.setText(Html.fromHtml("There are 4 hints you can buy using coins you earned in Word Link. These are:<br><br><b>&bull; Give A Letter</b> (10 coins)<br><b>&bull; Show Place In Word</b> (15 coins)<br><b>&bull; Remove Letters</b> (20 coins)<br><b>&bull; Reveal Answer</b> (40 coins)<br><br>Tapping the button for each hint in the hint menu will use it.<br><br>Tap to continue..."));
			intro.setTypeface(WordLink.Resources.MAIN_TYPEFACE);
			manager.add(intro, 5, 5, 90, 90);
			intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, intro.getBounds().height()/20f);
			
		}
        overlay.setOnTouchListener(null);
        new Thread(){
        	
			@Override
			public void run() {
				try {
					
					Thread.sleep(1000);
					
				} catch (InterruptedException e) { e.printStackTrace(); }
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						
						overlay.setOnTouchListener(new OnTouchListener(){
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								Device.playSoundEffect(R.raw.click,1.5f);
								step5(step4);
								return false;
							}
						});
						
					}					
				});
			}
        	
        }.start();
		
	}
	
	/**
	 * Coin-earning page, laid out like page 4 and advancing to page 6 by tap.
	 */
	public void step5(BoundedFrameLayout from){
		
		removeAllSteps();
		
		step = 5;
		// Pages 4 and 6 both leave the toolbar disabled, so whichever way the user arrives, it
		// fades in from 8% over 300 ms.
		boolean toolbarWasEnabled = toolbar.isEnabled();
		hideUiElements();
		disableUiElements();
		if(!toolbarWasEnabled){
			ViewTools.fade(toolbar, 0.08f, 1f, 300);
		} else {
			ViewTools.fade(toolbar, 1f, 1f, 0);
		}
        GridLayout overlayManager = new GridLayout(overlay, 100, 100);
        {
        	
			step5 = new BoundedFrameLayout(Tutorial.this);
			step5.setVisibility(View.INVISIBLE);
			overlayManager.add(step5, 0, 7, 100, 93);
			step5.setVisibility(View.VISIBLE);
			ViewTools.fade(step5, 0f, 1f, 500);

			GridLayout manager = new GridLayout(step5, 100, 100);
			TextView intro = new TextView(Tutorial.this, null);
			intro.setTextColor(0xFF333333);
			intro.setText(Html.fromHtml("You earn 4 coins each time you complete a puzzle!<br><br>You can buy more coins by clicking the <b>Buy More Coins</b> button at the bottom of the hint menu.<br><br><br>Tap to continue..."));
			intro.setTypeface(WordLink.Resources.MAIN_TYPEFACE);
			manager.add(intro, 5, 5, 90, 90);
			intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, intro.getBounds().height()/20f);
			
		}
        overlay.setOnTouchListener(null);
        new Thread(){
        	
			@Override
			public void run() {
				try {
					
					Thread.sleep(1000);
					
				} catch (InterruptedException e) { e.printStackTrace(); }
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						
						overlay.setOnTouchListener(new OnTouchListener(){
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								Device.playSoundEffect(R.raw.click,1.5f);
								step6(step5);
								return false;
							}
						});
						
					}					
				});
			}
        	
        }.start();
		
	}
	
	/**
	 * Keyboard page: the selector is enabled for practice, and the page covers only rows 0 to 65,
	 * above it.
	 */
	public void step6(BoundedFrameLayout from){
		
		removeAllSteps();
		
		step = 6;
		disableUiElements();
		hideUiElements();
		selector.setVisibility(View.INVISIBLE);
		// The selector fades from 10% to full over 500 ms and is enabled so its keys take taps.
		ViewTools.fade(selector, 0.1f, 1f, 500);
        selector.setEnabled(true);
		{
        	
	        GridLayout overlayManager = new GridLayout(overlay, 100, 100);
			step6 = new BoundedFrameLayout(Tutorial.this);
			step6.setVisibility(View.INVISIBLE);
			overlayManager.add(step6, 0, 0, 100, 65);
			step6.setVisibility(View.VISIBLE);
			ViewTools.fade(step6, 0f, 1f, 500);

			GridLayout manager = new GridLayout(step6, 100, 100);
			TextView intro = new TextView(Tutorial.this, null);
			intro.setTextColor(0xFF333333);
			intro.setText(Html.fromHtml("You can tap on the letters on the <b>keyboard</b> to add them to the word, then tap them again to remove them from the word.<br><br> Give it a try!<br><br>Tap here to continue..."));
			intro.setTypeface(WordLink.Resources.MAIN_TYPEFACE);
			manager.add(intro, 5, 5, 90, 90);
			// Text is a fifteenth of the view height here rather than a twentieth.
			intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, intro.getBounds().height()/15f);
			
		}
        overlay.setOnTouchListener(null);
        new Thread(){
        	
			@Override
			public void run() {
				try {
					
					Thread.sleep(1000);
					
				} catch (InterruptedException e) { e.printStackTrace(); }
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						
						// The listener goes on the page, not the overlay, so only taps in rows 0
						// to 65 advance; taps on the keyboard just edit the word.
						step6.setOnTouchListener(new OnTouchListener(){
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								Device.playSoundEffect(R.raw.click,1.5f);
								step7(step6);
								return false;
							}
						});
						
					}					
				});
			}
        	
        }.start();
		
	}
	
	/**
	 * Last page: the share button is lifted and an arrow points to it; a tap then starts the game.
	 */
	public void step7(BoundedFrameLayout from){
		
		removeAllSteps();
		
		step = 7;
		disableUiElements();
		hideUiElements();
		// The share button is made visible and fades from 8% to full over 200 ms.
		facebookButton.setVisibility(View.VISIBLE);
		ViewTools.fade(facebookButton, 0.08f, 1f, 200);
		{
        	
			GridLayout overlayManager = new GridLayout(overlay, 100, 100);
			final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			arrowPaint.setColor(0xFF333333);
			arrowPaint.setStyle(Paint.Style.STROKE);
			arrowPaint.setStrokeWidth(2);
			step7 = new BoundedFrameLayout(Tutorial.this) {
				@Override
				public void onDraw(Canvas canvas){
					super.onDraw(canvas);
					// Horizontal arrow at 60% of the page height, from the centre to four fifths
					// across, toward the share button at columns 89 to 98, rows 54 to 65.
					CanvasTools.drawArrow(canvas, canvas.getWidth()/2f, canvas.getHeight()*6f/10, canvas.getWidth()*8/10f, canvas.getHeight()*6f/10, ArrowHeadStyle.POINTER, arrowPaint);
				}
			};
			step7.setVisibility(View.INVISIBLE);
			overlayManager.add(step7, 0, 0, 100, 100);
	        step7.setVisibility(View.VISIBLE);
			ViewTools.fade(step7, 0f, 1f, 500);

			GridLayout manager = new GridLayout(step7, 100, 100);
			TextView intro = new TextView(Tutorial.this, null);
			intro.setTextColor(0xFF333333);
			intro.setText(Html.fromHtml("<b>One Last Thing</b><br><br>If you are struggling with a particular puzzle you can tap the facebook button to share it with your friends!<br><br><br><br><br><br><br><br>Tap anywhere to start the game..."));
			intro.setTypeface(WordLink.Resources.MAIN_TYPEFACE);
			manager.add(intro, 5, 5, 90, 90);
			intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, intro.getBounds().height()/20f);
			
		}
        overlay.setOnTouchListener(null);
        new Thread(){
        	
			@Override
			public void run() {
				try {
					
					Thread.sleep(1000);
					
				} catch (InterruptedException e) { e.printStackTrace(); }
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						
						overlay.setOnTouchListener(new OnTouchListener(){
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								Device.playSoundEffect(R.raw.click,1.5f);
								// A tap leaves with the same white fade to Play that the skip
								// button uses.
								fadeTo(Play.class, Color.WHITE);
								return false;
							}
						});
						
					}					
				});
			}
        	
        }.start();
		
	}
	
}
