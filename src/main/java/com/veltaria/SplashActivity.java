package com.veltaria;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets no layout. All work is left to ImportTask, started with code 3 and an empty argument
 * array.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       new ImportTask(this, 3).execute(new Long[0]);
    }
}
