/*
 * Sets up process-wide state when the Android application starts. onCreate reads the
 * vsfootball.properties asset and copies its server URL and timeout into the EnvironmentParam
 * singleton. It then records itself in a static field, installs a crash handler that reports to
 * Flurry and kills the process, and builds the static httpRequestHeader string. Other classes
 * reach this state through getInstance, getProperties and httpRequestHeader. The properties must
 * be loaded before initEnvironment runs, because it reads them.
 */
package com.quadator.vsfootball;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.quadator.vsfootball.utils.FlurryEvent;
import com.quadator.vsfootball.utils.FlurryUtils;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class VsFootballApplication extends Application {

    private static VsFootballApplication instance;

    private boolean isExit;

    private Properties properties;

    public static String httpRequestHeader;

    /**
     * onCreate fills this with version, device model, OS release, then language_COUNTRY; for
     * example version 2.1, model X1, release 9 and locale en/us give "Vs. Football 2.1 (X1; 9;
     * en_US)".
     */
    private String heardFormat = "Vs. Football %s (%s; %s; %s_%s)";

    // Constructor
    public VsFootballApplication() {
        Log.i("VsFootballApplication", "VsFootballApplication.setInstance(this)");
    }

    /**
     * Initialize application.
     */
    @Override
    public void onCreate() {

        Log.i("VsFootballApplication", "VsFootballApplication  onCreate()");

        // Need to intialize the properties before the environment param, other wise cracks
        loadProperties();
        // Initialize the environment params.
        initEnvironment();

        // Setting the instance of the application.
        instance = this;

        // Replaces the default handler instead of chaining to it. Every uncaught exception on any
        // thread is sent to Flurry with its message, which may be null, and is logged; then the
        // process kills itself.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e("Alert", "Lets See if it Works !!!");
                FlurryUtils.FlurryEvent(FlurryEvent.UNCAUGHT_EXCEPTION.name(), "ANDROID_BUG", ex.getMessage());
                Log.e("Alert", FlurryEvent.UNCAUGHT_EXCEPTION.name() + "||  ANDROID_BUG  ||" + ex.getMessage(), ex);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // If the package info lookup fails, the exception is only printed and httpRequestHeader
        // stays null.
        try {
            httpRequestHeader = String.format(heardFormat, getVersionName(), Build.MODEL, Build.VERSION.RELEASE, Locale
                    .getDefault().getLanguage(), Locale.getDefault().getCountry().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate();
    }

    // Getting the instance of the application.
    public static VsFootballApplication getInstance() {
        if (VsFootballApplication.instance != null) {
            return VsFootballApplication.instance;
        } else {
            Log.e("Application", "instance is null!");

            // Reached before onCreate has run. The fresh object returned is not registered, and
            // its properties field is null because only onCreate or setProperties fills it, so
            // getProperties() on it returns null.
            return new VsFootballApplication();
        }
    }

    // Initialize the environment params read from the properties file
    private void initEnvironment() {
        // Runs only while the EnvironmentParam singleton has no server URL, so values already set
        // are not overwritten. With a missing file or key the URL becomes empty and the timeout
        // 30000, and a non-numeric time_out throws NumberFormatException out of onCreate.
        if (EnvironmentParam.getInstance().getServerUrl() == null) {
            String serverUrl = getProperties().getProperty("server_url", "");
            int timeout = Integer.valueOf(getProperties().getProperty("time_out", "30000"));
            EnvironmentParam.getInstance().setServerUrl(serverUrl);
            EnvironmentParam.getInstance().setRequestTimeout(timeout);
        }
    }

    // Loading the properties file into the properties values.
    private void loadProperties() {
        // A fresh Properties is assigned before the asset is opened, so getProperties is non-null
        // afterwards even when the file is missing or unreadable; load errors are only logged.
        properties = new Properties();
        try {
            InputStream in = this.getApplicationContext().getAssets().open("vsfootball.properties");
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("Exception:VsFootballProPerties", "Could not find the properties file.", e);
        }
    }

    public boolean isExit() {
        return isExit;
    }

    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    @Override
    public void onTerminate() {

        Log.i("VsFootballApplication", "VsFootballApplication  onTerminate()");

        super.onTerminate();
    }

    /**
     * Reads the versionName of this package from PackageManager; a failed lookup propagates to the
     * caller as an exception.
     */
    public String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }
}
