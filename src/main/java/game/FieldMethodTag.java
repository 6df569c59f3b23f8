/*
 * Marker annotation with no members, allowed on fields and methods and kept at run time so
 * reflection can find it.
 */
package game;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@MarkerAnnotation
public @interface FieldMethodTag {
}
