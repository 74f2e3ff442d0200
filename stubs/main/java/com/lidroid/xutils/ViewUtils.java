// Stand-in for xUtils 2's ViewUtils: fills each @ViewInject field of a holder with the view found
// under its id.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * Looks each annotated field of the holder's class and its superclasses up in the given view.
	 * A field whose id the view does not hold is set to null.
	 */
	public static void inject(Object handler, View view) {
		for (Class<?> type = handler.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, view.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot inject " + field, e);
				}
			}
		}
	}
}
