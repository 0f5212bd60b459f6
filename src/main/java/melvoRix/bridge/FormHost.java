package melvoRix.bridge;

/**
 * A view that hosts a form's content (the form layout, the map, the web and camera views): it
 * names its kind through getLabel and takes its skin through setOnClick and releaseResources, as
 * every widget view does.
 */
public interface FormHost extends FlexWidget3 {
}
