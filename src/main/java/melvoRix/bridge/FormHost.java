package melvoRix.bridge;

/**
 * A view that hosts a form's content (the form layout, the map, the web and camera views): it
 * names its kind through getLabel, as every labeled widget view does.
 */
public interface FormHost extends Labeled {
}
