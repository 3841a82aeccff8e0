/*
 * A field annotation kept at runtime so reflection can read it. It holds a view id and two flags,
 * click and radioCheck, which are false by default.
 */
package com.alvatix.juxiangyou.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    public int id();

    /**
     * 是否对view注册点击监听事件
     *
     * @return 是否点击
     */
    public boolean click() default false;

    public boolean radioCheck() default false;
}
