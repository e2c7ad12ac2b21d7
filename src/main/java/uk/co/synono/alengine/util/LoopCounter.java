package uk.co.synono.alengine.util;

/**
 * Computes the FPS based on the time between updates
 */

public class LoopCounter {
	
	/**
	 * The time (in milliseconds) of the last FPS reading
	 */
	private long lastTime;
	
	/**
	 * Loop iterations since last FPS reading
	 */
	private int iterations;
	
	/**
	 * The number of iterations per second
	 */
	private int iterationsPerSecond;
	
	public LoopCounter() {
		lastTime = System.currentTimeMillis();
	}
	
	/**
	 * In each loop, call this to update the timing
	 */
	public void update() {
		// Counts calls within each one-second window. The call that ends a window publishes the
		// count and is not itself counted.
		if (System.currentTimeMillis() < lastTime + 1000) {
			iterations++;
		} else {
			iterationsPerSecond = iterations;
			iterations = 0;
			lastTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Gets the frames per second of the corresponding loop
	 */
	public int iterationsPerSecond() {
		return iterationsPerSecond;
	}

}
