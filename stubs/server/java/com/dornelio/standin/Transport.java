package com.dornelio.standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A framed transport of the app: decodes a request body as the app encodes it, runs the handler registered for
 * its command and encodes the handler's answer in the same frame. A command without a handler answers 501.
 */
public abstract class Transport implements HttpHandler {

    /** One decoded request: its command (a number for enum commands), sender, token, body and whole frame. */
    public static final class Call {
        public final Object cmd;
        public final long uid;
        public final String token;
        public final ByteString body;
        public final Object frame;

        public Call(Object cmd, long uid, String token, ByteString body, Object frame) {
            this.cmd = key(cmd);
            this.uid = uid;
            this.token = token;
            this.body = body;
            this.frame = frame;
        }
    }

    /**
     * What a handler answers: done with a reply message (or null), or an error: the code as the frame writes it
     * (an error field whose "done" value is 1 may have 0 as its error) and a detail text.
     */
    public static final class Answer {
        public final boolean done;
        public final int error;
        public final String detail;
        public final MessageLite body;

        private Answer(boolean done, int error, String detail, MessageLite body) {
            this.done = done;
            this.error = error;
            this.detail = detail;
            this.body = body;
        }

        public static Answer ok(MessageLite body) {
            return new Answer(true, 0, "", body);
        }

        public static Answer error(int code, String detail) {
            return new Answer(false, code, detail, null);
        }

        /** An error whose reply still carries a body (e.g. the reason in the reply's own error message). */
        public static Answer error(int code, String detail, MessageLite body) {
            return new Answer(false, code, detail, body);
        }
    }

    public interface Command {
        Answer run(Call call) throws Exception;
    }

    protected final BackendServer server;
    private final Map<Object, Command> commands = new ConcurrentHashMap<>();

    protected Transport(BackendServer server) {
        this.server = server;
    }

    /** Registers the handler of a command (an enum value of the frame's command type, or its number). */
    public Transport on(Object cmd, Command handler) {
        commands.put(key(cmd), handler);
        return this;
    }

    protected abstract Call decode(byte[] request) throws IOException;

    protected abstract byte[] encode(Call call, Answer answer);

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Call call = decode(BackendServer.body(ex));
        Command handler = commands.get(call.cmd);
        if (handler == null) {
            BackendServer.reply(ex, 501, "text/plain", (this + ": no handler for command " + call.cmd).getBytes());
            return;
        }
        Answer answer;
        try {
            answer = handler.run(call);
        } catch (Exception e) {
            throw new IOException("command " + call.cmd, e);
        }
        BackendServer.reply(ex, 200, "application/octet-stream", encode(call, answer));
    }

    private static Object key(Object cmd) {
        return cmd instanceof Internal.EnumLite ? (Object) ((Internal.EnumLite) cmd).getNumber() : cmd;
    }
}
