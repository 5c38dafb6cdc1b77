/*
 * Plays a bundled buzzer sample through a SoundPool on the notification stream, and while the pool
 * is set up it forces the ringer mode to normal and the notification volume to step 3. startBeep
 * builds the pool if needed and then either plays at once or records a pending request. The
 * load-complete listener plays that request when the sample finishes loading. stopBeep releases
 * the pool and puts back the saved ringer mode and volume. Every read and write of this state
 * happens under the instance monitor, which the listener also takes.
 */
package com.selderix.i9000s.api.beep;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.melrinia.cashdesk.mobile.R;
import com.selderix.i9000s.api.utils.LogUtils;

public class Beeper {

	private AudioManager mAudioManager;
	private SoundPool mSoundPool;
	private int mSuccessSound;
	private Context mContext;
	private static final String TAG = "Beeper";
	int ringerMode = 0;
	private boolean mLoaded;
	/**
	 * Holds one deferred request. A second startBeep before loading finishes overwrites the count,
	 * so only the latest repeat count is played.
	 */
	private boolean mPending;
	private int mPendingTimes;

	public Beeper(Context context) {
		mContext = context;
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		initSoundPool();
	}

	private void initSoundPool() {
		synchronized (this) {
			if (mSoundPool == null) {
				mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
				mLoaded = false;
				mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
						synchronized (Beeper.this) {
							// Drops callbacks from a pool that was released and replaced, and
							// failed loads (non-zero status). After a failed load mLoaded stays
							// false and the request stays pending.
							if (soundPool != mSoundPool || status != 0) {
								return;
							}
							mLoaded = true;
							if (mPending) {
								mPending = false;
								playSound(sampleId, mPendingTimes);
							}
						}
					}
				});
				mSuccessSound = mSoundPool.load(mContext, R.raw.buzzer, 1);
				// Saved here when the pool is created and restored in releaseSoundPool.
				ringerMode = mAudioManager.getRingerMode();
				currentVolume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			}
			
			// Force normal mode so the beep is audible
			int mode = mAudioManager.getRingerMode();
            if (mode == AudioManager.RINGER_MODE_SILENT || mode == AudioManager.RINGER_MODE_VIBRATE) {
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }

			mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);

			// Volume step 3 is set with flags 0, so no volume UI is shown; each call repeats this
			// even when the pool already exists.
			mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 3, 0);
		}
	}

	/**
	 * Default used only until initSoundPool reads the real stream volume.
	 */
	int currentVolume = 5;
	
	private void playSound(int sound, int times) {
		synchronized (this) {
			if (mSoundPool != null) {
				LogUtils.d("playSound=" +times );
				// The loop argument is the extra repeat count: times 0 plays once, 2 plays three
				// times, -1 loops until the pool is released; both channels at full volume, rate
				// 1.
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
			// Re-creates the pool if stopBeep released it, saving the ringer mode and volume again;
			// each call re-forces them.
			initSoundPool();
			LogUtils.d("initSoundPool");
			if (mLoaded) {
				// mSuccessSound is the sample id returned by load, valid only for the current
				// pool.
				playSound(mSuccessSound, time);
			} else {
				mPending = true;
				mPendingTimes = time;
			}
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
