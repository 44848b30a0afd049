/*
 * Application subclass holding a process-wide static map, null until assigned.
 */
package com.altafen.app2.entity;

import android.app.Application;

import java.util.Map;

public class App extends Application{
    public static Map<String,Long> map = null;
}
