/*
 * Runtime-retained method marker that TYEvent.register looks for; threadMode picks the handler's
 * thread and defaults to POSTING.
 */
package com.sdk.tysdk.TYEvent;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记事件处理方法：public，且只有一个参数，参数类型即所接收的事件类型（方法名任意）
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.POSTING;
}
