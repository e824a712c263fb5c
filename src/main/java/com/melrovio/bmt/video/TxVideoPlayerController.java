/*
 * Inflates the control layout into itself and sends the three buttons' taps to the attached
 * player; the player calls back onPlayStateChanged and onFullScreenChanged, which only change
 * visibility and labels. setNiceVideoPlayer must come before any tap, because onClick uses the
 * player without a null check.
 */
package com.melrovio.bmt.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovio.bmt.R;

/**
 * The controls over a NiceVideoPlayer: the cover and title until it plays, a play button, and
 * pause/resume and full-screen buttons while it plays.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {
    /**
     * Set by NiceVideoPlayer.setController; null until then.
     */
    private NiceVideoPlayer mNiceVideoPlayer;
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mStart;
    private final View mBottom;
    private final TextView mRestartPause;
    private final TextView mFullScreen;

    public TxVideoPlayerController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tx_video_player_controller, this, true);
        mImage = findViewById(R.id.iv_image);
        mTitle = findViewById(R.id.tv_title);
        mStart = findViewById(R.id.tv_start);
        mBottom = findViewById(R.id.ll_bottom);
        mRestartPause = findViewById(R.id.tv_restart_pause);
        mFullScreen = findViewById(R.id.tv_full_screen);
        mStart.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** The cover image, shown until the video plays. */
    public ImageView imageView() {
        return mImage;
    }

    @Override
    public void onClick(View v) {
        // The start button shows only in idle, completed and error, the states in which start
        // acts.
        if (v == mStart) {
            mNiceVideoPlayer.start();
        } else if (v == mRestartPause) {
            // One button toggles: pause while playing, otherwise restart, which does nothing
            // unless paused, for example while preparing.
            if (mNiceVideoPlayer.isPlaying()) {
                mNiceVideoPlayer.pause();
            } else {
                mNiceVideoPlayer.restart();
            }
        } else if (v == mFullScreen) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
        }
    }

    void onPlayStateChanged(int state) {
        // Completed and error count as idle, so the cover and play button come back when the video
        // ends or fails; in error the button reads retry.
        boolean idle = state == NiceVideoPlayer.STATE_IDLE || state == NiceVideoPlayer.STATE_COMPLETED
                || state == NiceVideoPlayer.STATE_ERROR;
        mImage.setVisibility(idle ? View.VISIBLE : View.GONE);
        mStart.setVisibility(idle ? View.VISIBLE : View.GONE);
        mStart.setText(state == NiceVideoPlayer.STATE_ERROR ? R.string.video_retry : R.string.video_play);
        mBottom.setVisibility(idle ? View.GONE : View.VISIBLE);
        // The label names what a tap does next: resume when paused, pause otherwise.
        mRestartPause.setText(state == NiceVideoPlayer.STATE_PAUSED ? R.string.video_resume : R.string.video_pause);
    }

    void onFullScreenChanged(boolean fullScreen) {
        // Like the pause button, the label names the action a tap takes.
        mFullScreen.setText(fullScreen ? R.string.video_exit_full_screen : R.string.video_full_screen);
    }
}
