package ch.teltalia.prg.leds.gui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide holder of named objects; MainApp adds them on the JavaFX thread
 * and LedViewController reads them on other threads. get returns null for a
 * name that was not added yet.
 */
public class Context {

    private static final Context INSTANCE = new Context();

    private final Map<String, Object> objects = new ConcurrentHashMap<>();

    private Context() {
    }

    public static Context getInstance() {
        return INSTANCE;
    }

    public void add(String name, Object object) {
        objects.put(name, object);
    }

    public Object get(String name) {
        return objects.get(name);
    }
}
