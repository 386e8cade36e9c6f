/*
 * Marks a field to be filled with the view whose id is given; RUNTIME retention lets reflection
 * read it.
 */
package com.quavevia.manyshops.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注控件字段，由 ViewInjectUtil 按 id 查找并赋值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();
}
