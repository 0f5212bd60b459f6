package melvoRix.bridge;

/**
 * One operation recorded on a {@link Transform2D}: its type (OP_ROTATE, OP_SCALE, OP_TRANSLATE)
 * and the script arguments it was added with.
 */
public class TransformOp {
    final Transform2D transform;
    public int opType;
    public Object[] args;

    public TransformOp(Transform2D transform, int opType, Object[] args) {
        this.transform = transform;
        this.opType = opType;
        this.args = args;
    }
}
