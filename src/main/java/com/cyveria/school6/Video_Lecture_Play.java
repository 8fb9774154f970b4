/*
 * Plays a video from the URI in the starting intent's "image_path" extra. A MediaController
 * anchored to the view lets the user pause and seek.
 */
package com.cyveria.school6;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays the video lecture at the extra "image_path", with media controls. */
public class Video_Lecture_Play extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The starting intent must carry the image_path extra. Its value is parsed as a URI, such
        // as an http address.
        videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString("image_path")));
        videoView.start();
    }
}
