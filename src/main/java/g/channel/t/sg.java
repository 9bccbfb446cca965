package g.channel.t;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The channel's own registry of the services its host hands in.
 */
public class sg {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> clazz, T service) {
        SERVICES.put(clazz, service);
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.get(clazz));
    }
}
