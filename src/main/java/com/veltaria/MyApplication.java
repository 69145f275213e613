package com.veltaria;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MyApplication extends Application {

    /**
     * The base context is attached before MultiDex.install runs, so it sees an application whose
     * context is already set.
     */
    public final void initBaseContext(Context base) {
        MyApplication.super.attachBaseContext(base);
        MultiDex.install(MyApplication.this);
    }

    @Override
    public final void attachBaseContext(Context base) {
        initBaseContext(base);
        MultiDex.install(MyApplication.this);
    }

}
