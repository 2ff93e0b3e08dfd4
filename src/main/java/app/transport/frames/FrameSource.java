/*
 * Abstract frame source that reports its enabled and ready states and a string tag.
 */
package app.transport.frames;

public abstract class FrameSource {
    public abstract boolean isEnabled();
    public abstract boolean isReady();
    public abstract String getTag();
}
