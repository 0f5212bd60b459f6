/*
 * Interface for objects that report a text label through getLabel.
 */
package melvoRix.bridge;

public interface Labeled {
	public String getLabel();
}
