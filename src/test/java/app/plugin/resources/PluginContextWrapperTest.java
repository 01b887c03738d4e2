/*
 * Robolectric tests of PluginContextWrapper. They check that ensureResourcesContext returns its
 * argument and builds HostResources only once, and only when the context's resources are neither
 * plugin nor host resources, wrapped or not. They also check that a plugin context serves its
 * baseResources, and that setTheme leaves the base theme in use until a customTheme exists.
 * HostResources.instance is static, so each test clears it first.
 */
package app.plugin.resources;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.TypedValue;

import com.bytedance.frameworks.plugin.core.res.MiraResourcesWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginContextWrapperTest {
    /**
     * Exists only to reach attachBaseContext, which ContextWrapper keeps protected; a null base
     * leaves every delegated call unusable.
     */
    static class PluginContext extends PluginContextWrapper {
        PluginContext(Context base) {
            attachBaseContext(base);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Before
    public void resetHost() {
        HostResources.instance = null;
    }

    /**
     * A ContextWrapper with a null base where only getResources works, so ensureResourcesContext
     * can be handed any Resources type; other delegated calls would reach the null base.
     */
    private static Context withResources(Resources resources) {
        return new ContextWrapper(null) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /**
     * Resolves with resolveRefs true; returns false when the attribute is missing or its data is
     * zero, so a dark theme reads as not light.
     */
    private static boolean isLight(Resources.Theme theme) {
        TypedValue value = new TypedValue();
        return theme.resolveAttribute(android.R.attr.isLightTheme, value, true) && value.data != 0;
    }

    @Test
    public void ensureResourcesContextSetsUpHostResourcesOnce() {
        // The application's resources are none of the skipped kinds, so the first call builds
        // HostResources over the same AssetManager.
        assertSame(app, PluginContextWrapper.ensureResourcesContext(app));
        HostResources host = HostResources.instance;
        assertSame(res.getAssets(), host.getAssets());
        // A second call must keep the existing instance rather than replace it.
        PluginContextWrapper.ensureResourcesContext(app);
        assertSame(host, HostResources.instance);
    }

    @Test
    public void ensureResourcesContextSkipsSetupOnlyForPluginOrHostResources() {
        PluginResources plugin = new PluginResources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
        HostResources host = new HostResources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
        // Its baseResources is a plain Resources, yet it is still skipped, so the plugin context's
        // own type is enough.
        PluginContext pluginContext = new PluginContext(null);
        pluginContext.baseResources = res;
        for (Context context : new Context[] {pluginContext, withResources(plugin), withResources(host),
                withResources(new MiraResourcesWrapper(plugin)), withResources(new MiraResourcesWrapper(host))}) {
            assertSame(context, PluginContextWrapper.ensureResourcesContext(context));
        }
        assertNull(HostResources.instance);
        // A wrapper around plain Resources is looked through, so it still triggers the setup.
        Context other = withResources(new MiraResourcesWrapper(res));
        assertSame(other, PluginContextWrapper.ensureResourcesContext(other));
        assertNotNull(HostResources.instance);
    }

    @Test
    public void pluginContextServesItsOwnResourcesAndAssets() {
        PluginContext context = new PluginContext(null);
        // Shares the app's AssetManager, so getAssets is expected to come through baseResources.
        context.baseResources = new PluginResources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
        assertSame(context.baseResources, context.getResources());
        assertSame(res.getAssets(), context.getAssets());
    }

    @Test
    public void themeFallsBackToBaseUntilACustomThemeTakesTheStyle() {
        PluginContext context = new PluginContext(app);
        // With no customTheme, the base context's theme comes back unchanged and stays light.
        context.setTheme(android.R.style.Theme_Material_Light);
        assertSame(app.getTheme(), context.getTheme());
        assertTrue(isLight(app.getTheme()));

        // With customTheme set, the later Theme_Material must override the light style on it,
        // leaving the app theme light.
        context.customTheme = res.newTheme();
        context.customTheme.applyStyle(android.R.style.Theme_Material_Light, true);
        context.setTheme(android.R.style.Theme_Material);
        assertSame(context.customTheme, context.getTheme());
        assertFalse(isLight(context.customTheme));
        assertTrue(isLight(app.getTheme()));
    }
}
