/*
 * Process-wide event bus guarded by a lock on its subscriber map. post gathers the matching target
 * and method pairs while holding that lock and calls them after releasing it. Each ThreadMode
 * decides whether a handler runs inline or is posted to the main Looper.
 */
package com.sdk.tysdk.TYEvent;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 内部的事件总线
 * register 时按 @Subscribe 注解查找处理方法，post 时按事件类型（参数类型可赋值）分发。
 * 没有处理方法的对象可以注册，重复注册、重复反注册都不会出错，没人处理的事件直接丢弃。
 */
public final class TYEvent {
    private static final String TAG = "TYEvent";
    /**
     * volatile lets the double-checked locking in getDefault publish a fully built instance.
     */
    private static volatile TYEvent sDefault;

    /** 已注册的对象 -> 它的处理方法 */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    private TYEvent() {
    }

    public static TYEvent getDefault() {
        if (sDefault == null) {
            synchronized (TYEvent.class) {
                if (sDefault == null) {
                    sDefault = new TYEvent();
                }
            }
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        // getMethods returns public methods only, inherited ones included, so a handler declared
        // in a superclass is found and a non-public one is not.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                methods.add(method);
            }
        }
        // The scan runs outside the lock. Under the lock, a subscriber that is already present
        // keeps its first list. Keys compare by equals and hashCode, and insertion order sets
        // delivery order.
        synchronized (subscribers) {
            if (!subscribers.containsKey(subscriber)) {
                subscribers.put(subscriber, methods);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        List<Object> targets = new ArrayList<>();
        List<Method> handlers = new ArrayList<>();
        synchronized (subscribers) {
            for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
                for (Method method : entry.getValue()) {
                    // Example: a String event reaches handlers taking String, CharSequence or
                    // Object, but not Integer; an object with two matching methods gets both
                    // calls.
                    if (method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                        targets.add(entry.getKey());
                        handlers.add(method);
                    }
                }
            }
        }
        // Checked once per post; a handler marked MAIN runs inline when the post comes from the
        // main thread.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (int i = 0; i < handlers.size(); i++) {
            final Object target = targets.get(i);
            final Method method = handlers.get(i);
            // Copied into finals for the anonymous Runnable.
            final Object e = event;
            // Never null here, because register stored only annotated methods.
            ThreadMode mode = method.getAnnotation(Subscribe.class).threadMode();
            if (mode == ThreadMode.MAIN && !isMainThread) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 投递期间已反注册的对象不再接收
                        boolean registered;
                        synchronized (subscribers) {
                            registered = subscribers.containsKey(target);
                        }
                        if (registered) {
                            invoke(target, method, e);
                        }
                    }
                });
            } else {
                // Inline calls run after the lock is released, so a handler may register,
                // unregister or post again without deadlock.
                invoke(target, method, e);
            }
        }
    }

    private static void invoke(Object target, Method method, Object event) {
        try {
            // A handler that throws is logged through its cause, and the loop goes on to the next
            // handler.
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "事件处理出错 " + method + " : " + e.getCause(), e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "无法调用 " + method, e);
        }
    }
}
