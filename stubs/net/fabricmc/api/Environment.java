// Stand-in for Fabric Loader's net.fabricmc.api.Environment (a marker; the host loads both sides).
package net.fabricmc.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class as belonging to one side. */
@Retention(RetentionPolicy.CLASS)
public @interface Environment {
    /**
     * Nothing here strips marked classes; Fabric Loader removes them on the other side.
     */
    EnvType value();
}
