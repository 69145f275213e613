package com.veltaria;

import android.os.Bundle;

/**
 * Sets no layout. All work is left to BackgroundTask, started with code 3 and an empty argument
 * array.
 */
public class SplashActivity extends f.i_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       new BackgroundTask(this, 3).execute(new Long[0]);
    }
}
