package com.veltaria;

import android.app.Application;
import android.content.Context;

import startup.AppStartup;

public class MyApplication extends Application {

    /**
     * The base context is attached before AppStartup.init runs, so init sees an application whose
     * context is already set.
     */
    public final void initBaseContext(Context base) {
        MyApplication.super.attachBaseContext(base);
        AppStartup.init(MyApplication.this);
    }

    @Override
    public final void attachBaseContext(Context base) {
        initBaseContext(base);
        AppStartup.init(MyApplication.this);
    }

}
