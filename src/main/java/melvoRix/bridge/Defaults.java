/*
 * Holds two mutable static defaults: a scale that starts at zero and a label.
 */
package melvoRix.bridge;

public class Defaults {
	public static double scale = 0.0;
	public static String label = "";
	
	public Defaults() {
		super();
	}
}
