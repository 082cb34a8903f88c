package com.dornelio.standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Message;

import java.io.IOException;

/**
 * A transport whose frame is a protobuf message carrying the command and the request bytes, described by the
 * paths of its fields ("head.cmd"): where the command, the body, the sender and its token sit, and where a reply
 * puts its error (the value meaning "done" may differ from 0) and the error's text. A frame that carries its
 * request as an extension (no body path) is read with the extensions of the files given, and the reply message
 * goes into the extension of its type. The reply is a frame of the same type with the request's command.
 */
public final class FrameTransport extends Transport {

    private final Message prototype;
    private final String cmd;
    private final String body;
    private String uid;
    private String token;
    private String error;
    private int done;
    private String detail;
    private String clock;
    private long clockUnit = 1;
    private final ExtensionRegistry registry = ExtensionRegistry.newInstance();
    private final java.util.List<FieldDescriptor> extensions = new java.util.ArrayList<>();

    public FrameTransport(BackendServer server, Message prototype, String cmd, String body) {
        super(server);
        this.prototype = prototype;
        this.cmd = cmd;
        this.body = body;
    }

    /** Where the frame names its sender and the sender's access token (either may be null). */
    public FrameTransport sender(String uidPath, String tokenPath) {
        uid = uidPath;
        token = tokenPath;
        return this;
    }

    /** Where a reply puts its error code (done = the value of "no error") and the error's text. */
    public FrameTransport errors(String errorPath, int doneValue, String detailPath) {
        error = errorPath;
        done = doneValue;
        detail = detailPath;
        return this;
    }

    /** Where a reply puts the server's clock (milliseconds since the epoch). */
    public FrameTransport clock(String clockPath) {
        return clock(clockPath, 1);
    }

    /** Where a reply puts the server's clock, in units of the given milliseconds (1000: seconds). */
    public FrameTransport clock(String clockPath, long unitMillis) {
        clock = clockPath;
        clockUnit = unitMillis;
        return this;
    }

    /** The files whose extensions of the frame carry requests and replies. */
    public FrameTransport extensions(FileDescriptor... files) {
        for (FileDescriptor file : files) {
            for (FieldDescriptor ext : file.getExtensions()) {
                extensions.add(ext);
                registry.add(ext, DynamicMessage.getDefaultInstance(ext.getMessageType()));
            }
        }
        return this;
    }

    @Override
    protected Call decode(byte[] request) throws IOException {
        Message f = prototype.getParserForType().parseFrom(request, registry);
        ByteString data = (ByteString) get(f, body);
        for (FieldDescriptor field : f.getAllFields().keySet()) {
            if (body == null && field.isExtension()) {
                data = ((Message) f.getField(field)).toByteString();
            }
        }
        Object sender = get(f, uid);
        Object senderToken = get(f, token);
        return new Call(get(f, cmd), sender == null ? 0 : ((Number) sender).longValue(),
                senderToken == null ? "" : (String) senderToken, data == null ? ByteString.EMPTY : data, f);
    }

    @Override
    protected byte[] encode(Call call, Answer answer) {
        Message.Builder reply = prototype.newBuilderForType();
        set(reply, cmd, call.cmd);
        set(reply, error, answer.done ? done : answer.error);
        set(reply, detail, answer.detail);
        set(reply, clock, System.currentTimeMillis() / clockUnit);
        if (answer.body != null && body != null) {
            set(reply, body, answer.body.toByteString());
        } else if (answer.body != null) {
            reply.setField(extensionOf((Message) answer.body), answer.body);
        }
        return reply.build().toByteArray();
    }

    @Override
    public String toString() {
        return prototype.getDescriptorForType().getFullName();
    }

    private FieldDescriptor extensionOf(Message m) {
        for (FieldDescriptor ext : extensions) {
            if (ext.getMessageType() == m.getDescriptorForType()) {
                return ext;
            }
        }
        throw new IllegalArgumentException("no extension of the frame carries " + m.getDescriptorForType().getFullName());
    }

    /** The value at a path (enums as their numbers), or null for a null path. */
    private static Object get(Message m, String path) {
        if (path == null) {
            return null;
        }
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length - 1; i++) {
            m = (Message) m.getField(field(m.getDescriptorForType(), names[i]));
        }
        Object v = m.getField(field(m.getDescriptorForType(), names[names.length - 1]));
        return v instanceof EnumValueDescriptor ? ((EnumValueDescriptor) v).getNumber() : v;
    }

    private static void set(Message.Builder b, String path, Object value) {
        if (path == null) {
            return;
        }
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length - 1; i++) {
            b = b.getFieldBuilder(field(b.getDescriptorForType(), names[i]));
        }
        FieldDescriptor f = field(b.getDescriptorForType(), names[names.length - 1]);
        if (f.getJavaType() == FieldDescriptor.JavaType.ENUM) {
            EnumValueDescriptor e = f.getEnumType().findValueByNumber((Integer) value);
            if (e == null) {
                throw new IllegalArgumentException(f.getFullName() + " has no value " + value);
            }
            value = e;
        } else if (f.getJavaType() == FieldDescriptor.JavaType.LONG) {
            value = ((Number) value).longValue();
        }
        b.setField(f, value);
    }

    private static FieldDescriptor field(com.google.protobuf.Descriptors.Descriptor type, String name) {
        FieldDescriptor f = type.findFieldByName(name);
        if (f == null) {
            throw new IllegalArgumentException(type.getFullName() + " has no field " + name);
        }
        return f;
    }
}
