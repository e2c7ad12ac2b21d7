package uk.co.synono.alengine.util;

public class UpdateLimiter {
	
	private boolean on;
	/**
	 * Minimum gap in milliseconds between granted updates, so 100 allows at most 10 per second.
	 */
	private int frequency;
	private long lastTime;
	
	public UpdateLimiter(int frequency) {
		setFrequency(frequency);
		// The first permission comes only after one full interval from construction.
		lastTime = System.currentTimeMillis();
	}
	
	/**
	 * Enables update limiter
	 */
	public void enable() {
		on = true;
	}
	
	/**
	 * Disables update limiter
	 */
	public void disable() {
		on = false;
	}
	
	public boolean isEnabled() {
		return on;
	}
	
	/**
	 * Checks if the permission to update is given (i.e has enough time elapsed
	 * since the last permission was given)
	 * @return True if an update may happen now, else false
	 */
	public boolean permissionToUpdate() {
		boolean permission = false;
		// A frequency of zero never grants an update.
		if (frequency == 0) {
			return false;
		}
		
		if (System.currentTimeMillis() >= lastTime+ frequency) {
			// Reset to now rather than advanced by one interval, so a late check pushes later
			// updates back.
			lastTime = System.currentTimeMillis();
			permission = true;
		}
		
		return permission;
	}
	
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	
	/**
	 * Copies this update limiter
	 * @return An update limiter with the same frequency and last access time
	 */
	public UpdateLimiter copy() {
		UpdateLimiter limiter = new UpdateLimiter(frequency);
		limiter.lastTime = this.lastTime;
		return limiter;
	}
}
