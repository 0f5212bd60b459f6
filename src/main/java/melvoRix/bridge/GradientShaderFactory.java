/*
 * Builds Android LinearGradient shaders for a box of a given width and height from one of four
 * stored kinds: a vertical two-stop gradient, a horizontal two-stop gradient, a uniform fill, or a
 * gradient at an arbitrary angle. The static factories fix the kind, colors and stop positions
 * once. createShader is then called with the box size and dispatches on gradientType to one
 * private builder. Angles count clockwise from pointing up: 0 runs bottom to top, 90 left to
 * right, 180 top to bottom and 270 right to left. An unknown kind or an unset angle yields null.
 */
package melvoRix.bridge;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public class GradientShaderFactory implements RotationAngles {
    private static final int QUADRANT_0 = 0;
    private static final int QUADRANT_1 = 1;
    private static final int QUADRANT_2 = 2;
    private static final int QUADRANT_3 = 3;
    private static final int TYPE_ANGLED = 1000;
    private static final int TYPE_HORIZONTAL = 3000;
    private static final int TYPE_SOLID = 4000;
    private static final int TYPE_VERTICAL = 2000;
    public int[] colors;
    /**
     * Passed straight to LinearGradient with colors; may be null for the solid kind, whose builder
     * uses only colors[0] and colors[1].
     */
    public float[] positions;
    /**
     * The angle modulo 360 when it is a multiple of 90, else -1; the diagonal builder runs only
     * while this is -1.
     */
    public int rightAngle = -1;
    /**
     * The angle modulo 360 when it is not a multiple of 90; -1 means unset, which every factory
     * except angled produces by passing -1.
     */
    public int skewAngle = -1;
    public int gradientType;

    private GradientShaderFactory(int type, int angle, int[] colors, float[] positions) {
        // For example 450 gives rightAngle 90, while 135 gives rightAngle -1 and skewAngle 135.
        int axisAngle = angle % 90 == 0 ? angle % 360 : -1;
        this.rightAngle = axisAngle;
        if (axisAngle == -1) {
            this.skewAngle = angle % 360;
        }
        this.colors = colors;
        this.positions = positions;
        this.gradientType = type;
    }

    /**
     * Tries the axis-aligned builder first; returns null when neither angle is set, as with
     * angled(-1, ...).
     */
    private Shader createAngledShader(float width, float height) {
        if (this.rightAngle != -1) {
            return createAxisAlignedShader(width, height);
        }
        if (this.skewAngle != -1) {
            return createDiagonalShader(width, height);
        }
        return null;
    }

    /**
     * Each case runs through the middle of the box from edge to edge: 0 goes bottom to top, 90
     * left to right, 180 top to bottom and 270 right to left; any other value gives null.
     */
    private Shader createAxisAlignedShader(float width, float height) {
        int angle = this.rightAngle;
        if (angle != 0) {
            if (angle == 90) {
                float halfHeight = height / 2.0f;
                return new LinearGradient(0.0f, halfHeight, width, halfHeight, this.colors, this.positions, Shader.TileMode.CLAMP);
            } else if (angle == 180) {
                float halfWidth = width / 2.0f;
                return new LinearGradient(halfWidth, 0.0f, halfWidth, height, this.colors, this.positions, Shader.TileMode.CLAMP);
            } else if (angle != 270) {
                return null;
            } else {
                float halfHeight = height / 2.0f;
                return new LinearGradient(width, halfHeight, 0.0f, halfHeight, this.colors, this.positions, Shader.TileMode.CLAMP);
            }
        } else {
            float halfWidth = width / 2.0f;
            return new LinearGradient(halfWidth, height, halfWidth, 0.0f, this.colors, this.positions, Shader.TileMode.CLAMP);
        }
    }

    /**
     * Splits the angle into a quadrant and an offset d inside it. It compares d with the angle of
     * the box diagonal to decide whether a line through the center leaves through the top and
     * bottom edges or through the sides, which gives a first start and end on the border. The end
     * then moves to the projection of the quadrant's reference corner onto the line, and the start
     * moves by the same amount the other way, so the gradient spans the whole box corner to
     * corner.
     */
    private Shader createDiagonalShader(float width, float height) {
        int angle = this.skewAngle;
        int quadrant = angle / 90;
        double d = angle % 90;
        double toRadians = Math.toRadians(d);
        double complementRadians = Math.toRadians(90.0d - d);
        float halfWidth = width / 2.0f;
        float halfHeight = height / 2.0f;
        double halfHeightD = halfHeight;
        // Offsets of the crossing points from each edge's midpoint: tan or cot of d times half the
        // width or half the height.
        float tanHalfHeight = (float) Math.abs(Math.tan(toRadians) * halfHeightD);
        double halfWidthD = halfWidth;
        float cotHalfWidth = (float) Math.abs(Math.tan(complementRadians) * halfWidthD);
        float cotHalfHeight = (float) Math.abs(halfHeightD * Math.tan(complementRadians));
        float tanHalfWidth = (float) Math.abs(halfWidthD * Math.tan(toRadians));
        // from here on width holds the x of the reference corner and height the y of the line end
        float startY = 0.0f;
        double degrees;
        float cornerY;
        float startX;
        float endX;
        float endYTemp;
        if (quadrant != 0) {
            if (quadrant != 1) {
                if (quadrant != 2) {
                    if (quadrant == 3) {
                        // Quadrant 3 heads up and left; width and cornerY end as 0, so the
                        // reference corner is the top-left (0, 0).
                        degrees = Math.toDegrees(Math.atan2(height, width));
                        if (d < degrees) {
                            height = halfHeight + tanHalfWidth;
                            endYTemp = halfHeight - tanHalfWidth;
                            endX = 0.0f;
                        } else if (d > degrees) {
                            width = halfWidth + cotHalfHeight;
                            endX = halfWidth - cotHalfHeight;
                            endYTemp = 0.0f;
                        } else {
                            endYTemp = 0.0f;
                            endX = 0.0f;
                        }
                        startY = height;
                        startX = width;
                        width = 0.0f;
                        height = endYTemp;
                        cornerY = 0.0f;
                    } else {
                        degrees = 0.0d;
                        width = 0.0f;
                        height = 0.0f;
                        cornerY = 0.0f;
                        startY = 0.0f;
                        startX = width;
                        width = 0.0f;
                        endX = 0.0f;
                    }
                } else {
                    // Quadrant 2 heads down and left; width is zeroed, so the reference corner is
                    // the bottom-left (0, height).
                    degrees = Math.toDegrees(Math.atan2(width, height));
                    if (d < degrees) {
                        startX = halfWidth + tanHalfHeight;
                        endX = halfWidth - tanHalfHeight;
                        cornerY = height;
                        width = 0.0f;
                    } else {
                        if (d > degrees) {
                            startY = halfHeight - cotHalfWidth;
                            cornerY = height;
                            height = halfHeight + cotHalfWidth;
                        } else {
                            cornerY = height;
                            startY = 0.0f;
                        }
                        startX = width;
                        width = 0.0f;
                        endX = 0.0f;
                    }
                }
            } else {
                // Quadrant 1 heads down and right; cornerY takes the original height before height
                // is reused as the end y, so the reference corner is the bottom-right.
                degrees = Math.toDegrees(Math.atan2(height, width));
                float endY;
                if (d < degrees) {
                    startY = halfHeight - tanHalfWidth;
                    endY = halfHeight + tanHalfWidth;
                    startX = 0.0f;
                    endX = width;
                } else if (d > degrees) {
                    startX = halfWidth - cotHalfHeight;
                    endX = halfWidth + cotHalfHeight;
                    startY = 0.0f;
                    endY = height;
                } else {
                    endY = height;
                    startY = 0.0f;
                    startX = 0.0f;
                    endX = width;
                }
                cornerY = height;
                height = endY;
            }
        } else {
            // Quadrant 0 heads up and right; width stays and cornerY is 0, so the reference corner
            // is the top-right (width, 0).
            degrees = Math.toDegrees(Math.atan2(width, height));
            // A steep line crosses the top and bottom edges at tan(d)*halfHeight either side of
            // the center; a shallow one crosses the sides at cot(d)*halfWidth.
            if (d < degrees) {
                startX = halfWidth - tanHalfHeight;
                endX = halfWidth + tanHalfHeight;
                endYTemp = 0.0f;
            } else {
                if (d > degrees) {
                    height = halfHeight + cotHalfWidth;
                    endYTemp = halfHeight - cotHalfWidth;
                } else {
                    endYTemp = 0.0f;
                }
                endX = width;
                startX = 0.0f;
            }
            startY = height;
            height = endYTemp;
            cornerY = 0.0f;
        }
        float endPointX;
        float endPointY;
        // For a 100 by 100 box at 30 degrees, d 30 is below the diagonal's 45, so the line runs
        // from (21.13, 100) to (78.87, 0) with slope -1.732. Projecting the corner (100, 0) gives
        // the end (84.15, -9.15), and shifting the start by (5.28, 9.15) gives (15.85, 109.15),
        // symmetric about the center. When d equals the diagonal angle, the line already joins two
        // corners and is kept as is.
        if (d != degrees) {
            // project the corner onto the line and stretch the start point by the same amount
            float slope = (height - startY) / (endX - startX);
            float slopeSquared = slope * slope;
            // Foot of the perpendicular from the corner (width, cornerY) onto the line through
            // (endX, height) with this slope.
            endPointX = (slopeSquared * endX + width + (cornerY - height) * slope) / (slopeSquared + 1.0f);
            float deltaX = endPointX - endX;
            endPointY = slope * deltaX + height;
            float shiftX = Math.abs(deltaX);
            float shiftY = Math.abs(endPointY - height);
            // The start moves against the end's shift, with signs set by the quadrant's direction.
            if (quadrant == 0) {
                startX -= shiftX;
                startY += shiftY;
            } else if (quadrant == 1) {
                startX -= shiftX;
                startY -= shiftY;
            } else if (quadrant == 2) {
                startX += shiftX;
                startY -= shiftY;
            } else if (quadrant == 3) {
                startX += shiftX;
                startY += shiftY;
            }
        } else {
            endPointY = height;
            endPointX = endX;
        }
        return new LinearGradient(startX, startY, endPointX, endPointY, this.colors, this.positions, Shader.TileMode.CLAMP);
    }

    private Shader createHorizontalShader(float width, float height) {
        float halfHeight = height / 2.0f;
        return new LinearGradient(0.0f, halfHeight, width, halfHeight, this.colors, this.positions, Shader.TileMode.CLAMP);
    }

    /**
     * Serves the solid kind: both colors are equal, so the fill is uniform and positions are
     * ignored.
     */
    private Shader createLinearShader(float width, float height) {
        float halfHeight = height / 2.0f;
        return new LinearGradient(0.0f, halfHeight, width, halfHeight, this.colors[0], this.colors[1], Shader.TileMode.CLAMP);
    }

    private Shader createVerticalShader(float width, float height) {
        float halfWidth = width / 2.0f;
        return new LinearGradient(halfWidth, 0.0f, halfWidth, height, this.colors, this.positions, Shader.TileMode.CLAMP);
    }

    public static float[] defaultCenterPoint() {
        return new float[]{0.5f, 0.5f};
    }

    public static GradientShaderFactory pairedColor(int startColor, int endColor) {
        // Both stops sit at 0.5, so the two colors meet in a sharp split at the vertical midpoint
        // instead of blending.
        return new GradientShaderFactory(TYPE_VERTICAL, -1, new int[]{startColor, endColor}, centerPoint());
    }

    public static GradientShaderFactory solid(int color) {
        return new GradientShaderFactory(TYPE_SOLID, -1, new int[]{color, color}, null);
    }

    public static float[] centerPoint() {
        return new float[]{0.5f, 0.5f};
    }

    public static GradientShaderFactory angled(int angle, int[] colors, float[] positions) {
        return new GradientShaderFactory(TYPE_ANGLED, angle, colors, positions);
    }

    public static GradientShaderFactory twoColor(int startColor, int endColor) {
        // The same sharp split as pairedColor, but at the horizontal midpoint.
        return new GradientShaderFactory(TYPE_HORIZONTAL, -1, new int[]{startColor, endColor}, defaultCenterPoint());
    }

    public Shader createShader(float width, float height) {
        int type = this.gradientType;
        // The solid kind is handled before the switch; any type outside the four gives null.
        if (type == 4000) {
            return createLinearShader(width, height);
        }
        switch (type) {
            case TYPE_ANGLED /* 1000 */:
                return createAngledShader(width, height);
            case TYPE_VERTICAL /* 2000 */:
                return createVerticalShader(width, height);
            case TYPE_HORIZONTAL /* 3000 */:
                return createHorizontalShader(width, height);
            default:
                return null;
        }
    }
}
