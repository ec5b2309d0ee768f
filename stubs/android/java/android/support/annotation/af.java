package android.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in: the support library's non-null annotation under the obfuscated name that the code
 * imports. It marks only and checks nothing.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface af {
}
