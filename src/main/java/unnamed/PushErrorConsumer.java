/*
 * Logs a push event error through the sender's log listener, prefixed with the event type, name
 * and id captured at construction.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

public final class PushErrorConsumer implements Consumer {
    public final PushEventSender target;
    public final String eventType;
    public final String eventName;
    public final String eventId;

    @Override
    public final void accept(Object obj) {
        PushEventSender sender = this.target;
        String type = this.eventType;
        String name = this.eventName;
        String id = this.eventId;
        // Assumes only Throwable values arrive; anything else throws ClassCastException here.
        Throwable error = (Throwable) obj;
        StringBuilder stringBuilder;
        // HTTP failures are formatted by the sender's httpErrorMessage, given the prefix and the
        // exception.
        if (error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            stringBuilder = new StringBuilder();
            stringBuilder.append(sender.httpErrorMessage(String.format("push event (%s, %s, %s) ", new Object[]{type, name, id}), httpException));
            sender.logListener.onMessageLogged(stringBuilder.toString());
            return;
        }
        stringBuilder = new StringBuilder();
        // Other errors get prefix plus message: type a, name b, id c and message timeout log push
        // event (a, b, c) timeout; a null message appends null.
        stringBuilder.append(String.format("push event (%s, %s, %s) ", new Object[]{type, name, id}));
        stringBuilder.append(error.getMessage());
        sender.logListener.onMessageLogged(stringBuilder.toString());
    }

    public PushErrorConsumer(PushEventSender sender, String type, String name, String id) {
        this.target = sender;
        this.eventType = type;
        this.eventName = name;
        this.eventId = id;
    }
}
