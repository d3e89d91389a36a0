/*
 * Activity that only sets the main layout when created. It keeps no state of its own.
 */
package com.bralelia.snakejoshvideostatus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.androidsnakevideoactivity_main);
    }

}
