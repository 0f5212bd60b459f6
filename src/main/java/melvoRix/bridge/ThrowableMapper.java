/*
 * Function adapter that hands a Throwable and its anchor model to ArModelLoader.onFailure and
 * returns its result.
 */
package melvoRix.bridge;

import java.util.function.Function;

public final class ThrowableMapper implements Function{
    public final ArModelLoader owner;
    public final ArAnchorModel callback;
    public ThrowableMapper (ArModelLoader owner, ArAnchorModel callback){
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public final Object apply(Object t) {
        // Input that is not a Throwable throws ClassCastException.
        return ArModelLoader.onFailure(owner,callback,(Throwable)t);
    }
}
