/*
 * Marker annotation with no elements, kept at runtime, usable on methods, constructors and fields,
 * and itself tagged with MarkerAnnotation.
 */
package game;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
@MarkerAnnotation
public @interface MemberMarker {
}
