/*
 * A marker annotation with no members that can be applied to types and is kept at runtime, so
 * reflection can detect it.
 */
package com.renmerel.android.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)  // 注解会在class字节码文件中存在，在运行时可以通过反射获取到
@Target({ElementType.TYPE}) // 接口、类、枚举、注解
public @interface Model {
}
