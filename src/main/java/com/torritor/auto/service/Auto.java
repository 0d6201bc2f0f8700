/*
 * Resolves an interface to one shared instance. get first looks in a cache; otherwise it scans a
 * fixed list of implementation class names, loads each one present, and picks the first whose
 * SingleInstance annotation names the requested interface. An implementation that is an
 * InvocationHandler is wrapped in a dynamic proxy of the interface. The result is cached per Class
 * for the life of the process.
 */
package com.torritor.auto.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 按接口取唯一实例。实现类以类名登记（调用方不依赖具体实现），由其 {@link SingleInstance}
 * 指明服务的接口。实现类本身是 {@link InvocationHandler} 时，对外给出该接口的动态代理，
 * 每次调用再经 {@link #methodInvoke} 回到实现类。
 */
public final class Auto {

    /**
     * 带 {@link SingleInstance} 的实现类
     */
    private static final String[] SINGLE_INSTANCES = {
            "com.torritor.androidutil.picture.loader.glide4.GlideMake",
            "com.torritor.fx.sdk.core.FxSdkControllerImpl",
    };

    /**
     * Guarded by the synchronized get and never cleared.
     */
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private Auto() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> api) {
        Object instance = INSTANCES.get(api);
        if (instance == null) {
            Object impl = newImpl(api);
            // For a non-interface api the raw implementation is returned, even if it is a handler.
            if (impl instanceof InvocationHandler && api.isInterface()) {
                instance = Proxy.newProxyInstance(api.getClassLoader(), new Class[]{api}, (InvocationHandler) impl);
            } else {
                instance = impl;
            }
            // Cached under the requested Class, so every later call returns the same object.
            INSTANCES.put(api, instance);
        }
        return (T) instance;
    }

    private static Object newImpl(Class<?> api) {
        for (String className : SINGLE_INSTANCES) {
            try {
                Class<?> cls = Class.forName(className);
                SingleInstance single = cls.getAnnotation(SingleInstance.class);
                // The match uses the full interface name built from implPackageName and
                // implSimpleName, e.g. a.b with C matches a.b.C.
                if (single != null && api.getName().equals(single.implPackageName() + "." + single.implSimpleName())) {
                    // Needs an accessible no-argument constructor; otherwise the reflective call
                    // fails and becomes a RuntimeException.
                    return cls.newInstance();
                }
            } catch (ClassNotFoundException e) {
                // 未打包该实现，继续找
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("无法创建 " + className, e);
            }
        }
        // Reached when no listed class is packaged or none names this interface. Nothing is cached
        // then, so each get tries again.
        throw new IllegalStateException("没有 " + api.getName() + " 的实现");
    }

    /**
     * 代理调用转到 target 上的同一方法；方法抛出的异常原样抛给调用方。
     */
    public static Object methodInvoke(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping the reflective wrapper lets callers catch the method's own exception
            // type.
            throw e.getCause();
        }
    }
}
