/*
 * Serializable value holder for a text label with minimum, maximum and scale values. Fields are
 * set only in the constructor, and any of them may be null because they are boxed or reference
 * types.
 */
package melvoRix.bridge;

import java.io.Serializable;

public class MeasurementRecord implements Serializable {
    private String text;
    private Double minValue, maxValue;
    private Float scale;

    public MeasurementRecord(String text, Double minValue, Double maxValue, Float scale) {
        this.text = text;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.scale = scale;
    }

    public String getText() {
        return text;
    }

    public Float getScale() {
        return scale;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public Double getMinValue() {
        return minValue;
    }

}
