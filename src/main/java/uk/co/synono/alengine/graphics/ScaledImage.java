package uk.co.synono.alengine.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import uk.co.synono.alengine.ui.Bounded;

/**
 * A non-sprite image which is drawn scaled to fit within its bounds while keeping its aspect ratio.
 */
public class ScaledImage implements Bounded {
	/** The image to display. */
	private Bitmap image;
	/** The dimensions to scale the image to. */
	private RectF bounds;
	/** Bounds according to a scaling of the original image. */
	private RectF scaledBounds;
	
	public ScaledImage(Bitmap image) {
		this.setImage(image);
	}
	
	public ScaledImage(Context context, int resource) {
		// BitmapFactory.decodeResource returns null if the resource cannot be decoded.
		// scaledBounds is then never computed.
		this.setImage(BitmapFactory.decodeResource(context.getResources(), resource));
	}
	
	public ScaledImage(RectF bounds, Bitmap image) {
		this.setImage(image);
		this.setBounds(bounds);
	}
	
	/**
	 * Get the Bitmap that this {@link ScaledImage} displays.
	 * @return		The Bitmap that this {@link ScaledImage} displays.
	 */
	public Bitmap getImage() {
		return image;
	}

	/**
	 * Set the Bitmap that this {@link ScaledImage} displays.
	 * @param image		The Bitmap that this {@link ScaledImage} should display.
	 */
	public void setImage(Bitmap image) {
		// scaledBounds is not recalculated here, so call setBounds after changing the image.
		this.image = image;
	}

	/**
	 * Set the bounds within which the image will be scaled to fit. The image keeps its aspect
	 * ratio and is centred within the bounds rectangle. 
	 * @param bounds		The boundary to scale the image to.
	 */
	@Override
	public void setBounds(RectF bounds) {
		this.bounds = bounds;
		// The bounds must be non-null when an image is set, since the calculation reads their
		// width and height.
		this.calculateScaledBounds();
	}
	
	/**
	 * Get the bounds that this {@link ScaledImage} will be scaled to fit.
	 * @return		The bounds that this {@link ScaledImage} will be scaled to fit.
	 */
	@Override
	public RectF getBounds() {
		return bounds;
	}

	@Override
	public boolean contains(float x, float y) {
		return (bounds == null) ? true : bounds.contains(x, y);
	}
	
	/**
	 * Calculates the best image size for the bounds, trying to maintain aspect
	 * ratio if possible.  If the image is landscape and the bounds are landscape
	 * then take the image height to be the height of the bounds and scale the image
	 * width to maintain aspect ratio.  If this still results in an image which is
	 * wider than the bounds then scale the height to fit within the bounds width.
	 */
	private void calculateScaledBounds() {
		// With no image, any earlier scaledBounds is kept.
		if (image != null) {
			boolean imageIsHorizontal = false;
			// A square image is not horizontal. The same rule applies to square bounds.
			if (image.getWidth() > image.getHeight()) {
				imageIsHorizontal = true;
			}
			boolean boundsIsHorizontal = false;
			if (this.getBounds().width() > this.getBounds().height()) {
				boundsIsHorizontal = true;
			}
			
			float width;
			float height;
			float left;
			float top;
			float aspectRatio;
			
			if (imageIsHorizontal) {
				if (boundsIsHorizontal) {
					// Fit to height and centre horizontally. A 200x100 image in 300x100 bounds
					// gives 200x100 with left + 50. In 150x100 bounds the width overflows, so it
					// becomes 150x75 with top + 12.5.
					height = this.getBounds().height();
					aspectRatio = height / image.getHeight();
					width = image.getWidth() * aspectRatio;
					left = this.getBounds().left + ((this.getBounds().width() - width) / 2);
					top = this.getBounds().top;
					if (width > this.getBounds().width()) {
						width = this.getBounds().width();
						aspectRatio = width / image.getWidth();
						height = image.getHeight() * aspectRatio;
						top = this.getBounds().top + ((this.getBounds().height() - height) / 2);
						left = this.getBounds().left;
					}
				} else {
					// A landscape image in portrait or square bounds fits the width and is centred
					// vertically. 200x100 in 100x150 gives 100x50 with top + 50.
					width = this.getBounds().width();
					aspectRatio = width / image.getWidth();
					height = image.getHeight() * aspectRatio;
					top = this.getBounds().top + ((this.getBounds().height() - height) / 2);
					left = this.getBounds().left;
				}
			} else {
				// A portrait image in landscape bounds fits the height and is centred
				// horizontally.
				if (boundsIsHorizontal) {
					height = this.getBounds().height();
					aspectRatio = height / image.getHeight();
					width = image.getWidth() * aspectRatio;
					left = this.getBounds().left + ((this.getBounds().width() - width) / 2);
					top = this.getBounds().top;
				} else {
					width = this.getBounds().width();
					aspectRatio = width / image.getWidth();
					height = image.getHeight() * aspectRatio;
					top = this.getBounds().top + ((this.getBounds().height() - height) / 2);
					left = this.getBounds().left;
					if (height > this.getBounds().height()) {
						height = this.getBounds().height();
						aspectRatio = height / image.getHeight();
						width = image.getWidth() * aspectRatio;
						left = this.getBounds().left + ((this.getBounds().width() - width) / 2);
						top = this.getBounds().top;
					}
				}
			}
			
			// RectF takes left, top, right and bottom, so width and height are added to the
			// corner.
			scaledBounds = new RectF(left, top, left + width, top + height);
		}
	}

	/**
	 * Draw this {@link ScaledImage} on a canvas.
	 * @param canvas		The canvas to draw on.
	 */
	public void draw(Canvas canvas) {
		// The whole bitmap is stretched into scaledBounds. setBounds must have run with an image
		// set first.
		canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), scaledBounds, null);
	}
	
	public void draw(Canvas canvas, int transparency) {
		Paint paint = new Paint();
		// Paint alpha runs from 0 (invisible) to 255 (opaque).
		paint.setAlpha(transparency);
		canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), scaledBounds, paint);
	}
}
