/*
 * Type-level annotation with no elements, kept at run time and itself tagged MarkerAnnotation, so
 * reflection can detect it on a class.
 */
package game;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MarkerAnnotation @Target(ElementType.TYPE) @Retention(RetentionPolicy.RUNTIME)
public @interface TypeMarker
{}
