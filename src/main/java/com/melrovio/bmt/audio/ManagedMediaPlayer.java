package com.melrovio.bmt.audio;

import android.media.MediaPlayer;

import com.melrovio.bmt.utils.LogUtil;

/**
 * The audio tab's one MediaPlayer. It keeps its state, so start, pause and the position and
 * duration reads are only passed on in the states MediaPlayer allows, and play switches tracks.
 */
public class ManagedMediaPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public enum Status {
        IDLE, PREPARING, STARTED, PAUSED, COMPLETED, ERROR
    }

    private static ManagedMediaPlayer sInstance;
    private Status mState = Status.IDLE;
    /** start while the track is still preparing plays it once prepared. */
    private boolean mStartWhenPrepared;

    public ManagedMediaPlayer() {
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    /** The player in use; a released one is replaced by a new one. */
    public static synchronized ManagedMediaPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new ManagedMediaPlayer();
        }
        return sInstance;
    }

    public Status getState() {
        return mState;
    }

    /** Stops the current track and plays the one at this address once it is prepared. */
    public void play(String url) {
        try {
            reset();
            setDataSource(url);
            mStartWhenPrepared = true;
            mState = Status.PREPARING;
            prepareAsync();
        } catch (Exception e) {
            LogUtil.e("audio", "cannot play " + url + ": " + e);
            mState = Status.ERROR;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mState = Status.PAUSED;
        if (mStartWhenPrepared) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = Status.COMPLETED;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mState = Status.ERROR;
        return true;
    }

    @Override
    public void start() {
        mStartWhenPrepared = true;
        if (mState == Status.PAUSED || mState == Status.COMPLETED) {
            super.start();
            mState = Status.STARTED;
        }
    }

    @Override
    public void pause() {
        mStartWhenPrepared = false;
        if (mState == Status.STARTED) {
            super.pause();
            mState = Status.PAUSED;
        }
    }

    @Override
    public int getCurrentPosition() {
        return prepared() ? super.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return prepared() ? super.getDuration() : 0;
    }

    private boolean prepared() {
        return mState == Status.STARTED || mState == Status.PAUSED || mState == Status.COMPLETED;
    }

    @Override
    public void reset() {
        super.reset();
        mState = Status.IDLE;
    }

    @Override
    public void release() {
        super.release();
        mState = Status.IDLE;
        synchronized (ManagedMediaPlayer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
