package melvoRix.bridge;

/** The shared configuration object that the reflective loaders return. */
public class ConfigHolder {
}
