/*
 * Holds a single mutable ViewState2 reference given at construction.
 */
package melvoRix.bridge;

public class ConfigHolder2 {
	public ViewState2 config;

	public ConfigHolder2(ViewState2 config) {
		this.config = config;
	}
}
