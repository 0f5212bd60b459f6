package com.wellato.sdkcommons.Database.QueryBuilder;

class PlaceholderHelper {
    /**
     * count placeholders joined by ", ", e.g. 3 gives "?, ?, ?".
     */
    static String buildPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.toString();
    }
}
