/*
 * Plays five short game sounds through one SoundPool. The constructor starts a thread that builds
 * the pool and loads each raw resource. It stores each sound ID the pool returns under one of this
 * class's own constants in soundPoolArray. Each named sound method starts a new thread that calls
 * playSound, which looks up that ID and plays it at the music stream's current volume. soundPool
 * is volatile so that play threads see the pool once the loader thread assigns it. Until then,
 * playSound returns without playing.
 */
package com.brironor.weaponbuilder;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundHelper {
	/**
	 * These constants are only keys into soundPoolArray, not the IDs SoundPool hands back.
	 */
	private static final int SOUND_SHOOT = 1;
	private static final int SOUND_CLICK = 2;
	private static final int SOUND_RELOAD = 3;
	private static final int SOUND_RACKSLIDE = 4;
	private static final int SOUND_TRASH= 5;
	private volatile SoundPool soundPool;
	private Context context;
	SparseIntArray soundPoolArray = new SparseIntArray();

	public SoundHelper(Context context) {
		super();
		this.context = context;
		initSounds();
	}

	private void initSounds() {
		Thread th = new Thread() {
			public void run() {
				
				// At most 4 sounds play at once, all on the music stream.
				soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC, 100);
				// load returns the pool's sound ID, and its last argument is the load priority.
				soundPoolArray.put(SOUND_SHOOT, soundPool.load(context, R.raw.snd_shot1911, 1));
				soundPoolArray.put(SOUND_CLICK, soundPool.load(context, R.raw.click, 2));
				soundPoolArray.put(SOUND_RELOAD, soundPool.load(context, R.raw.snd_reload, 3));
				soundPoolArray.put(SOUND_RACKSLIDE, soundPool.load(context, R.raw.snd_rackslide1911, 4));
				soundPoolArray.put(SOUND_TRASH, soundPool.load(context, R.raw.snd_trash, 5));
				
			}
		};
		th.start();
	}

	public void playSound(int sound) {
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The volume is a ratio from 0 to 1. For example, current 6 of maximum 15 gives 0.4, which
		// is used for both the left and right channels.
		float volume=streamVolumeCurrent/streamVolumeMax;
		// The pool is made on the loader thread; until then there is nothing to play.
		if (soundPool == null) {
			return;
		}
		// Priority 1, loop 0 plays the sound once, and rate 1f is normal speed.
		soundPool.play(
				soundPoolArray.get(sound), volume, volume, 1, 0, 1f);
	}

	public void shootSound() {
		// Each call runs on its own new thread, so the caller does not wait for the audio service
		// lookup or the play call.
		Thread th = new Thread() {
			public void run() {
				playSound(SOUND_SHOOT);
			}
		};
		th.start();
	}

	public void clickSound() {
		Thread th = new Thread() {
			public void run() {
				playSound(SOUND_CLICK);
			}
		};
		th.start();
	}
	public void rackSound() {
		Thread th = new Thread() {
			public void run() {
				playSound(SOUND_RACKSLIDE);
			}
		};
		th.start();
	}
	public void reloadSound() {
		Thread th = new Thread() {
			public void run() {
				playSound(SOUND_RELOAD);
			}
		};
		th.start();
	}
	public void trashSound() {
		Thread th = new Thread() {
			public void run() {
				playSound(SOUND_TRASH);
			}
		};
		th.start();
	}

}
