/*
 * Orders search results from highest to lowest score by swapping the arguments to Float.compare.
 */
package melvoRix.bridge;

import java.util.Comparator;

class ScoreComparator implements Comparator<SearchResult> {
    final ImageClassifier outer;

    ScoreComparator(ImageClassifier outer) {
        this.outer = outer;
    }

    @Override
    public int compare(SearchResult left, SearchResult right) {
        return Float.compare(right.getScore(), left.getScore());
    }
}
