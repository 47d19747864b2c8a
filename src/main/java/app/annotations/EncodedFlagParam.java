/*
 * Runtime-retained parameter annotation carrying a single boolean, encoded, that is false unless
 * set explicitly.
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
public @interface EncodedFlagParam {
    boolean encoded() default false;
}
