/*
 * A FrameLayout that holds an inner container with a TextureView, and the controller over it.
 * start makes a new MediaPlayer, registers this view with the manager and moves through the
 * STATE_* values by setState, which passes each change to the controller. The Surface comes from
 * the TextureView's callbacks and may arrive before or after the MediaPlayer exists, so both start
 * and onSurfaceTextureAvailable attach it. Full screen moves the whole inner container, picture
 * and controls together, into the activity's content view and back.
 */
package com.melrovio.bmt.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrovio.bmt.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

/**
 * A video view on Android's MediaPlayer: setUp gives it a source, its controller starts, pauses and
 * resumes it and takes it to full screen. Only one player plays at a time (NiceVideoPlayerManager).
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Idle, completed and error are the three states that start accepts; in preparing, playing and
     * paused it returns at once.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = -1;

    /**
     * The layer that goes full screen; moving it instead of this view keeps the picture and
     * controller together while this view keeps its place in its own parent.
     */
    private final FrameLayout mContainer;
    private final TextureView mTextureView;
    private TxVideoPlayerController mController;
    private MediaPlayer mMediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture; null until the texture is available and again after
     * it is destroyed.
     */
    private Surface mSurface;
    private String mUrl;
    private Map<String, String> mHeaders;
    /**
     * Changed only through setState, so the controller always hears of each change.
     */
    private int mState = STATE_IDLE;
    private boolean mFullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mTextureView = new TextureView(context);
        // The listener is set before the texture is attached, so onSurfaceTextureAvailable fires
        // once the view is first shown.
        mTextureView.setSurfaceTextureListener(this);
        mContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The source that start plays; a playing row is released by its list when it is recycled. */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        // A controller set earlier is removed, so only one sits over the video.
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The new controller gets the current state at once, so a controller set while paused
        // shows resume.
        mController.onPlayStateChanged(mState);
    }

    public int getState() {
        return mState;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Prepares the source and plays it once prepared; another playing player is released. */
    public void start() {
        // A second tap on play while preparing returns here instead of making a second
        // MediaPlayer.
        if (mState != STATE_IDLE && mState != STATE_COMPLETED && mState != STATE_ERROR) {
            return;
        }
        // Registering first makes the manager release whichever other player was current; for this
        // same player the manager does nothing.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        // A completed or failed run still holds its MediaPlayer, which is released before a new
        // one is made.
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        // All listeners are set before prepareAsync, so a fast prepare or error is not missed.
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            setState(STATE_PLAYING);
        });
        mMediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        // When the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            mMediaPlayer.prepareAsync();
            // Preparing is set only after setDataSource and prepareAsync returned without
            // throwing.
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            LogUtil.e("video", "cannot play " + mUrl + ": " + e);
            setState(STATE_ERROR);
        }
    }

    public void pause() {
        // In any other state nothing happens, so no call reaches a null or unprepared MediaPlayer.
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void restart() {
        // Only a paused video resumes here; after completion or error, play again goes through
        // start.
        if (mState == STATE_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    /** Stops playing, leaves full screen and shows the cover again. */
    public void release() {
        // Full screen is left first, so the container is back inside this view before the state
        // goes idle.
        if (mFullScreen) {
            exitFullScreen();
        }
        releasePlayer();
        // Idle makes the controller show the cover and play button again.
        setState(STATE_IDLE);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setState(int state) {
        mState = state;
        // Before setController there is no controller; the state is still recorded and is passed
        // on when one is set.
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    /** Moves the picture over the whole screen, in landscape. */
    public void enterFullScreen() {
        Activity activity = activity();
        // Nothing happens when already full screen or when the context chain holds no Activity.
        if (mFullScreen || activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The container must leave this view before joining the content view, since a view has
        // only one parent.
        removeView(mContainer);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mContainer,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = true;
        // Full screen expects a controller to have been set.
        mController.onFullScreenChanged(true);
    }

    public void exitFullScreen() {
        Activity activity = activity();
        if (!mFullScreen || activity == null) {
            return;
        }
        // The container's parent here is the content view that enterFullScreen put it in.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = false;
        mController.onFullScreenChanged(false);
    }

    /**
     * Unwraps ContextWrapper layers, such as a themed context, until an Activity is found; answers
     * null when the chain ends without one, as for an application context.
     */
    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The same surface goes to a player made later, in start.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached before the surface is released, so it does not draw to a released
        // surface; returning true lets TextureView release the SurfaceTexture.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
