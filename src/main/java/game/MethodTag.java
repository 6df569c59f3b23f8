/*
 * Marker annotation with no members, for methods only, kept at run time for reflective lookup.
 */
package game;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@MarkerAnnotation
public @interface MethodTag {
}
