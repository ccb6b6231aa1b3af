package com.welromex.content.youtube;

import com.google.api.services.youtube.YouTubeScopes;

/**
 * OAuth scopes the YouTube credential asks for: uploading videos, and managing them (the tags of
 * an uploaded video are edited afterwards).
 */
public class Auth {

    public static final String[] SCOPES = {YouTubeScopes.YOUTUBE_UPLOAD, YouTubeScopes.YOUTUBE};
}
