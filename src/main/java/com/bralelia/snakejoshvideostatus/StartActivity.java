/*
 * Counts down from 72 seconds in a text view, updating once per second as
 * days:hours:minutes:seconds, then shows "Finish!". The timer is kept in a field so that onDestroy
 * can cancel it.
 */
package com.bralelia.snakejoshvideostatus;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

public class StartActivity extends AppCompatActivity {

    private CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // 72 seconds in milliseconds, so the days and hours fields stay 0.
        long time = 72 * 1000;

        final TextView textView = findViewById(R.id.your_textview_id);


        timer = new CountDownTimer(time, 1000) {

            public void onTick(long millisUntilFinished) {

                long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                // Each unit is subtracted before the next smaller one is taken, so each field
                // holds only its remainder. For example, 65,000 ms gives 0 days, 0 hours and 1
                // minute, leaving 5,000 ms for 5 seconds.
                millisUntilFinished -= TimeUnit.DAYS.toMillis(days);

                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);


                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);

                millisUntilFinished-=TimeUnit.MINUTES.toMillis(minutes);

                Log.e("monutw "," "+millisUntilFinished);
                //days:hours:minutes:seconds

                long seconds=TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                Log.e("monutw  ","dfsfb  "+seconds);

                // Fields are not zero-padded, so 65 seconds shows as 0:0:1:5.
                textView.setText(days + ":" + hours + ":" + minutes + ":" + seconds);
            }

            public void onFinish() {
                textView.setText("Finish!");
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to the view after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
