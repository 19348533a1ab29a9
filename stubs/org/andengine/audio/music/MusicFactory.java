package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for AndEngine's MusicFactory: makes a Music from an asset under a shared base path
 * (e.g. "mfx/music/"); the asset must exist, or an IOException is thrown.
 */
public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		MusicFactory.sAssetBasePath = pAssetBasePath;
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(MusicFactory.sAssetBasePath + pAssetPath).close();
		// pMusicManager is ignored here; AndEngine's factory adds the music to it.
		return new Music(MusicFactory.sAssetBasePath + pAssetPath);
	}
}
