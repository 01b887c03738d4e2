/*
 * Holds one process-wide Resources for the host, built from the current application's assets,
 * display metrics and configuration. init creates it lazily under PluginContextWrapper.LOCK, so
 * callers on any thread share the same instance.
 */
package app.plugin.resources;

import android.app.ActivityThread;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The host application's Resources. */
public class HostResources extends Resources {
    /**
     * Null until init runs; the tests set it back to null to force a fresh build.
     */
    static HostResources instance;

    public HostResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    /** Builds the host's resources over the host application's, once; a later call keeps them. */
    public static void init() {
        synchronized (PluginContextWrapper.LOCK) {
            // The null check sits inside the lock so that two racing callers cannot each build an
            // instance.
            if (instance == null) {
                Resources resources = ActivityThread.currentApplication().getResources();
                instance = new HostResources(resources.getAssets(), resources.getDisplayMetrics(),
                        resources.getConfiguration());
            }
        }
    }
}
