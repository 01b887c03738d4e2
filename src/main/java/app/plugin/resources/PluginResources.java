/*
 * A plain Resources subclass whose type alone marks resources as a plugin's; it adds nothing to
 * the superclass constructor.
 */
package app.plugin.resources;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The Resources of a plugin. */
public class PluginResources extends Resources {
    public PluginResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }
}
