package com.GalriMex;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

/**
 * Plays the game's short sound effects through one SoundPool on the music stream.
 */
public class SoundManager {
	
	Context context;
	SoundPool soundPool;
	ArrayList<Integer> sounds = new ArrayList<Integer>();					//Ucitani zvuci
	float volume = 1f;														//Jacina zvuka, od 0 do 1
	
	@SuppressWarnings("deprecation")
	public SoundManager(Context context) {
		this.context = context;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}
	
	/**
	 * Loads a raw sound resource and returns the id that play takes.
	 */
	public int load(int resId) {
		int id = soundPool.load(context, resId, 1);
		sounds.add(id);
		return id;
	}
	
	public void setVolume(int percent) {
		volume = percent / 100f;
	}
	
	public void play(int id) {
		soundPool.play(id, volume, volume, 1, 0, 1f);
	}
	
	public void unloadAll() {
		for (Integer id : sounds)
			soundPool.unload(id);
		sounds.clear();
		soundPool.release();
	}
}
