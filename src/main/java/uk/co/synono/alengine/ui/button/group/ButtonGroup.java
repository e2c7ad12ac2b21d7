/*
 * Groups buttons in a frame layout and sends each member's press and release to the two abstract
 * handlers, which subclasses implement to react to the button that fired.
 */
package uk.co.synono.alengine.ui.button.group;

import android.content.Context;

import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;

public abstract class ButtonGroup extends BoundedFrameLayout {

	
	public ButtonGroup(Context context) {
		super(context);
	}
	
	/**
	 * The group behaviour is attached before the view is added. A button added with plain addView
	 * gets no group callbacks.
	 */
	public void addButton(Button button) {
		addButtonGroupBehaviour(button);
		super.addView(button);
	}
	
	public void addButtonGroupBehaviour(Button button) {
		button.addBehaviour(new Button.Behaviour() {
			@Override
			public void onPress(Pointer pointer) {
				onButtonPress(getButton(), pointer);
			}

			@Override
			public void onRelease(Pointer pointer) {
				onButtonRelease(getButton(), pointer);
			}
			
		});
	}
	
	public abstract void onButtonPress(Button button, Pointer pointer);
	
	public abstract void onButtonRelease(Button button, Pointer pointer);

}
