/*
 * Supplies a Context whose resources, assets and theme come from fields assigned after
 * construction instead of from a base context, plus a static check deciding whether a context
 * needs host resource setup. The check looks through a MiraResourcesWrapper at the Resources it
 * wraps and returns early for plugin or host resources; otherwise it may call HostResources.init,
 * and every path returns the same context object.
 */
package app.plugin.resources;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.bytedance.frameworks.plugin.core.res.MiraResourcesWrapper;

public class PluginContextWrapper extends ContextWrapper {
    public static final Object LOCK = new Object();
    /**
     * Backs both getResources and getAssets; the constructor leaves it null, so it must be set
     * before either is called.
     */
    public Resources baseResources;
    /**
     * When non-null, it replaces the inherited theme in getTheme and receives styles passed to
     * setTheme.
     */
    public Resources.Theme customTheme;

    /**
     * Returns the given context unchanged; when it carries neither plugin nor host
     * resources, host resource setup is triggered first.
     */
    public static Context ensureResourcesContext(@NonNull Context context) {
        // A wrapper instance, or a MiraResourcesWrapper whose inner Resources are PluginResources
        // or HostResources, needs no setup and is returned at once.
        if (context.getResources() instanceof MiraResourcesWrapper) {
            if (context instanceof PluginContextWrapper) {
                return context;
            }
            MiraResourcesWrapper resources = (MiraResourcesWrapper) context.getResources();
            if (resources.getResources() instanceof PluginResources || resources.getResources() instanceof HostResources) {
                return context;
            }
        }
        if (context.getResources() instanceof MiraResourcesWrapper) {
            if (context instanceof PluginContextWrapper) {
                return context;
            }
            MiraResourcesWrapper resources = (MiraResourcesWrapper) context.getResources();
            if (resources.getResources() instanceof PluginResources || resources.getResources() instanceof HostResources) {
                return context;
            }
        }
        if (context.getResources() instanceof MiraResourcesWrapper) {
            if (context instanceof PluginContextWrapper) {
                return context;
            }
            MiraResourcesWrapper resources = (MiraResourcesWrapper) context.getResources();
            if (resources.getResources() instanceof PluginResources || resources.getResources() instanceof HostResources) {
                return context;
            }
        }
        if (context.getResources() instanceof MiraResourcesWrapper) {
            if (context instanceof PluginContextWrapper) {
                return context;
            }
            MiraResourcesWrapper resources = (MiraResourcesWrapper) context.getResources();
            if (resources.getResources() instanceof PluginResources || resources.getResources() instanceof HostResources) {
                return context;
            }
        }
        if (context.getResources() instanceof MiraResourcesWrapper) {
            if (context instanceof PluginContextWrapper) {
                return context;
            }
            MiraResourcesWrapper resources = (MiraResourcesWrapper) context.getResources();
            if (resources.getResources() instanceof PluginResources || resources.getResources() instanceof HostResources) {
                return context;
            }
        }
        if (context.getResources() instanceof MiraResourcesWrapper) {
            if (context instanceof PluginContextWrapper) {
                return context;
            }
            MiraResourcesWrapper resources = (MiraResourcesWrapper) context.getResources();
            if (resources.getResources() instanceof PluginResources || resources.getResources() instanceof HostResources) {
                return context;
            }
        }
        // Reached when the wrapped checks matched nothing; a context returning ordinary Resources
        // passes all three tests and triggers HostResources.init, while one holding
        // PluginResources or HostResources directly skips it.
        if (!(context instanceof PluginContextWrapper) && !(context.getResources() instanceof PluginResources)
                && !(context.getResources() instanceof HostResources)) {
            HostResources.init();
        }
        return context;
    }

    protected PluginContextWrapper() {
        // No base context is attached; assets and resources come from baseResources, and the
        // superclass is consulted only for the theme while customTheme is null.
        super(null);
    }

    @Override
    public AssetManager getAssets() {
        return baseResources.getAssets();
    }

    @Override
    public Resources getResources() {
        return baseResources;
    }

    @Override
    public Resources.Theme getTheme() {
        return customTheme == null ? super.getTheme() : customTheme;
    }

    @Override
    public void setTheme(int resid) {
        if (customTheme == null) {
            super.setTheme(resid);
        } else {
            // With force true, attributes in the style override values already in customTheme, so
            // styles layer onto the custom theme rather than replacing it.
            customTheme.applyStyle(resid, true);
        }
    }
}
