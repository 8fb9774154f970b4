/*
 * Shows an audio tutorial from the starting intent's extras. The two titles are shown as text, an
 * image is fetched in the background from image_path, and a MediaPlayer is prepared asynchronously
 * from audio_path. The play button stays disabled until preparation ends, then a simulated click
 * starts playback, and later taps toggle pause and play. The player is released when the screen is
 * destroyed.
 */
package com.cyveria.school6;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** An audio tutorial: its titles and image, and its audio with a play/pause button. */
public class tutorial_play extends AppCompatActivity {
    /**
     * One player serves the whole screen; it is created with the activity and released in
     * onDestroy.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    Button playBtn;
    ImageView tutorialImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_play);
        // All extras come from this bundle, so the starting intent must carry title, title2,
        // image_path and audio_path.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.tutorialTitle)).setText(extras.getString("title"));
        ((TextView) findViewById(R.id.tutorialTitle2)).setText(extras.getString("title2"));
        tutorialImage = (ImageView) findViewById(R.id.tutorialImage);
        playBtn = (Button) findViewById(R.id.playBtn);
        // The button works once the audio is ready, and then starts and pauses it.
        playBtn.setEnabled(false);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label follows the state: while playing it reads pause, and after a pause it
                // reads play.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playBtn.setText(R.string.play);
                } else {
                    mediaPlayer.start();
                    playBtn.setText(R.string.pause);
                }
            }
        });
        // The image loads independently of the audio, so either may appear first.
        new ImageRequest().execute(extras.getString("image_path"));
        try {
            // If setDataSource throws IOException, the button stays disabled and only the toast
            // appears.
            mediaPlayer.setDataSource(extras.getString("audio_path"));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    playBtn.setEnabled(true);
                    // performClick runs the listener above. The player is not playing yet, so it
                    // starts and the label becomes pause.
                    playBtn.performClick();
                }
            });
            // prepareAsync returns at once; the listener above runs when preparation completes.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Check Network Connection!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player whether it is playing, paused or still preparing.
        mediaPlayer.release();
        super.onDestroy();
    }

    class ImageRequest extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                InputStream inputStream = new URL(params[0]).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for data it cannot decode, which onPostExecute treats
                // as no image.
                inputStream.close();
                return bitmap;
            } catch (IOException e) {
                // On a failed download the result is null, and the image view keeps what the
                // layout gave it.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                tutorialImage.setImageBitmap(bitmap);
            }
        }
    }
}
