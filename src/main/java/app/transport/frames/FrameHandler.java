/*
 * Implements Handler2, where handle() casts each message to Message2; any other non-null type
 * throws ClassCastException.
 */
package app.transport.frames;

public final class FrameHandler implements Handler2 {
    public FrameHandler(Context2 context, Config config) {

    }

    @Override
    public void handle(Object msg) {
        Message2 message = (Message2) msg;
    }
}
