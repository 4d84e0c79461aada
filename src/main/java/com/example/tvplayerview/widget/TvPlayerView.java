/*
 * A SurfaceView that plays one media URI through the shared LibVLC player held by VLC, and sizes
 * itself to the video. init runs from every constructor: it fetches the shared engine and player,
 * registers this view for player events and records the holder's Surface. setVideoURI and
 * setVideoPath only store the source. start attaches this view as output, loads the media and
 * plays it, while pause, resume, stop and isPlaying pass straight to the player. setVideoLayout
 * reads the video size from the player, so it gives useful sizes only once the player knows the
 * dimensions.
 */
package com.example.tvplayerview.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.tvplayerview.VLC;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class TvPlayerView extends SurfaceView implements MediaPlayer.EventListener {
	private static final String TAG = "TvPlayer";
	
    private Uri mDataSource;
    /**
     * Recomputed by each setVideoLayout call from the player's current video width and height.
     */
    private float mVideoAspectRatio;

    /**
     * Kept up to date by the SurfaceHolder callback in init; setSurface reads it.
     */
    private Surface mSurface;
    
	private LibVLC libVLC;
    private MediaPlayer mediaPlayer;
	private PlaybackListener playbackListener;

	/**
	 * Layout modes for setVideoLayout; any value not matched there is handled like
	 * VIDEO_LAYOUT_SCALE.
	 */
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;
	public static final int VIDEO_LAYOUT_FIT_PARENT = 4;
	/**
	 * The aspectRatio argument last given to setVideoLayout, before any fallback to the video's
	 * own ratio.
	 */
	private float aspectRatio;
	
	public TvPlayerView(Context context) {
		super(context);
		init();
	}

	public TvPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TvPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TvPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	public PlaybackListener getPlaybackListener() {
		return playbackListener;
	}

	public void setPlaybackListener(PlaybackListener playbackListener) {
		this.playbackListener = playbackListener;
	}

	/**
	 * The engine and player are shared, so this overwrites the process-wide user agent and event
	 * listener. The last TvPlayerView built receives the player's events.
	 */
	public void init() {
        libVLC = VLC.getInstance(getContext());
        libVLC.setUserAgent("StreamBox Player", "StreamBox/1.0.0");
        mediaPlayer = VLC.getMediaPlayer();
        
        mediaPlayer.setEventListener(this);
		
        getHolder().addCallback(new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mSurface = holder.getSurface();
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				mSurface = holder.getSurface();
			}
		});
	}
	
	private void setSurface() {
		final IVLCVout vout = mediaPlayer.getVLCVout();
        vout.detachViews();
        vout.setVideoSurface(mSurface, getHolder());
        vout.attachViews();
	}
	
	public void setUserAgent(String userAgent, String httpUserAgent) {
        libVLC.setUserAgent(userAgent, httpUserAgent);
	}
	
	/**
	 * Stops playback and detaches output before the shared LibVLC and its player are released;
	 * the next VLC.getInstance and VLC.getMediaPlayer calls build new ones.
	 */
	public void release() {
        // The null check guards only libVLC; mediaPlayer is taken to exist whenever libVLC does.
        if(libVLC != null) {
        	mediaPlayer.stop();
            final IVLCVout ivlcVout = mediaPlayer.getVLCVout();
            ivlcVout.detachViews();
            VLC.release();
        }	
	}

	public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		this.mDataSource = uri;
	}
	
	public void stop() {
        mediaPlayer.stop();
        mediaPlayer.getVLCVout().detachViews();
	}
	
	/**
	 * Sets this view's LayoutParams from the screen size, the video size and the chosen mode, then
	 * fixes the surface buffer at the video's own size.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
		int w = point.x;
		int h = point.y;

		float windowRatio = (float) w/h;
		
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();

		// Video width over height: 1920x1080 gives 1.78. With no known video size, float division
		// gives NaN or infinity.
		mVideoAspectRatio = (float) videoWidth / videoHeight;
			                
        float ar = aspectRatio;
        // A ratio of 0.01 or less, including zero and negatives, means use the video's own width
        // over height.
        if (ar <= 0.01f) {
            ar = mVideoAspectRatio;
        }

		// now set the LayoutParms based on the layout we want
		if(layout == VIDEO_LAYOUT_ORIGIN && videoWidth < w && videoHeight < h) {
			lp.width = (int) (videoHeight * ar);
			lp.height = videoHeight;
		} else if(layout == VIDEO_LAYOUT_ZOOM) {
			// Fills the screen and crops the overflow. On a 1920x1080 screen (1.78) with ar 4/3,
			// the width becomes 1920 and the height 1920/(4/3)=1440, which is taller than the
			// screen.
			lp.width = windowRatio > ar ? w : (int) (h * ar);
			lp.height = windowRatio < ar ? h : (int) (w / ar);
		} else if (layout == VIDEO_LAYOUT_FIT_PARENT) {
            ViewGroup viewGroup = (ViewGroup)getParent();
            float viewWidth = viewGroup.getWidth();
            float viewHeight =  viewGroup.getHeight();
            float viewRatio = viewWidth/viewHeight;
            // Fits inside the parent's current size. For a 1000x1000 parent and ar 16/9, the width
            // is 1000 and the height is 1000/(16/9)=562.5, rounded to 563. Equal ratios give the
            // parent's exact size.
            boolean useMaxWidth = viewRatio < ar;

            // figure out the new desired width and height to best fit the size of the view
            float newWidth = useMaxWidth ? viewWidth : viewHeight * ar;
            float newHeight = viewRatio > ar ? viewHeight : viewWidth / ar;

            newWidth = Math.round(newWidth);
            newHeight = Math.round(newHeight);

            // fill out the appropriate values to width and height
            lp.width = (int)newWidth;
            lp.height = (int)newHeight;
		} else {
			// Covers SCALE, STRETCH, an ORIGIN video that is not smaller than the screen, and any
			// unknown mode. STRETCH takes the full screen, w by h.
			boolean full = layout == VIDEO_LAYOUT_STRETCH;

			// For the non-stretch case on a 1920x1080 screen with ar 4/3, the height stays 1080
			// and the width becomes 1080*4/3=1440, which leaves side bars.
			float newWidth = !full && !(windowRatio < ar) ? h * ar : w;
			float newHeight = !full && !(windowRatio > ar) ? w / ar : h;
			
			lp.width = (int)newWidth;
			lp.height = (int)newHeight;
		}
		setLayoutParams(lp);
		getHolder().setFixedSize(videoWidth, videoHeight);
		this.aspectRatio = aspectRatio;
	}
	
	/**
	 * mDataSource must already be set through setVideoURI or setVideoPath. Each call replaces the
	 * player's media and rebinds the output to this view.
	 */
	public void start() {
		final IVLCVout vout = mediaPlayer.getVLCVout();
        vout.detachViews();
        vout.setVideoView(TvPlayerView.this);
        vout.attachViews();
        
        Media media = new Media(libVLC, mDataSource);
        mediaPlayer.setMedia(media);
        // The player keeps its own reference to the media.
        media.release();
        // Pause then play restarts playback on the media that was just set.
        mediaPlayer.pause();
        mediaPlayer.play();
	}
	
	public void pause() {
		mediaPlayer.pause();
	}
	
	public void resume() {
		mediaPlayer.play();
	}
	
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}
	
	public interface PlaybackListener {
		void onPlaybackInfo(MediaPlayer mediaPlayer, MediaPlayer.Event event);
	}

	@Override
	public void onEvent(MediaPlayer.Event event) {
		if (playbackListener != null) {
			playbackListener.onPlaybackInfo(mediaPlayer, event);
		}
	}

	/**
	 * The numbers match the int states returned by the player; 2 has no entry.
	 */
	public enum PlayerState {
		IDLE(0),
		OPENING(1),
		PLAYING(3),
		PAUSED(4),
		STOPPING(5),
		ENDED(6),
		ERROR(7);
		
		PlayerState(int state) {
			this.state = state;
		}
		
		private int state;
	}
	
	/**
	 * A state value outside the cases below is reported as IDLE.
	 */
	public PlayerState getPlayerState() {
		PlayerState playerState = PlayerState.IDLE;
		switch(mediaPlayer.getPlayerState()) {
		case 0:
			playerState = PlayerState.IDLE;
			break;
		case 1:
			playerState = PlayerState.OPENING;
			break;
		case 3:
			playerState = PlayerState.PLAYING;
			break;
		case 4:
			playerState = PlayerState.PAUSED;
			break;
		case 5:
			playerState = PlayerState.STOPPING;
			break;
		case 6:
			playerState = PlayerState.ENDED;
			break;
		case 7:
			playerState = PlayerState.ERROR;
			break;
		}
		return playerState;
	}
}
