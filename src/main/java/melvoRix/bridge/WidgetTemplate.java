/*
 * Holds one bound template entry (path, name, values, scope and handler) for an ImageWidget and
 * can copy an existing entry under a path prefix.
 */
package melvoRix.bridge;

import com.solvavo.vm.Function;

class WidgetTemplate {
    final ImageWidget owner;
    String path;
    String name;
    Object value;
    Object defaultValue;
    GestureWidget scope;
    Function handler;
    boolean dirty;

    WidgetTemplate(ImageWidget owner) {
        this.owner = owner;
        this.dirty = false;
    }

    /**
     * The copy prepends prefix to the path, or keeps it when prefix is null, and clones the scope
     * with the same prefix. It shares the value, default value and handler objects with the source
     * and resets dirty to false. source.scope must not be null.
     */
    WidgetTemplate(ImageWidget owner, WidgetTemplate source, String prefix) {
        this.owner = owner;
        this.dirty = false;
        this.path = prefix != null ? prefix + source.path : source.path;
        this.name = source.name;
        this.value = source.value;
        this.defaultValue = source.defaultValue;
        this.scope = (GestureWidget) source.scope.clone(prefix);
        this.handler = source.handler;
    }
}
