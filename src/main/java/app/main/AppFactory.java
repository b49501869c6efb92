/*
 * Serves instances by interface. The constructor maps each interface to its implementation.
 * createInstance checks the manager cache first, then builds the mapped class, or the requested
 * class itself when unmapped, through its no-argument constructor. Instances that implement
 * IManager are cached by the requested type until init clears them; init also stores the
 * application that getApplication returns.
 */
package app.main;

import android.app.Application;

import app.base.core.impl.ThreadTaskExecutor;
import app.base.core.impl.UrlHttpClient;
import app.base.core.intf.HttpClient;
import app.base.core.intf.TaskExecutor;
import app.config.logic.ConfigManager;
import app.lib.core.api.IManager;
import app.lib.core.api.ITimer;
import app.lib.core.impl.HandlerTimer;
import app.main.cloud.config.api.ConfigProvider;
import app.module.couplet.main.core.ICoupletKnowledgeMgr;
import app.oaid.OaidProvider;
import app.oaid.OaidService;
import com.alvaza.couplet.core.couplet.CoupletKnowledgeMgr;
import module.ads.core.lib.base.intf.IAdLoader;
import sdk.mediation.core.ad.manager.impl.MediationAdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the implementation mapped to an interface. An {@link IManager} is made once and kept;
 * anything else is made anew on every call. Also holds the application.
 */
public final class AppFactory {
    private static final AppFactory INSTANCE = new AppFactory();
    private static Application application;

    private final Map<Class<?>, Class<?>> classes = new HashMap<>();
    /**
     * Keyed by the requested type, so asking for an interface and for its implementation class
     * gives two separate managers.
     */
    private final Map<Class<?>, Object> managers = new HashMap<>();

    private AppFactory() {
        classes.put(IAdLoader.class, MediationAdManager.class);
        classes.put(ConfigProvider.class, ConfigManager.class);
        classes.put(TaskExecutor.class, ThreadTaskExecutor.class);
        classes.put(HttpClient.class, UrlHttpClient.class);
        classes.put(ITimer.class, HandlerTimer.class);
        classes.put(OaidService.class, OaidProvider.class);
        classes.put(ICoupletKnowledgeMgr.class, CoupletKnowledgeMgr.class);
    }

    public static AppFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the application at start; managers of an earlier start are dropped.
     */
    public static void init(Application app) {
        // Uses the same lock as createInstance, which is synchronized on this single instance.
        synchronized (INSTANCE) {
            application = app;
            INSTANCE.managers.clear();
        }
    }

    public static Application getApplication() {
        return application;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T createInstance(Class<T> type) {
        Object instance = managers.get(type);
        if (instance != null) {
            return (T) instance;
        }
        // For example, HttpClient.class builds a new UrlHttpClient on each call, since that class
        // does not implement IManager.
        Class<?> cls = classes.containsKey(type) ? classes.get(type) : type;
        try {
            instance = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Reached when the class has no callable no-argument constructor, or when its
            // constructor throws.
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
        if (instance instanceof IManager) {
            managers.put(type, instance);
        }
        return (T) instance;
    }
}
