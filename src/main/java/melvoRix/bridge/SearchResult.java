/*
 * Holds one labelled search hit, with category, title, an optional score and a bounding rectangle,
 * and a toString that joins whichever of these are set.
 */
package melvoRix.bridge;

import android.graphics.RectF;

public class SearchResult {
    private final String category;
    private final String title;
    private final Float score;
    private RectF bounds;

    public SearchResult(String category, String title, Float score, RectF bounds) {
        this.category = category;
        this.title = title;
        this.score = score;
        this.bounds = bounds;
    }

    /**
     * Static accessors let other classes in the package read the private score and title.
     */
    static Float readScore(SearchResult sr) {
        return sr.score;
    }

    static String readTitle(SearchResult sr) {
        return sr.title;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public Float getScore() {
        return score;
    }

    /**
     * Returns a new RectF copied from the stored one, so changing the result leaves this object's
     * bounds as they were.
     */
    public RectF getBounds() {
        return new RectF(bounds);
    }

    /**
     * Stores the given reference without copying it, so later changes by the caller show through.
     */
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /**
     * Null fields are left out, and trim() drops the trailing space left by the last part added.
     */
    @Override
    public String toString() {
        String output = "";

        if (category != null) {
            output += "[" + category + "] ";
        }

        if (title != null) {
            output += title + " ";
        }

        if (score != null) {
            output += String.format("", score * 100);
        }

        if (bounds != null) {
            output += bounds + " ";
        }

        output = output.trim();

        return output;
    }
}
