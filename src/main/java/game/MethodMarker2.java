/*
 * Deprecated marker with no elements, kept at runtime, usable only on methods and tagged with
 * MarkerAnnotation.
 */
package game;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@MarkerAnnotation
@Deprecated
public @interface MethodMarker2 {
}
