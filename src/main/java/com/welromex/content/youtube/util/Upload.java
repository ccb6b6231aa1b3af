package com.welromex.content.youtube.util;

/**
 * Helpers for videos uploaded to YouTube.
 */
public class Upload {

    private static final String PLAYLIST_KEYWORD_PREFIX = "pl";

    /**
     * A tag naming a playlist, put on uploaded videos so they can be found as belonging to it:
     * "pl" followed by the playlist id, keeping only the characters a tag can hold safely
     * (letters, digits, '-' and '_').
     */
    public static String generateKeywordFromPlaylistId(String playlistId) {
        if (playlistId == null) {
            return PLAYLIST_KEYWORD_PREFIX;
        }
        return PLAYLIST_KEYWORD_PREFIX + playlistId.replaceAll("[^A-Za-z0-9_-]", "");
    }
}
