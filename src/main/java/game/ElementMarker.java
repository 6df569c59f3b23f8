/*
 * Runtime-visible marker annotation for types, fields, methods and parameters, with an empty
 * nested Option annotation.
 */
package game;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@MarkerAnnotation
public @interface ElementMarker {
    @interface Option {
    }
}
