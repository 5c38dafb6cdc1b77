package com.selderix.i9000s.api.beep;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.melrinia.cashdesk.mobile.R;
import com.selderix.i9000s.api.utils.LogUtils;

/**
 * Plays a buzzer clip on the notification stream, forcing the device out of silent or vibrate mode
 * while it is active and putting the saved ringer mode and volume back on release.
 */
public class Beeper {

	private AudioManager mAudioManager;
	private SoundPool mSoundPool;
	private int mSuccessSound;
	private Context mContext;
	private static final String TAG = "Beeper";
	int ringerMode = 0;

	public Beeper(Context context) {
		mContext = context;
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		initSoundPool();
	}

	private void initSoundPool() {
		synchronized (this) {
			if (mSoundPool == null) {
				// One stream at a time, so a new play on this pool cuts off one still sounding.
				mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
				mSuccessSound = mSoundPool.load(mContext, R.raw.buzzer, 1);
			}
			
			// Remember the ringer mode and force normal mode so the beep is audible
			ringerMode=mAudioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }

			mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);

			// Saved here and restored in releaseSoundPool; a second init before a release
			// overwrites it with the already-forced value of 3.
			currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 3, 0);
		}
	}

	int currentVolume = 5;
	
	private void playSound(int sound, int times) {
		synchronized (this) {
			if (mSoundPool != null) {
				LogUtils.d("playSound=" +times );
				// The loop count is repeats after the first play, so times 0 plays once and -1
				// loops until the pool is released.
				mSoundPool.play(sound, 1, 1, 0, times, 1);
				
			} else {
				Log.w(TAG, "Not playing sound when pay is disabled");
			}
		}
	}

	private void releaseSoundPool() {
		synchronized (this) {
			if (mSoundPool != null) {
				mSoundPool.release();
				mSoundPool = null;
				AudioManager mAudioManager1 = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
				
				// Restore the ringer mode and volume saved in initSoundPool
				mAudioManager1.setRingerMode(ringerMode);
				mAudioManager1.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
						currentVolume, 0);
			}
		}
	}

	public void startBeep(int time) {
		synchronized (this) {
			// Re-creates the pool if stopBeep released it, and each call saves the ringer mode and
			// volume again and re-forces them.
			initSoundPool();
			LogUtils.d("initSoundPool");
			playSound(mSuccessSound, time);
			LogUtils.d("mSuccessSound1");
		}
	}

	public void stopBeep() {
		Log.d(TAG, "stopBeep ================= ");
		synchronized (this) {
			releaseSoundPool();
		}
	}

}
