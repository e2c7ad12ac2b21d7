package uk.co.synono.alengine;

import android.content.res.Resources;
import android.graphics.Paint;

import uk.co.synono.alengine.util.Device;

/**
 * Class used for initialising Game Resources
 */
public class ALEngine {

	/**
	 * Class used to hold any globally required static reuseable resources
	 */
	public static class Globals{
		
	}
	
	/**
	 * Class used to contain, and initialise all themes
	 */
	public static class Themes{

		/**
		 * Definition of a theme for a UIComponent (base for button / textview)
		 */
		public static class UIComponentTheme{
			/**
			 * Constructor used to create UIComponentTheme object
			 * @param BACKGROUND_COLOR - The background colour of the ui component
			 * @param BACKGROUND_COLOR_ACTIVE - The background colour of the ui component (while it is being interacted with by the user)
			 * @param BORDER_COLOR - The colour of the border on the UIComponent
			 * @param BORDER_COLOR_ACTIVE - The colour of the border on the UIComponent (while it is being interacted with by the user)
			 * @param TEXT_COLOR - The colour of the text contained by the UIComponent
			 * @param TEXT_COLOR_ACTIVE - The colour of the text contained by the UIComponent (while it is being interacted with by the user)
			 * @param BORDER_WIDTH - The width of the border on the UIComponent
			 * @param TEXT_ALIGN - The alignment of text contained by the UIComponent
			 */
			public UIComponentTheme(int BACKGROUND_COLOR, int BACKGROUND_COLOR_ACTIVE, int BORDER_COLOR, int BORDER_COLOR_ACTIVE, int TEXT_COLOR, int TEXT_COLOR_ACTIVE, int BORDER_WIDTH, Paint.Align TEXT_ALIGN){
				// Create reference to background paint for Non active UIComponents
				BACKGROUND_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG); 
				// Set colour of background paint for Non active UIComponents
				BACKGROUND_PAINT.setColor(BACKGROUND_COLOR); 
				// Set fill only style for background paint for Non active UIComponents
				BACKGROUND_PAINT.setStyle(Paint.Style.FILL); 
				// Create reference to border paint for Non active UIComponents
				BORDER_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG); 
				// Set colour of border paint for Non active UIComponents
				BORDER_PAINT.setColor(BORDER_COLOR); 
				// Set border width for border paint for Non active UIComponents
				BORDER_PAINT.setStrokeWidth(BORDER_WIDTH); 
				// Set stroke only style for border paint for Non active UIComponents
				BORDER_PAINT.setStyle(Paint.Style.STROKE); 
				// Create reference to text paint for Non active UIComponents
				TEXT_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG); 
				// Set colour of text paint for Non active UIComponents
				TEXT_PAINT.setColor(TEXT_COLOR); 
				// Set alignment of text paint for Non active UIComponents
				TEXT_PAINT.setTextAlign(TEXT_ALIGN); 
				// Create reference to background paint for active UIComponents
				BACKGROUND_PAINT_ACTIVE = new Paint(Paint.ANTI_ALIAS_FLAG); 
				// Set colour of background paint for active UIComponents
				BACKGROUND_PAINT_ACTIVE.setColor(BACKGROUND_COLOR_ACTIVE); 
				// Set fill only style for background paint for active UIComponents
				BACKGROUND_PAINT_ACTIVE.setStyle(Paint.Style.FILL); 
				// Create reference to border paint for active UIComponents
				BORDER_PAINT_ACTIVE = new Paint(Paint.ANTI_ALIAS_FLAG); 
				// Set colour of border paint for active UIComponents
				BORDER_PAINT_ACTIVE.setColor(BORDER_COLOR_ACTIVE); 
				// Set border width for border paint for active UIComponents
				BORDER_PAINT_ACTIVE.setStrokeWidth(BORDER_WIDTH); 
				// Set stroke only style for border paint for active UIComponents
				BORDER_PAINT_ACTIVE.setStyle(Paint.Style.STROKE); 
				// Create reference to text paint for active UIComponents
				TEXT_PAINT_ACTIVE = new Paint(Paint.ANTI_ALIAS_FLAG); 
				// Set colour of text paint for active UIComponents
				TEXT_PAINT_ACTIVE.setColor(TEXT_COLOR_ACTIVE); // Set text colour when interacting with pressed
				// Set alignment of text paint for active UIComponents
				TEXT_PAINT_ACTIVE.setTextAlign(TEXT_ALIGN);
			}
			// Reference to background paint for Non active UIComponents
			public final Paint BACKGROUND_PAINT;
			// Reference to border paint for Non active UIComponents
			public final Paint BORDER_PAINT;
			// Reference to text paint for Non active UIComponents
			public final Paint TEXT_PAINT;
			// Reference to background paint for active UIComponents
			public final Paint BACKGROUND_PAINT_ACTIVE;
			// Reference to border paint for active UIComponents
			public final Paint BORDER_PAINT_ACTIVE;

			// Reference to text paint for active UIComponents
			public final Paint TEXT_PAINT_ACTIVE;
			
			// Reference to theme for black and white UIComponents
			public static UIComponentTheme BLACK_AND_WHITE;
			// Reference to theme for button UIComponents
			public static UIComponentTheme BUTTON_DEFAULT;
			// Reference to theme for TextView UIComponents
			public static UIComponentTheme TEXT_VIEW_WHITE;
			// Reference to theme for Button UIComponents with a red background and white text
			public static UIComponentTheme BUTTON_RED_WHITE_TEXT;
			// Reference to theme for Button UIComponents with a light grey background and white text
			public static UIComponentTheme BUTTON_LIGHT_GREY_WHITE_TEXT;
		}
	}

	/**
	 * Initialises engine - builds all themes
	 * @param resources
	 */
	public static void initialise(Resources resources){
		// Build BLACK_AND_WHITE theme
		Themes.UIComponentTheme.BLACK_AND_WHITE = new Themes.UIComponentTheme(0xFFFFFFFF, 0xFFEEEEEE, 0XFF000000, 0XFF000000, 0XFF000000, 0XFF222222, 2, Paint.Align.CENTER);
		// Build BUTTON_DEFAULT theme
		Themes.UIComponentTheme.BUTTON_DEFAULT = new Themes.UIComponentTheme(
				Device.getResources().getColor(R.color.default_button_background), 
				Device.getResources().getColor(R.color.default_button_background_active), 
				Device.getResources().getColor(R.color.default_button_border), 
				Device.getResources().getColor(R.color.default_button_border_active), 
				Device.getResources().getColor(R.color.default_button_text), 
				Device.getResources().getColor(R.color.default_button_text_active), 
				2, 
				Paint.Align.CENTER);

		// Build TEXT_VIEW_WHITE theme
		Themes.UIComponentTheme.TEXT_VIEW_WHITE = new Themes.UIComponentTheme(0X000000, 0X000000, 0X000000, 0X000000, 0XFFFFFFFF, 0XFFFFFFFF, 0, Paint.Align.CENTER);

		// Build RED_AND_WHITE_BUTTON theme
		Themes.UIComponentTheme.BUTTON_RED_WHITE_TEXT = new Themes.UIComponentTheme(0XFFFF4444, 0XFFFF6666, 0XFFFF2222, 0XFFFF2222, 0XFFFFFFFF, 0XFFFFFFFF, 2, Paint.Align.CENTER);
		
		// Build LIGHT_GREY_AND_WHITE_BUTTON theme
		Themes.UIComponentTheme.BUTTON_LIGHT_GREY_WHITE_TEXT = new Themes.UIComponentTheme(0XFFDDDDDD, 0XFFEEEEEE, 0XFFCCCCCC, 0XFFDDDDDD, 0XFFFFFFFF, 0XFFFFFFFF, 2, Paint.Align.CENTER);
		
	}
}
