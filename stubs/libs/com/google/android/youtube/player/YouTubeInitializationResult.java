// Stand-in for the YouTube Android Player API (a jar download, not served): why a player could
// not be initialised. The stand-in player always initialises, so no result is ever made.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
