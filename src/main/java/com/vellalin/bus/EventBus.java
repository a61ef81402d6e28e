/*
 * Keeps each subscriber with its handler methods, found once by reflection at registration. On
 * post it hands the event to every handler whose parameter type matches, through
 * BackgroundExecutor.
 */
package com.vellalin.bus;

import com.vellalin.log.Logger;
import com.vellalin.thread.BackgroundExecutor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The scan's one event bus. A subscriber receives an event in each public one-argument method
 * named onEventAsync (run on the background thread, in posting order) or onEventMainThread (run
 * on the main thread) whose parameter type accepts the event.
 */
public class EventBus {
    private static final EventBus defaultBus = new EventBus();

    /**
     * A concurrent map, so register and unregister may run while post iterates without a
     * ConcurrentModificationException.
     */
    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();

    public static EventBus getDefault() {
        return defaultBus;
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        // getMethods sees only public methods, inherited ones included.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.getParameterTypes().length == 1 && ("onEventAsync".equals(method.getName())
                    || "onEventMainThread".equals(method.getName()))) {
                methods.add(method);
            }
        }
        // Registering again replaces the earlier method list rather than adding a second one.
        subscribers.put(subscriber, methods);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (final Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
            for (final Method method : entry.getValue()) {
                // isInstance lets a handler for a supertype receive subtypes; a null event matches
                // no handler.
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                // The runnable holds the subscriber, so a delivery queued before unregister still
                // runs.
                Runnable delivery = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(entry.getKey(), event);
                        } catch (InvocationTargetException e) {
                            // A handler's own exception is unwrapped, logged and dropped, so other
                            // deliveries go on.
                            Logger.logException(e.getCause());
                        } catch (IllegalAccessException e) {
                            Logger.logException(e);
                        }
                    }
                };
                if ("onEventAsync".equals(method.getName())) {
                    BackgroundExecutor.runInBackground(delivery);
                } else {
                    BackgroundExecutor.runOnUiThread(delivery);
                }
            }
        }
    }
}
