package melvoRix.bridge;

/**
 * The state of a widget animation on a form that AnimationEndListener2 finishes: the form, the
 * parent and container it is laid out in, the layout parameters it animated to, and the widget's
 * table.
 */
class ViewAnimationState {
    WidgetController widget;
    Object parent;
    Object container;
    Object params;
    Object table;
}
