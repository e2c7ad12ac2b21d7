/*
 * Shows the end-of-game screen, with a gradient background, the hint token count, a logo, a
 * pulsing congratulations title, a thank-you message, a store link and a button that restarts the
 * puzzles. The Bundle onCreate stores this activity as WordLink's current hint token listener. The
 * layout onCreate builds the screen through setup and plays the win sound. onHintTokenChange
 * copies WordLink.tokens into the hints button text, which that button's onDraw reads on each
 * draw. Restart Puzzles sets WordLink.puzzleId back to 1, saves, fades to Play and closes this
 * screen, while the Back key does nothing here.
 */
package uk.co.synono.wordlink;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.animation.Animation;

import uk.co.synono.alengine.ALEngine;
import uk.co.synono.alengine.activity.ALBaseActivity;
import uk.co.synono.alengine.graphics.ScaledImage;
import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.ui.basic.ImageView;
import uk.co.synono.alengine.ui.basic.TextView;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.button.RoundedButton;
import uk.co.synono.alengine.ui.layout.GridLayout;
import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;
import uk.co.synono.alengine.util.Device;
import uk.co.synono.alengine.util.tool.ViewTools;
import uk.co.synono.wordlink.view.HintTokenChangeListener;

public class GameComplete extends ALBaseActivity implements HintTokenChangeListener {

	private TextView hintWindowTokens;
	/**
	 * Kept as a field so onHintTokenChange can update its text; it stays null until setup has run.
	 */
	private Button hintsButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// A single static slot, so this replaces any listener that another screen stored earlier.
		WordLink.currentHintTokenListener = this;
		
	}
	
	@Override
	protected void onCreate(BoundedFrameLayout layout, RectF screenBounds) {
		setup(layout);
		
		Device.playSoundEffect(R.raw.win, 2);
	}

	@SuppressLint("ClickableViewAccessibility") protected void setup(BoundedFrameLayout layout) {
		
		layout.setBackgroundColor(Color.WHITE);
		
		// A 100 by 100 grid over the layout, so the positions and sizes passed to add below work
		// like percentages; for example, the background at 0, 0, 100, 100 fills the whole screen.
		GridLayout manager = new GridLayout(layout, 100, 100);
		
		BoundedFrameLayout background = new BoundedFrameLayout(this){

			@SuppressLint("DrawAllocation")
			@Override
			public void onDraw(Canvas canvas){
				super.onDraw(canvas);
				
				Paint p = new Paint();
				// Centred horizontally and a quarter of the way down, with a radius of half the
				// width; CLAMP keeps the second colour everywhere beyond that radius.
				p.setShader(new RadialGradient(canvas.getWidth() / 2, canvas.getHeight() / 4, canvas.getWidth() / 2, new int[]{0xFF72AB97,0xFF267257}, null, Shader.TileMode.CLAMP));
				
				canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), p);
			}
		};
		
		manager.add(background, 0, 0, 100, 100);
        
		//Hints
		final ScaledImage token = new ScaledImage(this, R.drawable.token_mid_spin_2);
		
		final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.WHITE);
		p.setTextAlign(Paint.Align.LEFT);
		
		hintsButton = new Button(this, null) {
			@SuppressLint("DrawAllocation")
			@Override
			public void onDraw(Canvas canvas) {
				float width;
				float height;
				float x;
				float y;
				
				p.setTextSize(canvas.getHeight() / 3f);
				
				// The spaces after the label stand in for the icon gap. Together with the icon
				// size subtracted below, this width right-aligns the whole group with a 5 px
				// margin.
				width = p.measureText("Hints:      " + WordLink.tokens);
				// The icon is a square 3/5 of the button height. With a height of 60, the text
				// size is 20 and the icon is 36 px with its top at 60/5 = 12, leaving 12 px above
				// and 12 px below it. The baseline is 30 + 20/3 ≈ 36.7, which roughly centres the
				// text.
				height = (canvas.getHeight() * 3f)/5f;
				
				x = canvas.getWidth() - (width + height) - 5;
				y = (canvas.getHeight())/2f + p.getTextSize()/3;
				canvas.drawText("Hints:", x, y, p);
				
				x += p.measureText("Hints:  ");
				y = canvas.getHeight()/5f;
				
				token.setBounds(new RectF(x, y, x + height, y + height));
				token.draw(canvas);
				
				// Steps past the icon plus a 2 px gap, then draws the count with a leading space.
				x += height + 2;
				y = (canvas.getHeight())/2f + p.getTextSize()/3;
				canvas.drawText(" " + this.getText(), x, y, p);
			}

			// The pressed and released states draw nothing, so the button looks the same whether
			// or not it is touched.
			@Override
			public void onRenderPressed(Canvas canvas) {
			}

			@Override
			public void onRenderReleased(Canvas canvas) {
			}
		};
		
		// onDraw draws getText, so the count must be set here before the first draw;
		// onHintTokenChange keeps it current afterwards.
		hintsButton.setText("" + WordLink.tokens);
		
		int hintsHeight = 7;
		int hintsWidth = 33;
		
		// 100 - 33 = 67, so the 33-wide cell ends at the right edge, in the top 7 rows.
		manager.add(hintsButton, 100 - hintsWidth, 0, hintsWidth, hintsHeight);
		
		ImageView wordLink = new ImageView(this, R.drawable.word_link);
		manager.add(wordLink, 10, 10, 80, 25);
		
		TextView congratulations = new TextView(this, ALEngine.Themes.UIComponentTheme.TEXT_VIEW_WHITE);
		congratulations.setText("Congratulations!");
        congratulations.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/After_Shok.ttf"));
        manager.add(congratulations, 0, 38, 100, 13);
        
        // Scales the title up to 1.2 over 200 ms; REVERSE with one repeat plays it back down once,
        // so it ends at its normal size.
        Animation anim = ViewTools.scale(congratulations, 1.2f, 1.2f, 200, null);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(1);
        
		TextView message = new TextView(this, null);
		message.setText("You have completed Word Link!\n Thanks for playing, please check out my other apps on Google Play :-)");
        message.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/alpha_echo.ttf"));
        message.setTextColor(Color.WHITE);
        manager.add(message, 6, 46, 88, 30);
        
        // Runs after manager.add has placed the view, so getBounds gives the cell's height; the
        // text size is one ninth of that height, in pixels.
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, message.getBounds().height() / 9f);
		
		final ScaledImage googlePlayImage = new ScaledImage(this, R.drawable.googleplay);
        // Both states stretch the same image over the whole canvas, so a press shows no visual
        // change.
        Button googlePlayButton = new Button(this, null) {

			@Override
			public void onRenderPressed(Canvas canvas) {
				googlePlayImage.setBounds(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()));
				googlePlayImage.draw(canvas);
			}

			@Override
			public void onRenderReleased(Canvas canvas) {
				googlePlayImage.setBounds(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()));
				googlePlayImage.draw(canvas);
			}
        	
        };
        
        googlePlayButton.addBehaviour(new Button.Behaviour() {
			
			@Override
			public void onRelease(Pointer pointer) {
				
				Device.playSoundEffect(R.raw.click, 1.5f);

				// ACTION_VIEW on a web address lets the system choose the handling app, such as
				// the store app or a browser.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
				startActivity(browserIntent);
			}
			
			@Override
			public void onPress(Pointer pointer) {}
		});
		
        Button nextLevel = new RoundedButton(this) {

			@Override
			public void onRenderPressed(Canvas canvas) {
				// Insets the face by 1/20 of the height on every side; with a height of 100 the
				// face runs from 5 to 95.
				float gap = canvas.getHeight() / 20f;
				RectF bounds = new RectF(
						gap, 
						gap, 
						canvas.getWidth() - gap,
						canvas.getHeight() - gap
					);
				
				//Draw the actual button
				Paint attribWholeDesign = new Paint(Paint.ANTI_ALIAS_FLAG);
				attribWholeDesign.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xFF73B9FF, 0xFF006DD9, Shader.TileMode.CLAMP));
    			canvas.drawRoundRect(bounds, bounds.height() / 10, bounds.width() / 10, attribWholeDesign);
    			//Draw a border
    			Paint attribBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
                attribBorder.setStyle(Paint.Style.STROKE);
                attribBorder.setStrokeWidth(2f);
    			attribBorder.setColor(0xFF333333);
                canvas.drawRoundRect(bounds, bounds.height() / 10, bounds.width() / 10, attribBorder);
    			
                //Apply a dark transparent overlay
                Paint attribTransparency = new Paint(Paint.ANTI_ALIAS_FLAG);
                // A black overlay at alpha 0x11 (17 of 255, about 7 %) is the only difference from
                // the released look, so a press slightly darkens the button.
                attribTransparency.setColor(0x11000000); 
                canvas.drawRoundRect(bounds, bounds.height() / 10, bounds.width() / 10, attribTransparency);
			}

			@Override
			public void onRenderReleased(Canvas canvas) {
				float gap = canvas.getHeight() / 20f;
				RectF bounds = new RectF(
						gap, 
						gap, 
						canvas.getWidth() - gap,
						canvas.getHeight() - gap
					);
				
				//Draw the actual button
				Paint attribWholeDesign = new Paint(Paint.ANTI_ALIAS_FLAG);
				attribWholeDesign.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), 0xFF73B9FF, 0xFF006DD9, Shader.TileMode.CLAMP));
    			canvas.drawRoundRect(bounds, bounds.height() / 10, bounds.width() / 10, attribWholeDesign);
    			//Draw a border
    			Paint attribBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
                attribBorder.setStyle(Paint.Style.STROKE);
                attribBorder.setStrokeWidth(2f);
    			attribBorder.setColor(0xFF333333);
                canvas.drawRoundRect(bounds, bounds.height() / 10, bounds.width() / 10, attribBorder);
			}
        	
		};
		nextLevel.setText("Restart Puzzles");
		nextLevel.addBehaviour(new Button.Behaviour() {
			
			@Override
			public void onRelease(Pointer pointer) {
				
				Device.playSoundEffect(R.raw.click, 1.5f);
				GameComplete.this.nextLevel();
			}
			
			@Override
			public void onPress(Pointer pointer) {}
		});
		
		//Buttons
		manager.add(googlePlayButton, 31, 69, 38, 12);
		manager.add(nextLevel, 10, 83, 80, 12);
	}
	
	@Override
	public void onHintTokenChange() {
		// Skips any view that has not been built yet.
		if(hintsButton != null)
			hintsButton.setText("" + WordLink.tokens);
		
		if(hintWindowTokens != null)
			hintWindowTokens.setText("" + WordLink.tokens);
	}
	
	public void nextLevel(){
		
		// Moves progress back to the first puzzle and saves it before leaving.
		WordLink.puzzleId = 1;
		WordLink.save();
		
		fadeTo(Play.class, Color.WHITE);
		// finish removes this screen from the back stack, so returning from Play does not show it
		// again.
		finish();
	}
	
	/**
	 * With Back disabled, Restart Puzzles is the only way this screen leaves for Play.
	 */
	@Override
	public void onBackPressed(){
		// Back is ignored on this screen
	}

}
