/*
 * Presents a target word as empty slots above a grid of shuffled letter buttons, and hands a
 * released button to the placeholder. The placeholder is added first, as child 0, and letter
 * buttons follow, so every button loop starts at index 1. setBounds gives the placeholder the top
 * third, clears the cached button size and lays the buttons out in rows below it; addButton lays
 * out again only once bounds exist. Hints and automatic solving wait on a background thread and
 * post each placement back to the UI thread, while setWordState places letters at once. Drawing is
 * split into overridable hooks that the placeholder and each button call back into.
 */
package uk.co.synono.alengine.ui.specialist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Random;

import uk.co.synono.alengine.ALEngine.Themes.UIComponentTheme;
import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.button.group.ButtonGroup;

public abstract class WordSelector extends ButtonGroup{
	/**
	 * Sets the starting value of buttonsOnRow and is also the per-row count calculateButtonSize
	 * uses when sizing buttons, whatever setButtonsOnRow later sets.
	 */
	public static final int DEFAULT_BUTTONS_ON_ROW = 8;
	
	/**
	 * Row capacity that updateButtonBounds uses to decide how many rows the buttons are split
	 * across.
	 */
	private int buttonsOnRow;
	/**
	 * Rectangles from the last layout, in child order; onDraw paints a slot under each one.
	 */
	protected ArrayList<RectF> buttonBounds;
	protected LettersPlaceholder	placeholder;
	/**
	 * Cached square button size; setBounds resets it to null so calculateButtonSize recomputes it.
	 */
	protected RectF	buttonSize;
	
	public WordSelector(Context context, String targetWord) {
		super(context);
		setButtonsOnRow(DEFAULT_BUTTONS_ON_ROW);
		buttonBounds = new ArrayList<RectF>();
		
		// The anonymous placeholder forwards its drawing hooks and input events to this group's
		// overridable methods, so subclasses customise both in one place.
		placeholder = new LettersPlaceholder(context,this,targetWord){

			@Override
			public void onDrawPlaceholder(Canvas canvas, RectF bounds) {
				onDrawIndividualPlaceholder(canvas,bounds);
			}

			@Override
			public void onDrawBackground(Canvas canvas) {
				onDrawPlaceholderBackground(canvas);
			}

			@Override
			public void onWrongWordInput() {
				WordSelector.this.onWrongWordInput();
			}

			@Override
			public void onAddedButtonPress() {
				WordSelector.this.onAddedButtonPress();
			}

			@Override
			public void onAddedButtonRelease() {
				WordSelector.this.onAddedButtonRelease();
			}
		};
		// Added before any letter button, so the placeholder is child 0.
		addView(placeholder);
		// Needs the placeholder in place, because the target word is read through it.
		setRandomisedButtons(10);
	}
	
	public void setTypeface(Typeface typeface){
		// Starts at 1 to skip the placeholder.
		for(int i = 1; i < getChildCount(); i++) ((Button)getChildAt(i)).setTypeface(typeface);
	}
	
	public abstract void onAddedButtonPress();
	
	public abstract void onAddedButtonRelease();
	
	/*
	 * This method is called if the user is wrong in filling the placeholder.
	 */
	public abstract void onWrongWordInput();
	
	public LettersPlaceholder getPlaceholder(){
		return placeholder;
	}
	
	public int getButtonsOnRow(){ return buttonsOnRow; }
	public void setButtonsOnRow(int onRow){ buttonsOnRow = onRow; }
	
	
	public void setInterpolator(Interpolator interpolator){
		placeholder.setInterpolator(interpolator);
	}
	public void setDurationOfPlaceholderTransition(long ms){
		placeholder.setDuration(ms);
	}
	public long getDurationOfPlaceholderTransition(){
		return placeholder.getDuration();
	}
	
	@Override
	public void setBounds(RectF bounds) {
		// The placeholder takes the top third, and the buttons share the remaining two thirds.
		float placeholderHeight = bounds.height()/3;
		buttonSize = null;
		super.setBounds(new RectF(bounds.left,bounds.top,bounds.left + bounds.width(),bounds.top + bounds.height()));
		// Placeholder bounds start at the origin, relative to this group; its height is added back
		// as an offset when buttons are positioned.
		placeholder.setBounds(new RectF(0,0,bounds.width(),placeholderHeight));
		updateButtonBounds();
	}
	
	/*
	 * Returns the word that the user is supposed to form.
	 */
	public String getTargetWord(){
		return placeholder.getTargetWord();
	}
	
	
	/*
	 * Returns the word that the user currently has inputed.
	 */
	public String getCurrentWord(){ return placeholder.getWord(); }
	
	public RectF calculateButtonSize(){
		// The size is cached until setBounds is called again. A change in the button count alone
		// keeps the cached size.
		if(buttonSize != null) return buttonSize;
		// Child 0 is the placeholder, so the button count is one less than the child count; with
		// no buttons, null is returned.
		int numOfButtons = getChildCount()-1;
		if(numOfButtons == 0) return null;
		//Calculates how many rows of buttons there are.
		int rows = numOfButtons/DEFAULT_BUTTONS_ON_ROW;
		if(numOfButtons%DEFAULT_BUTTONS_ON_ROW > 0) rows++;
		
		//Calculates how many buttons there are on each row.
		int	columns = numOfButtons/rows;
		if(numOfButtons%rows > 0) columns++;
		
		//Calculate the size of one button.
		float width = getBounds().width()*2/((3*columns)+1);
		float height = (getBounds().height() - placeholder.getBounds().height())*2/((3*rows)+1);
		// Both sides take the smaller value, making the button square; in the example both become
		// 100.
		if(height > width) height = width; else width = height;
		
		buttonSize = new RectF(0,0,width,height);
		return buttonSize;
	}
	
	public void updateButtonBounds(){
		// With no buttons the layout is skipped and buttonBounds keeps its old contents.
		int numOfButtons = getChildCount()-1;
		if(numOfButtons == 0) return;
		buttonBounds.clear();
		int rows = numOfButtons/buttonsOnRow;
		if(numOfButtons%buttonsOnRow > 0) rows++;
		// The size is cached, so every row shares one button size even when rows hold different
		// counts.
		RectF buttonSize = calculateButtonSize();
		
		int row = 0;
		int column = 0;
		int columns = numOfButtons/rows;
		// The first (numOfButtons % columns) rows get one extra button. For 11 buttons on 2 rows
		// that gives rows of 6 and 5.
		int rowsWithExtraButton = numOfButtons%columns;
		for(int i = 1; i < numOfButtons+1; i++){
			Button button = (Button)getChildAt(i);
			
			// Recomputed for each row: the base count, plus one while rows with an extra button
			// remain.
			columns = (numOfButtons/rows);
			if(rowsWithExtraButton > 0) columns++;
			
			// Spreads the row's buttons evenly across the full width, so a shorter row gets wider
			// gaps; dy does the same vertically below the placeholder.
			float dx = (getBounds().width() - (columns*buttonSize.width()))/(columns+1);
			float dy = (getBounds().height() - placeholder.getBounds().height() - (rows*buttonSize.height()))/(rows+1);
			
			float buttonX = dx+(column*(buttonSize.width()+dx));
			float buttonY = placeholder.getBounds().height()+dy+(row*(buttonSize.height()+dy));
			RectF bounds = new RectF(buttonX,buttonY,buttonX+buttonSize.width(),buttonY+buttonSize.height());
			button.setBounds(bounds);
			buttonBounds.add(bounds);
			
			// At the end of a row, wrap to the next row and use up one extra-button row.
			if(column+1 == columns){
				column = 0;
				row++;
				rowsWithExtraButton--;
			} else column++;
		}
	}
	
	@Override
	public void addButton(Button button){
		super.addButton(button);
		// Before the first setBounds there is no area to lay out in, so layout waits for
		// setBounds.
		if(getBounds() != null) updateButtonBounds();
	}
	
	/**
	 * Each string becomes one button, and its text is not split.
	 */
	public void addButtons(String... text){
		for(String letter : text){
			Button button = new Button(getContext(),null){
				@Override
				public void onRenderPressed(Canvas canvas) {
					// Button drawing goes to this group's hooks, so subclasses restyle every
					// letter button in one place.
					onDrawButtonPressed(canvas);
				}

				@Override
				public void onRenderReleased(Canvas canvas) {
					onDrawButtonReleased(canvas);
				}
				
				@Override
				public void setBounds(RectF bounds) {
					super.setBounds(bounds);
					// Text height follows the button: a 100 px tall button gets 50 px text.
					setTextSize(TypedValue.COMPLEX_UNIT_PX, bounds.height()/2);
				}
			};
			button.setText(letter);
			addButton(button);
		}
	}
	
	public void setRandomisedButtons(int amountOfLetters){
		// One button per character of the target word means the word can always be formed.
		for(int i = 0; i < getTargetWord().length(); i++) addButtons(""+getTargetWord().charAt(i));
		// The rest are random letters. For target CAT and 10, seven are added; if the word is
		// longer than amountOfLetters the count goes negative and none are added.
		amountOfLetters -= getTargetWord().length();
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		for(int i = 0; i < amountOfLetters; i++){
			// The index ranges from 0 to 25, each position of the alphabet string equally likely.
			int rnd = (int)(Math.random()*26);
			addButtons(""+alphabet.charAt(rnd));
		}
		jumbleLetters();
	}
	
	
	public void jumbleLetters(){
		int numOfButtons = getChildCount()-1;
		// after already placing ith elements, choose any of 1st across i-th elements with equal probability
		Random rnd = new Random();
		// Each step moves one of the first i buttons to the end. Because index is at least 1, the
		// placeholder never moves. Bounds are not recomputed here, so the new order shows at the
		// next updateButtonBounds.
		for (int i = 1; i < numOfButtons+1; i++) {
		  int index = rnd.nextInt(i)+1;
		  Button button = (Button)getChildAt(index);
		  removeView(button);
		  addView(button);
		}
	}

	@Override
	public void onButtonPress(Button button, Pointer pointer) {}

	@Override
	public void onButtonRelease(Button button, Pointer pointer) {
		// Every released button goes to the placeholder along with its current top-left corner.
		placeholder.add(button,button.getBounds().left,button.getBounds().top);
	}
	
	public void setPlaceholderBackgroundColor(int color){
		placeholder.setBackgroundColor(color);
	}
	
	/*
	 * Gives the user one letter.
	 */
	public void giveRandomLetter(){
		boolean emptyRoomFound = false;
		// When every slot is filled the method does nothing.
		for(int i = 0; i < placeholder.letters.length; i++) if(placeholder.letters[i] == null){ emptyRoomFound = true; break; }
		if(emptyRoomFound){
			// Keeps drawing a random position of the target word until that slot is empty.
			int registeredSlot = (int)(Math.random()*getTargetWord().length());
			while(placeholder.letters[registeredSlot] != null) registeredSlot = (int)(Math.random()*getTargetWord().length());
			for(int i = 1; i < getChildCount(); i++){
				final Button button = (Button)getChildAt(i);
				boolean letterAlreadyInUse = false;
				for(int j = 0; j < placeholder.letters.length; j++) if(placeholder.letters[j] == button) letterAlreadyInUse = true;
				// Takes the first button whose letter matches the chosen slot and that sits in no
				// slot yet; if none qualifies, no letter is given.
				if(!button.getText().equals(""+getTargetWord().charAt(registeredSlot)) || placeholder.letters[registeredSlot] != null || letterAlreadyInUse) continue;
				final int ind = registeredSlot;
				// The placement waits 400 ms on a background thread and is then posted, so the
				// view change runs on the UI thread.
				new Thread(){
					public void run(){
						try {
							Thread.sleep(400);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						post(new Runnable() {
							public void run() {
								placeholder.add(button,button.getBounds().left,button.getBounds().top,ind);
								button.resetBehaviours();
							}
						});
					}
				}.start();
				// Only one letter is given per call.
				break;
			}
		}	
	}
	
	/*
	 * This method looks at the word the user is supposed to make and finds the
	 * letters necessary to form that word and removes the letters in excess.
	 * @param maxNumOfLetters The maximum number of letters the user has available
	 * to him/her.
	 */
	public void removeLetters(int maxNumOfLetters){
		ArrayList<View> necessaryViews = new ArrayList<View>();
		letters:
		for(int i = 0; i < getTargetWord().length(); i++){
			for(int j = 1; j < getChildCount(); j++){
				Button button = (Button)getChildAt(j);
				if(!button.getText().equals(""+getTargetWord().charAt(i))) continue;
				if(necessaryViews.contains(button)) continue;
				necessaryViews.add(getChildAt(j));
				if(--maxNumOfLetters == 0) break letters;
				break;
			}
		}
		for(int i = 1; i < getChildCount(); i++){
			if(necessaryViews.contains(getChildAt(i))) continue;
			removeView(getChildAt(i));
			// Removing a child shifts later children down one index, so the index steps back to
			// check the child that moved into this position.
			i--;
		}
	}
	
	

	public void solve(){
		// Waits 500 ms off the UI thread, then places one correct letter every 100 ms, posting
		// each placement back to the UI thread.
		new Thread(){
			@Override
			public void run(){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ArrayList<Button> takenLetters = new ArrayList<Button>();
				for(int i = 0; i < getTargetWord().length(); i++){
					final int index = i;
					for(int j = 1; j < getChildCount(); j++){
						final Button button = (Button)getChildAt(j);
						// takenLetters stops a repeated letter, as in BOOK, from reusing one O
						// button for both slots.
						if(!button.getText().equals(""+getTargetWord().charAt(i)) || takenLetters.contains(button)) continue;
						takenLetters.add(button);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						post(new Runnable() {
							public void run() {
								// Placed by index, so each letter lands in its own slot of the
								// word.
								placeholder.add(button, button.getBounds().left, button.getBounds().top,index);
								button.resetBehaviours();
							}
						});
						break;
					}
				}

			}
		}.start();
	}
	
	/*
	 * Returns the number of letters the user has placed on the placeholder.
	 */
	public int getNumberOfLettersInPlaceholder(){
		int num = 0;
		for(int i = 0; i < placeholder.letters.length; i++) if(placeholder.letters[i] != null) num++;
		return num;
	}
	
	/*
	 * Returns the current state of the word (i.e Which letters are currently registered
	 * by an index).
	 */
	public String getWordState(){
		String wordState = "";
		// An empty slot gives '#' and a filled slot gives its button's text; target CAT with only
		// the A placed gives #A#.
		for(int i = 0; i < placeholder.letters.length; i++){ 
			if(placeholder.letters[i] == null) wordState += "#";
			else wordState += placeholder.letters[i].getText();
		}
		return wordState;
	}
	
	/*
	 * Sets the word state to the user input. See the getWordState() javadoc reference for
	 * information about what the word state is.
	 * @param wordState The wordstate to take effect.
	 */
	public void setWordState(String wordState){
		// Null changes nothing. '#' positions are skipped, and for each other character the first
		// button with that text goes into slot i, so #A# puts an A button in slot 1.
		if(wordState == null) return;
		for(int i = 0; i < wordState.length(); i++){
			if(wordState.charAt(i) == '#') continue;
			for(int j = 1; j < getChildCount(); j++){
				final Button button = (Button)getChildAt(j);
				if(!button.getText().equals(""+wordState.charAt(i))) continue;
				placeholder.add(button,button.getBounds().left,button.getBounds().top,i);
				button.resetBehaviours();
				break;
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas){
		// The background comes first, then a slot at each laid-out position, then the children, so
		// the slots sit beneath the buttons.
		onDrawBackground(canvas);
		for(RectF bounds : buttonBounds) onDrawButtonSlot(canvas,bounds);
		super.onDraw(canvas);
	}

	
	
	public void onDrawPlaceholderBackground(Canvas canvas){
		RectF bounds = new RectF(0,0,canvas.getWidth(),canvas.getHeight());
		Paint	background = new Paint();
		// A red gradient while the placeholder is flashing; otherwise white fading to light grey
		// from top to bottom.
		if(placeholder.isFlashing())
			background.setShader(new LinearGradient(0f, bounds.top, 0, bounds.bottom, 0xFFFF7373, 0xFFFF4D4D, TileMode.CLAMP));
		else background.setShader(new LinearGradient(0f, bounds.top, 0, bounds.bottom, 0xFFFFFFFF, 0xFFEEEEEE, TileMode.CLAMP));
		canvas.drawRect(bounds, background);
		
		Paint	borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(Color.GRAY);
		// The stroke is a 25th of the height: 8 px for a 200 px tall placeholder.
		borderPaint.setStrokeWidth(bounds.height() / 25);
		borderPaint.setStyle(Paint.Style.STROKE);
		// The rectangle reaches past the left and right edges by the stroke width, so only the top
		// and bottom borders show.
		canvas.drawRect(new RectF(-borderPaint.getStrokeWidth(),0,canvas.getWidth()+borderPaint.getStrokeWidth(),canvas.getHeight()), borderPaint);
	}
	
	public void onDrawIndividualPlaceholder(Canvas canvas, RectF bounds){
		// Copied so the insets don't alter the caller's rectangle.
		bounds = new RectF(bounds);
		bounds.inset(2, 2);
		// Trims 2 px more off the right and bottom, on top of the 2 px inset.
		bounds.right -= 2;
		bounds.bottom -= 2;
		
		Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint greyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greyPaint.setStyle(Paint.Style.STROKE);
		greyPaint.setStrokeWidth(2);
		whitePaint.setColor(Color.WHITE);
		greyPaint.setColor(Color.GRAY);
		// A white fill, then a 2 px grey outline, with corner radii a tenth of the width and
		// height.
		canvas.drawRoundRect(bounds, bounds.width() / 10, bounds.height() / 10, whitePaint);
		canvas.drawRoundRect(bounds, bounds.width() / 10, bounds.height() / 10, greyPaint);
	}
	
	public void onDrawBackground(Canvas canvas){
		RectF bounds = new RectF(0,0,canvas.getWidth(),canvas.getHeight());
		Paint	gradientBackground = new Paint();
		// The gradient is centred at the top middle with a radius equal to the height; CLAMP keeps
		// light blue beyond that radius.
		gradientBackground.setShader(new RadialGradient(bounds.centerX(), 0, bounds.height(), new int[] {0xFFFFFFFF,0xFF99CCFF}, null, TileMode.CLAMP));
		canvas.drawRect(bounds, gradientBackground);
	}
	
	public void onDrawButtonSlot(Canvas canvas,RectF bounds){
		// The copy is inset 2 px and then trimmed 4 px more on the right and bottom, so the slot
		// is a little smaller than its button.
		bounds = new RectF(bounds);
		bounds.inset(2, 2);
		bounds.right -= 4;
		bounds.bottom -= 4;
		Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(Color.WHITE);
		canvas.drawRoundRect(bounds, bounds.width() / 10, bounds.height() / 10, backgroundPaint);
	}
	
	public void onDrawButtonPressed(Canvas canvas){
		// These are the theme's own paint objects, not copies, so changing them here would change
		// the theme's paints.
		UIComponentTheme theme = UIComponentTheme.BUTTON_DEFAULT;
		RectF bounds = new RectF(0f,0f,canvas.getWidth(),canvas.getHeight());
		Paint backgroundPaint = theme.BACKGROUND_PAINT_ACTIVE;
		Paint borderPaint = theme.BORDER_PAINT_ACTIVE;
		float radius = bounds.height() / 10;
		canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
		// The border is drawn one stroke width inside the fill.
		bounds.inset(borderPaint.getStrokeWidth(), borderPaint.getStrokeWidth());
		canvas.drawRoundRect(bounds, radius, radius, borderPaint);
	}
	
	public void onDrawButtonReleased(Canvas canvas){
		// Same shape as the pressed state, but drawn with the theme's inactive paints.
		UIComponentTheme theme = UIComponentTheme.BUTTON_DEFAULT;
		RectF bounds = new RectF(0f,0f,canvas.getWidth(),canvas.getHeight());
		Paint backgroundPaint = theme.BACKGROUND_PAINT;
		Paint borderPaint = theme.BORDER_PAINT;
		float radius = bounds.height() / 10;
		canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
		bounds.inset(borderPaint.getStrokeWidth(), borderPaint.getStrokeWidth());
		canvas.drawRoundRect(bounds, radius, radius, borderPaint);
	}
	
	public void setPlaceholderCheck(boolean check){
		placeholder.setPlaceholderCheck(check);
	}
}
