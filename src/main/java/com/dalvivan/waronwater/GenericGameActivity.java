/*
 * Base for game screens that ties background music and sound to the activity lifecycle and turns
 * AndEngine's callback-style resource and scene creation into plain abstract methods for
 * subclasses. Both controller fields stay null until a subclass assigns them, and every use checks
 * for null first. Playback starts on resume, follows the stored settings, and stops on stop. The
 * controllers are released on destroy.
 */
package com.dalvivan.waronwater;

import com.google.analytics.tracking.android.EasyTracker;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.storage.LevelStorage;
import com.dalvivan.waronwater.storage.SettingsStorage;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

public abstract class GenericGameActivity extends BaseGameActivity {
	protected MusicController mMusicController;
	protected SoundController mSoundController;
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onResume() {
		SettingsStorage.getInstance(getApplicationContext());
		LevelStorage.getInstance(getApplicationContext());
		
		// playMusic reads settings through the no-argument getInstance, so the two context-taking
		// getInstance calls above must run before it.
		playMusic();
		super.onResume();
	}	

	@Override
	protected void onStop() {
		stopMusic();
		super.onStop();
		EasyTracker.getInstance().activityStop(this);

	}

	@Override
	protected void onDestroy() {
		try{
			if (mMusicController!= null){
				mMusicController.release();
			}
			if (mSoundController!= null){
				mSoundController.release();
			}
		
		}catch(Exception e){
			
		}
		super.onDestroy();
	}
	
	
	protected void playMusic(){
		if(mMusicController != null){
			// Only a value above zero turns music on; zero or less stops it. The sound check below
			// uses the same rule, and background sound also goes through mMusicController.
			if(SettingsStorage.getInstance().getSettingsModel().getMusic()> 0){
				mMusicController.playBackgroundMusic();
			}else{
				mMusicController.stopMusic();
			}
			
			if(SettingsStorage.getInstance().getSettingsModel().getSound()> 0){
				mMusicController.playBackgroundSound();
			}else{
				mMusicController.stopSound();
			}			
		}
	}
	
	protected void stopMusic(){
		if(mMusicController != null){
			mMusicController.stopMusic();
			mMusicController.stopSound();		
		}
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		return null;
	}

	@Override
	public final void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// Final, so subclasses implement the no-argument version; completion is signalled as soon
		// as it returns, so all loading must finish synchronously inside it.
		this.onCreateResources();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public final void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		// The scene the subclass returns goes straight to the engine; the populate step below adds
		// nothing and finishes at once.
		Scene scene = this.onCreateScene();		
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();
	
	protected abstract void loadTrack();

	
}
