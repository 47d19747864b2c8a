/*
 * Runtime-retained parameter annotation with an optional string value, empty by default, and an
 * encoding string that defaults to binary.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface EncodedValue {
    String value() default "";
    String encoding() default "binary";
}
