/*
 * Plays one video path from the "vidurl" argument in an ExoPlayer view with a play overlay.
 * onCreateView builds or reuses the player, queues the path once and prepares it without starting.
 * The overlay starts playback, and the player's listener callbacks hide or show it. Playback
 * pauses when the fragment pauses or stops being the pager's current page, and the player is
 * released only in onDestroy.
 */
package evvolix.storysaverapp.activityigtvpost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import evvolix.storysaverapp.R;

public class VideoFragment extends Fragment implements Player.Listener {

    PlayerView videoFullScreenPlayer = null;
    SimpleExoPlayer vidPlayer;
    private String vidUrl;
    private ImageView imgVideo;

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (!menuVisible) {
            // Before onCreateView has run there is no player yet.
            if (vidPlayer == null) {
                return;
            }
            pausePlayer();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        final View vidView = inflater.inflate(R.layout.fragment_video, container, false);
        if (getArguments() != null) {
            vidUrl = getArguments().getString("vidurl");
        }
        imgVideo = vidView.findViewById(R.id.img_video);
        videoFullScreenPlayer = vidView.findViewById(R.id.videoFullScreenPlayer);
        setUpVidPlayer();
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts playback and hides the overlay at once, without waiting for the listener
                // callback.
                vidPlayer.setPlayWhenReady(true);
                imgVideo.setVisibility(View.GONE);
            }
        });
        return vidView;
    }

    private void setUpVidPlayer() {
        initPlayer();
    }

    private void initPlayer() {
        if (vidPlayer == null) {
            // A player kept from an earlier view is reused instead of being rebuilt.
            vidPlayer = new SimpleExoPlayer.Builder(getActivity()).build();
        }
        videoFullScreenPlayer.setPlayer(vidPlayer);
        MediaItem mediaItem = MediaItem.fromUri(vidUrl);
        // A kept player already holds the video from the first view.
        if (vidPlayer.getMediaItemCount() == 0) vidPlayer.addMediaItem(mediaItem);
        vidPlayer.prepare();
        vidPlayer.addListener(this);
    }

    private void releasePlayer() {
        if (vidPlayer != null) {
            vidPlayer.release();
            // Nulling the field lets a later initPlayer build a fresh player.
            vidPlayer = null;
        }
    }

    private void pausePlayer() {
        if (vidPlayer != null) {
            vidPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Any play request hides the overlay, including one made from the player's own controls.
        if(playWhenReady) {
            imgVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Only the READY state updates the overlay. Example: a video that is prepared but paused
        // shows the overlay, and reaching the end changes nothing.
        if (playbackState == Player.STATE_READY) {
            if (vidPlayer.isPlaying()) {
                imgVideo.setVisibility(View.GONE);
            } else {
                imgVideo.setVisibility(View.VISIBLE);
            }
        }
    }
}
