package org.andengine.audio.music;

/**
 * Stand-in for AndEngine's MusicManager: the owner of the music tracks; nothing is played.
 */
public class MusicManager {
}
