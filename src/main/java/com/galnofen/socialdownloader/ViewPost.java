/*
 * Reads the extras of the intent that started it and uses Glide to load the picture URL into the
 * image view, with the placeholder shown while loading and on failure. It sets the description
 * text and, when the type is video, shows the video view and plays the named file from the public
 * Movies folder.
 */
package com.galnofen.socialdownloader;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Shows one download: its picture and description, and plays a video's downloaded file.
 */
public class ViewPost extends AppCompatActivity {

    /**
     * Extra keys shared with the code that starts this screen; onCreate reads only file,
     * description, type and url_image.
     */
    public static final String key_file = "file";
    public static final String key_description = "description";
    public static final String key_url = "url";
    public static final String key_type = "type";
    public static final String key_time = "time";
    public static final String key_url_image = "url_image";
    public static final String key_url_org = "url_org";
    public static final String key_location = "location";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_post);
        // getExtras returns null for an intent without extras, so every start must supply them.
        Bundle extras = getIntent().getExtras();
        ImageView image = findViewById(R.id.post_image);
        Glide.with(this)
                .load(extras.getString(key_url_image))
                .apply(new RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder))
                .into(image);
        ((TextView) findViewById(R.id.post_description)).setText(extras.getString(key_description));
        // Comparing from the literal means a missing type does not throw; any value but "video"
        // leaves the video view as the layout set it.
        if ("video".equals(extras.getString(key_type))) {
            VideoView video = findViewById(R.id.post_video);
            video.setVisibility(View.VISIBLE);
            // Only the file name travels in the extras, so the path is rebuilt under Movies; for
            // example, "Waves.mp4" becomes <Movies>/Waves.mp4.
            video.setVideoPath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                    extras.getString(key_file)).getPath());
            video.start();
        }
    }
}
