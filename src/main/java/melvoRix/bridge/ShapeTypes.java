package melvoRix.bridge;

/**
 * The shapeType values of a canvas's shapesData that ShapeCanvasWidget can draw.
 */
final class ShapeTypes {
    static final int LINE = 0;

    private ShapeTypes() {
    }

    static boolean isKnown(int shapeType) {
        return shapeType == LINE;
    }
}
