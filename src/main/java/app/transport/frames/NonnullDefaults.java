/*
 * Empty final class, marked so its method parameters default to nonnull.
 */
package app.transport.frames;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class NonnullDefaults {
}
