package com.welvero.ulink;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The screen the home shortcuts open: one image.
 */
public class PhotoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads nothing from the starting intent; the layout alone sets what is shown.
        setContentView(R.layout.activity_photo);
    }
}
