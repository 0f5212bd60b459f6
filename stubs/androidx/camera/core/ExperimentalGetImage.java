// Stand-in for androidx.camera.core ExperimentalGetImage: an opt-in marker, no checks.
package androidx.camera.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalGetImage {
}
