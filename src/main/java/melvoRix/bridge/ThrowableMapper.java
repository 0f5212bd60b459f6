package melvoRix.bridge;

import java.util.function.Function;

public final class ThrowableMapper implements Function{
    public final ArController owner;
    public final ArAnchorModel callback;
    public ThrowableMapper (ArController owner, ArAnchorModel callback){
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public final Object apply(Object t) {
        return ArController.onFailure(owner,callback,(Throwable)t);
    }
}
