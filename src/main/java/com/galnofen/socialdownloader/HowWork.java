package com.galnofen.socialdownloader;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Explains the steps from copying a post's link to finding the download.
 */
public class HowWork extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.how_title);
        TextView steps = new TextView(this);
        // setPadding takes raw pixels, not dp, so this padding looks smaller on denser screens.
        steps.setPadding(32, 32, 32, 32);
        steps.setText(R.string.how_steps);
        setContentView(steps);
    }
}
