/*
 * Wraps one package-visible, reassignable reference to a ViewState.
 */
package melvoRix.bridge;

class ValueHolder {
    ViewState target;

    ValueHolder(ViewState target) {
        this.target = target;
    }
}
