/*
 * Class annotation kept at runtime and read by Auto.get, where implPackageName and implSimpleName
 * together must equal the requested interface's full name. Auto does not read name or packageName.
 */
package com.torritor.auto.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个接口的唯一实现：implPackageName.implSimpleName 是对外接口，
 * name/packageName 是该单例的名字。{@link Auto#get(Class)} 据此找到实现类。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleInstance {
    String name();

    String packageName();

    String implSimpleName();

    String implPackageName();
}
