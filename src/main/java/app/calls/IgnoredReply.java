package app.calls;

/**
 * A reply object that CommReplyReceiver leaves alone.
 */
public final class IgnoredReply {
}
