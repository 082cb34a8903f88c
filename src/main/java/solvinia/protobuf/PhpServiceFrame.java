/*
 * Defines the PBPHPFrame protocol buffer message, its Cmd enum of command numbers and its Builder,
 * with seven optional fields: uid, cmd, error_code, detail, extensionData, php_server_ts and
 * access_token. Incoming bytes are decoded by the private parsing constructor, which PARSER and
 * every static parseFrom overload reach. Outgoing bytes are produced by writeTo after
 * getSerializedSize has summed and cached the length. The message and its builder each record
 * which fields were set in a bitField0_ mask, and only fields with a set bit are written. The
 * static block at the end builds the file descriptor and reflection table that getDescriptor and
 * internalGetFieldAccessorTable return.
 */
package solvinia.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Outer holder that is never instantiated; its static descriptor, message descriptor and accessor
 * table are filled once by the static block at the end of the file, and nested types read them
 * from there.
 */
public final class PhpServiceFrame {
    private PhpServiceFrame() {}

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Read-only view shared by the immutable PBPHPFrame and its Builder, so callers can read
     * either through one type; each has method reports the field's presence bit, while the paired
     * getter still returns a value (the default or the last value) when the bit is clear.
     */
    public interface PBPHPFrameOrBuilder
            extends GeneratedMessage.
            ExtendableMessageOrBuilder<PBPHPFrame> {

        /**
         * <code>optional sint64 uid = 1;</code>
         */
        boolean hasUid();

        /**
         * <code>optional sint64 uid = 1;</code>
         */
        long getUid();

        /**
         * <code>optional .PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
         */
        boolean hasCmd();

        /**
         * <code>optional .PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
         */
        PBPHPFrame.Cmd getCmd();

        /**
         * <code>optional sint32 error_code = 4;</code>
         */
        boolean hasErrorCode();

        /**
         * <code>optional sint32 error_code = 4;</code>
         */
        int getErrorCode();

        /**
         * <code>optional string detail = 5;</code>
         */
        boolean hasDetail();

        /**
         * <code>optional string detail = 5;</code>
         */
        String getDetail();

        /**
         * <code>optional string detail = 5;</code>
         */
        ByteString getDetailBytes();

        /**
         * <code>optional bytes extensionData = 6;</code>
         */
        boolean hasExtensionData();

        /**
         * <code>optional bytes extensionData = 6;</code>
         */
        ByteString getExtensionData();

        /**
         * <code>optional sint64 php_server_ts = 7;</code>
         */
        boolean hasPhpServerTs();

        /**
         * <code>optional sint64 php_server_ts = 7;</code>
         */
        long getPhpServerTs();

        /**
         * <code>optional string access_token = 20;</code>
         */
        boolean hasAccessToken();

        /**
         * <code>optional string access_token = 20;</code>
         */
        String getAccessToken();

        /**
         * <code>optional string access_token = 20;</code>
         */
        ByteString getAccessTokenBytes();
    }

    /**
     * Protobuf type {@code PBPHPFrame}
     */
    public static final class PBPHPFrame extends
            GeneratedMessage.ExtendableMessage<
                    PBPHPFrame> implements PBPHPFrameOrBuilder {
        /**
         * Used only by Builder.buildPartial: super(builder) takes the builder's extension fields
         * and the unknown fields come from the builder, while the plain field values and presence
         * bits are copied into the new object afterwards by buildPartial itself.
         */
        private PBPHPFrame(GeneratedMessage.ExtendableBuilder<PBPHPFrame, ?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        /**
         * Only for the shared default instance: fields stay at Java defaults here and are given
         * their schema defaults by initFields in the static block; the unknown field set is the
         * library's empty one.
         */
        private PBPHPFrame(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

        /**
         * Shared instance with every presence bit clear; getDefaultInstance and
         * getDefaultInstanceForType return it, clearDetail and similar methods read their defaults
         * from it, and Builder.mergeFrom compares against it by identity to skip a merge that
         * could change nothing.
         */
        private static final PBPHPFrame defaultInstance;
        public static PBPHPFrame getDefaultInstance() {
            return defaultInstance;
        }

        public PBPHPFrame getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Holds fields read from the wire whose numbers this message does not know, plus cmd
         * values that are not Cmd constants; writeTo emits them after all known fields and
         * extensions so they survive a parse and re-encode round trip.
         */
        private final UnknownFieldSet unknownFields;
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parsing constructor behind PARSER: it reads tags until end of input (tag 0) or an
         * end-group tag, storing each known field and setting its presence bit. A field that
         * appears more than once keeps its last value, because each case simply overwrites the
         * stored value.
         */
        private PBPHPFrame(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults must be in place before reading, so fields missing from the input read as
            // their schema defaults (empty string, Cmd_Nil, ByteString.EMPTY) instead of Java's
            // null or zero.
            initFields();
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input is exhausted, which is what the case 0
                    // branch uses to stop the loop.
                    int tag = input.readTag();
                    // Each tag is the field number shifted left three bits ORed with the wire
                    // type: uid is field 1 as a varint, (1 << 3) | 0 = 8; detail is field 5
                    // length-delimited, (5 << 3) | 2 = 42. The default branch is listed first, but
                    // Java only takes it when no case equals the tag.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Tags not matched below, including extension fields, go to
                            // parseUnknownField, which stores them in the extension set or in
                            // unknownFields using the registry; it returns false on an end-group
                            // tag, which ends this message.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            // sint64 uses ZigZag encoding so small negative numbers stay short on
                            // the wire; readSInt64 undoes it, for example wire value 3 becomes -2
                            // and wire value 4 becomes 2.
                            bitField0_ |= 0x00000001;
                            uid_ = input.readSInt64();
                            break;
                        }
                        case 24: {
                            // valueOf returns null for numbers that are not Cmd constants; such a
                            // value, for example 111, is kept as varint field 3 in unknownFields
                            // and the cmd bit stays clear, so hasCmd is false but the value is
                            // still written back out.
                            int rawValue = input.readEnum();
                            Cmd value = Cmd.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(3, rawValue);
                            } else {
                                bitField0_ |= 0x00000002;
                                cmd_ = value;
                            }
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000004;
                            // sint32 is ZigZag encoded like sint64, so a wire value of 1 becomes
                            // error code -1 and a wire value of 2 becomes 1.
                            errorCode_ = input.readSInt32();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000008;
                            // The string is stored as raw bytes; getDetail decodes it lazily, so
                            // invalid UTF-8 in this field does not make parsing fail.
                            detail_ = input.readBytes();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000010;
                            // Stored as the raw bytes read; the message never interprets the
                            // content of this field.
                            extensionData_ = input.readBytes();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000020;
                            // Same ZigZag decoding as uid; the read value replaces any earlier
                            // occurrence of field 7.
                            phpServerTs_ = input.readSInt64();
                            break;
                        }
                        case 162: {
                            bitField0_ |= 0x00000040;
                            // Tag 162 is (20 << 3) | 2, which needs two varint bytes; like detail,
                            // the string is kept as bytes until getAccessToken is called.
                            accessToken_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message is attached to the exception so callers such as
                // Builder.mergeFrom can still keep whatever was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are rewrapped so this constructor only ever throws
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even a partial message attached to an
                // exception has its unknown fields built and its extensions made immutable.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Returns the descriptor stored by the outer static block; referencing PhpServiceFrame
         * here triggers that block if it has not yet run.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PhpServiceFrame.internal_static_PBPHPFrame_descriptor;
        }

        /**
         * Reflection table shared by the message and Builder; ensureFieldAccessorsInitialized
         * binds it to both classes on first use, so later calls just return it.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PhpServiceFrame.internal_static_PBPHPFrame_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PBPHPFrame.class, Builder.class);
        }

        /**
         * Every static parseFrom and parseDelimitedFrom overload and Builder.mergeFrom go through
         * this parser; parsePartialFrom only runs the parsing constructor, while the
         * AbstractParser parse methods also check isInitialized and reject a message whose
         * extensions are uninitialized.
         */
        public static Parser<PBPHPFrame> PARSER =
                new AbstractParser<PBPHPFrame>() {
                    public PBPHPFrame parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new PBPHPFrame(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<PBPHPFrame> getParserForType() {
            // Lets library code that only holds a Message find the same parser the static methods
            // use.
            return PARSER;
        }

        /**
         * Protobuf enum {@code PBPHPFrame.Cmd}
         */
        public enum Cmd
                implements ProtocolMessageEnum {
            /**
             * <code>Cmd_Nil = 0;</code>
             */
            Cmd_Nil(0, 0),
            /**
             * <code>Cmd_PBServeFetchFacilitatorHomePageReq = 100;</code>
             */
            Cmd_PBServeFetchFacilitatorHomePageReq(1, 100),
            /**
             * <code>Cmd_PBServeFetchWaitOrderListReq = 101;</code>
             */
            Cmd_PBServeFetchWaitOrderListReq(2, 101),
            /**
             * <code>Cmd_PBServeFetchServeOrderListReq = 102;</code>
             */
            Cmd_PBServeFetchServeOrderListReq(3, 102),
            /**
             * <code>Cmd_PBServeFetchFinishedOrderListReq = 103;</code>
             */
            Cmd_PBServeFetchFinishedOrderListReq(4, 103),
            /**
             * <code>Cmd_PBServeFetchOrderDetailsReq = 104;</code>
             */
            Cmd_PBServeFetchOrderDetailsReq(5, 104),
            /**
             * <code>Cmd_PBServeFetchProcedureReq = 105;</code>
             */
            Cmd_PBServeFetchProcedureReq(6, 105),
            /**
             * <code>Cmd_PBServeUpdateProcedureReq = 106;</code>
             */
            Cmd_PBServeUpdateProcedureReq(7, 106),
            /**
             * <code>Cmd_PBServeReceiveOrderReq = 107;</code>
             */
            Cmd_PBServeReceiveOrderReq(8, 107),
            /**
             * <code>Cmd_PBServeStopServeReq = 108;</code>
             */
            Cmd_PBServeStopServeReq(9, 108),
            /**
             * <code>Cmd_PBServeFetchServeListReq = 109;</code>
             */
            Cmd_PBServeFetchServeListReq(10, 109),
            /**
             * <code>Cmd_PBServeSaveAppealReq = 110;</code>
             */
            Cmd_PBServeSaveAppealReq(11, 110),
            /**
             * Each constant above passes (index, number): the index is its position in declaration
             * order and the number is what travels on the wire, so the two differ for every
             * constant after Cmd_Nil.
             */
            ;

            /**
             * <code>Cmd_Nil = 0;</code>
             */
            public static final int Cmd_Nil_VALUE = 0;
            /**
             * <code>Cmd_PBServeFetchFacilitatorHomePageReq = 100;</code>
             */
            public static final int Cmd_PBServeFetchFacilitatorHomePageReq_VALUE = 100;
            /**
             * <code>Cmd_PBServeFetchWaitOrderListReq = 101;</code>
             */
            public static final int Cmd_PBServeFetchWaitOrderListReq_VALUE = 101;
            /**
             * <code>Cmd_PBServeFetchServeOrderListReq = 102;</code>
             */
            public static final int Cmd_PBServeFetchServeOrderListReq_VALUE = 102;
            /**
             * <code>Cmd_PBServeFetchFinishedOrderListReq = 103;</code>
             */
            public static final int Cmd_PBServeFetchFinishedOrderListReq_VALUE = 103;
            /**
             * <code>Cmd_PBServeFetchOrderDetailsReq = 104;</code>
             */
            public static final int Cmd_PBServeFetchOrderDetailsReq_VALUE = 104;
            /**
             * <code>Cmd_PBServeFetchProcedureReq = 105;</code>
             */
            public static final int Cmd_PBServeFetchProcedureReq_VALUE = 105;
            /**
             * <code>Cmd_PBServeUpdateProcedureReq = 106;</code>
             */
            public static final int Cmd_PBServeUpdateProcedureReq_VALUE = 106;
            /**
             * <code>Cmd_PBServeReceiveOrderReq = 107;</code>
             */
            public static final int Cmd_PBServeReceiveOrderReq_VALUE = 107;
            /**
             * <code>Cmd_PBServeStopServeReq = 108;</code>
             */
            public static final int Cmd_PBServeStopServeReq_VALUE = 108;
            /**
             * <code>Cmd_PBServeFetchServeListReq = 109;</code>
             */
            public static final int Cmd_PBServeFetchServeListReq_VALUE = 109;
            /**
             * <code>Cmd_PBServeSaveAppealReq = 110;</code>
             */
            public static final int Cmd_PBServeSaveAppealReq_VALUE = 110;


            /**
             * Returns the wire number, not the declaration index;
             * Cmd_PBServeFetchFacilitatorHomePageReq has index 1 but number 100, and writeTo and
             * getSerializedSize both use this number.
             */
            public final int getNumber() { return value; }

            /**
             * Maps a wire number back to a constant: 0 and 100 to 110 match, while negatives, 1 to
             * 99 and anything above 110 give null, which the parsing constructor relies on to
             * route unknown values into unknownFields.
             */
            public static Cmd valueOf(int value) {
                switch (value) {
                    case 0: return Cmd_Nil;
                    case 100: return Cmd_PBServeFetchFacilitatorHomePageReq;
                    case 101: return Cmd_PBServeFetchWaitOrderListReq;
                    case 102: return Cmd_PBServeFetchServeOrderListReq;
                    case 103: return Cmd_PBServeFetchFinishedOrderListReq;
                    case 104: return Cmd_PBServeFetchOrderDetailsReq;
                    case 105: return Cmd_PBServeFetchProcedureReq;
                    case 106: return Cmd_PBServeUpdateProcedureReq;
                    case 107: return Cmd_PBServeReceiveOrderReq;
                    case 108: return Cmd_PBServeStopServeReq;
                    case 109: return Cmd_PBServeFetchServeListReq;
                    case 110: return Cmd_PBServeSaveAppealReq;
                    // Returning null rather than throwing lets callers decide what to do with an
                    // unknown number.
                    default: return null;
                }
            }

            /**
             * Library-facing lookup from number to constant; it delegates to valueOf, so it yields
             * null for exactly the same unknown numbers.
             */
            public static Internal.EnumLiteMap<Cmd>
            internalGetValueMap() {
                return internalValueMap;
            }
            private static Internal.EnumLiteMap<Cmd>
                    internalValueMap =
                    new Internal.EnumLiteMap<Cmd>() {
                        public Cmd findValueByNumber(int number) {
                            return Cmd.valueOf(number);
                        }
                    };

            /**
             * Looks up the descriptor by index, the declaration position, which relies on the
             * descriptor listing values in the same order as the constants here.
             */
            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(index);
            }
            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }
            /**
             * The Cmd descriptor is the first enum type nested in PBPHPFrame's descriptor;
             * getValueDescriptor and valueOf(descriptor) both go through it.
             */
            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                return PBPHPFrame.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * Cached result of values(), in declaration order, so the index lookup below does not
             * copy the array on every call.
             */
            private static final Cmd[] VALUES = values();

            /**
             * Rejects descriptors belonging to another enum type with IllegalArgumentException,
             * then uses the descriptor's index; for example index 9 gives Cmd_PBServeStopServeReq,
             * whose number is 108.
             */
            public static Cmd valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }

            /**
             * Declaration position, used only to match constants with entries in the enum
             * descriptor.
             */
            private final int index;
            /**
             * Wire number returned by getNumber and used when encoding.
             */
            private final int value;

            private Cmd(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }

        /**
         * Presence mask for the message: bit 0x01 uid, 0x02 cmd, 0x04 error_code, 0x08 detail,
         * 0x10 extensionData, 0x20 php_server_ts, 0x40 access_token. A set bit is written even
         * when its value equals the default, and a clear bit is never written.
         */
        private int bitField0_;
        /**
         * Field number constants match the numbers used in tags, writeTo and getSerializedSize;
         * changing one without the others breaks wire compatibility.
         */
        public static final int UID_FIELD_NUMBER = 1;
        private long uid_;
        /**
         * <code>optional sint64 uid = 1;</code>
         */
        public boolean hasUid() {
            // True only if uid was present in the parsed input or set on the builder; getUid
            // returns 0 when this is false.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional sint64 uid = 1;</code>
         */
        public long getUid() {
            return uid_;
        }

        public static final int CMD_FIELD_NUMBER = 3;
        /**
         * Never null in a built message: initFields sets Cmd_Nil, the parser only stores non-null
         * constants, and Builder.setCmd rejects null, which matters because writeTo calls
         * cmd_.getNumber().
         */
        private Cmd cmd_;
        /**
         * <code>optional .PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
         */
        public boolean hasCmd() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional .PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
         */
        public Cmd getCmd() {
            return cmd_;
        }

        public static final int ERROR_CODE_FIELD_NUMBER = 4;
        private int errorCode_;
        /**
         * <code>optional sint32 error_code = 4;</code>
         */
        public boolean hasErrorCode() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional sint32 error_code = 4;</code>
         */
        public int getErrorCode() {
            return errorCode_;
        }

        public static final int DETAIL_FIELD_NUMBER = 5;
        /**
         * Holds either a String or a ByteString; each getter converts to the form it returns and
         * may store that form back, so repeated calls avoid converting again.
         */
        private Object detail_;
        /**
         * <code>optional string detail = 5;</code>
         */
        public boolean hasDetail() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional string detail = 5;</code>
         */
        public String getDetail() {
            // Read once into a local because the field may be replaced by another form below.
            Object ref = detail_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                // Decoding replaces invalid UTF-8 sequences with replacement characters, so the
                // returned String can differ from the bytes on the wire.
                String s = bs.toStringUtf8();
                // The decoded String is cached only for valid UTF-8; otherwise the raw bytes stay
                // stored so writeTo still emits the original bytes, and each later call decodes
                // them again.
                if (bs.isValidUtf8()) {
                    detail_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string detail = 5;</code>
         */
        public ByteString
        getDetailBytes() {
            // Encodes a String value to UTF-8 once and stores the bytes, so getSerializedSize and
            // writeTo, which both call this, reuse the same ByteString.
            Object ref = detail_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                detail_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int EXTENSIONDATA_FIELD_NUMBER = 6;
        /**
         * Opaque bytes with no String form, so unlike detail it needs no conversion in its getter.
         */
        private ByteString extensionData_;
        /**
         * <code>optional bytes extensionData = 6;</code>
         */
        public boolean hasExtensionData() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional bytes extensionData = 6;</code>
         */
        public ByteString getExtensionData() {
            return extensionData_;
        }

        public static final int PHP_SERVER_TS_FIELD_NUMBER = 7;
        private long phpServerTs_;
        /**
         * <code>optional sint64 php_server_ts = 7;</code>
         */
        public boolean hasPhpServerTs() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>optional sint64 php_server_ts = 7;</code>
         */
        public long getPhpServerTs() {
            return phpServerTs_;
        }

        public static final int ACCESS_TOKEN_FIELD_NUMBER = 20;
        /**
         * Same String-or-ByteString storage as detail_, with the same conversion and caching rules
         * in its two getters.
         */
        private Object accessToken_;
        /**
         * <code>optional string access_token = 20;</code>
         */
        public boolean hasAccessToken() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional string access_token = 20;</code>
         */
        public String getAccessToken() {
            Object ref = accessToken_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                // Invalid UTF-8 is decoded with replacement characters; as with detail, only a
                // valid decoding is cached in place of the bytes.
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    accessToken_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string access_token = 20;</code>
         */
        public ByteString
        getAccessTokenBytes() {
            // Encodes a String value once and keeps the bytes for later size and write calls.
            Object ref = accessToken_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                accessToken_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Sets the schema default for every field without touching presence bits, so after it runs
         * every has method still reports false; both the default instance and the parsing
         * constructor call it before anything else.
         */
        private void initFields() {
            uid_ = 0L;
            cmd_ = Cmd.Cmd_Nil;
            errorCode_ = 0;
            detail_ = "";
            extensionData_ = ByteString.EMPTY;
            phpServerTs_ = 0L;
            accessToken_ = "";
        }
        /**
         * Cached answer of isInitialized: -1 not yet computed, 0 false, 1 true; caching holds
         * because a built message does not change.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // This message declares no required fields of its own, so only its extensions can make
            // it uninitialized.
            if (!extensionsAreInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the message in protobuf binary form: known fields in ascending field-number
         * order, then extensions, then unknown fields.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Result is ignored here; the call only makes sure the size is computed and cached in
            // memoizedSerializedSize before any bytes are written.
            getSerializedSize();
            // Walks the set extensions in ascending number order as the writeUntil call below asks
            // for them.
            GeneratedMessage.ExtendableMessage<PBPHPFrame>.ExtensionWriter
                    extensionWriter = newExtensionWriter();
            // Each field is written only if its presence bit is set, so a field left unset costs
            // no bytes at all.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeSInt64(1, uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // The wire carries the enum number, for example 104 for
                // Cmd_PBServeFetchOrderDetailsReq, not the Java ordinal.
                output.writeEnum(3, cmd_.getNumber());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeSInt32(4, errorCode_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // Uses the byte form, encoding and caching a String value first if needed, so the
                // bytes match those measured by getSerializedSize.
                output.writeBytes(5, getDetailBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(6, extensionData_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeSInt64(7, phpServerTs_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(20, getAccessTokenBytes());
            }
            // 536870912 is 2^29, one past the largest legal field number, so every extension is
            // written here, after all regular fields.
            extensionWriter.writeUntil(536870912, output);
            // Unknown fields, including cmd values that were not Cmd constants, go last, so such a
            // cmd value ends up after field 20 rather than in its numeric position.
            getUnknownFields().writeTo(output);
        }

        /**
         * -1 means the size has not been computed yet; a real size is never negative, so the
         * sentinel cannot clash with one.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Sums tag plus value size of every present field, then extensions and unknown fields, and
         * caches the total. Example: uid = -1 ZigZag-encodes to 1, so it costs one tag byte plus
         * one value byte, 2 bytes in all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeSInt64Size(1, uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeEnumSize(3, cmd_.getNumber());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeSInt32Size(4, errorCode_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // Length counts UTF-8 bytes, not chars: detail "é" costs one tag byte, one length
                // byte and two data bytes, 4 in total.
                size += CodedOutputStream
                        .computeBytesSize(5, getDetailBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(6, extensionData_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeSInt64Size(7, phpServerTs_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                // The tag for field 20 takes two bytes, so even an empty access_token that is
                // marked present costs three bytes: two tag bytes and one length byte.
                size += CodedOutputStream
                        .computeBytesSize(20, getAccessTokenBytes());
            }
            // Extensions and unknown fields are counted as well so the total matches exactly what
            // writeTo emits.
            size += extensionsSerializedSize();
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;
        /**
         * Java serialization is handed to the superclass's replacement object rather than writing
         * this class's fields directly.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each parseFrom overload delegates to PARSER and throws on malformed data or on a message
         * whose extensions are uninitialized; the overloads without a registry treat every
         * extension field as unknown.
         */
        public static PBPHPFrame parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static PBPHPFrame parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static PBPHPFrame parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static PBPHPFrame parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static PBPHPFrame parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static PBPHPFrame parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes, so several frames can
         * share one stream; it returns null when the stream is already at its end.
         */
        public static PBPHPFrame parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static PBPHPFrame parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until the stream ends or reaches an end-group tag, so any limit meant to bound a
         * single frame has to be set on the stream by the caller.
         */
        public static PBPHPFrame parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static PBPHPFrame parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with every field at its default and no presence bit set.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Builder seeded by merging the prototype, so only the prototype's set fields, its
         * extensions and its unknown fields are carried over.
         */
        public static Builder newBuilder(PBPHPFrame prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        /**
         * Builder holding a copy of this message's set fields; changes to the builder never affect
         * this message.
         */
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Builder tied to a parent so that its onChanged calls reach the parent; the library uses
         * this when the message is edited as part of a larger builder.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code PBPHPFrame}
         */
        public static final class Builder extends
                GeneratedMessage.ExtendableBuilder<
                        PBPHPFrame, Builder> implements PBPHPFrameOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return PhpServiceFrame.internal_static_PBPHPFrame_descriptor;
            }

            /**
             * Binds the same shared accessor table as the message class does, so reflective reads
             * and writes work on both.
             */
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PhpServiceFrame.internal_static_PBPHPFrame_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                PBPHPFrame.class, PBPHPFrame.Builder.class);
            }

            /**
             * Builders start with field defaults from their initializers and all presence bits
             * clear.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (PBPHPFrame.alwaysUseFieldBuilders) {
                }
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field to its default and clears its bit; super.clear() removes
             * extensions and unknown fields, so the builder ends up equal to a fresh one.
             */
            public Builder clear() {
                super.clear();
                uid_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                cmd_ = Cmd.Cmd_Nil;
                bitField0_ = (bitField0_ & ~0x00000002);
                errorCode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                detail_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                extensionData_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000010);
                phpServerTs_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000020);
                accessToken_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }

            /**
             * Copies through a partial build, so it works even when extensions are uninitialized;
             * the copy is a new builder with no parent.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return PhpServiceFrame.internal_static_PBPHPFrame_descriptor;
            }

            public PBPHPFrame getDefaultInstanceForType() {
                return PBPHPFrame.getDefaultInstance();
            }

            /**
             * Same as buildPartial but throws when isInitialized is false, which for this message
             * can only come from its extensions.
             */
            public PBPHPFrame build() {
                PBPHPFrame result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value whether set or not, but only the bits that are set, so an unset
             * field carries its current builder value while its has method reports false. For
             * example, after setUid(5) then clearUid(), the result has uid 0 and hasUid false.
             */
            public PBPHPFrame buildPartial() {
                PBPHPFrame result = new PBPHPFrame(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.uid_ = uid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.cmd_ = cmd_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.errorCode_ = errorCode_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.detail_ = detail_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.extensionData_ = extensionData_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.phpServerTs_ = phpServerTs_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.accessToken_ = accessToken_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * Fast path for PBPHPFrame; any other message type goes to the superclass's reflective
             * merge, which accepts only messages with the same descriptor.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof PBPHPFrame) {
                    return mergeFrom((PBPHPFrame)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies only fields set in other and leaves the rest untouched; for example, merging
             * a frame that sets just error_code 5 changes errorCode and its bit but keeps this
             * builder's uid and cmd.
             */
            public Builder mergeFrom(PBPHPFrame other) {
                // The default instance has nothing set, so the identity check skips the whole
                // merge.
                if (other == PBPHPFrame.getDefaultInstance()) return this;
                if (other.hasUid()) {
                    setUid(other.getUid());
                }
                if (other.hasCmd()) {
                    setCmd(other.getCmd());
                }
                if (other.hasErrorCode()) {
                    setErrorCode(other.getErrorCode());
                }
                if (other.hasDetail()) {
                    // Copies the stored String-or-ByteString object directly, so merging does not
                    // force a UTF-8 conversion of detail.
                    bitField0_ |= 0x00000008;
                    detail_ = other.detail_;
                    onChanged();
                }
                if (other.hasExtensionData()) {
                    setExtensionData(other.getExtensionData());
                }
                if (other.hasPhpServerTs()) {
                    setPhpServerTs(other.getPhpServerTs());
                }
                if (other.hasAccessToken()) {
                    bitField0_ |= 0x00000040;
                    // Same direct copy as detail, avoiding a decode or encode of the token during
                    // the merge.
                    accessToken_ = other.accessToken_;
                    onChanged();
                }
                // Extensions and unknown fields from other are merged last, after all regular
                // fields.
                this.mergeExtensionFields(other);
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Mirrors the message's check: with no required fields, only extensions decide the
             * answer.
             */
            public final boolean isInitialized() {
                return extensionsAreInitialized();
            }

            /**
             * Parses a whole message from the stream and merges it in; on a parse error, the part
             * read so far is still merged in the finally block before the exception propagates, so
             * a failed call can leave the builder partly updated.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                PBPHPFrame parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PBPHPFrame) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Same bit layout as the message's bitField0_; buildPartial copies only the bits that
             * are set.
             */
            private int bitField0_;

            private long uid_ ;
            /**
             * <code>optional sint64 uid = 1;</code>
             */
            public boolean hasUid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>optional sint64 uid = 1;</code>
             */
            public long getUid() {
                return uid_;
            }
            /**
             * <code>optional sint64 uid = 1;</code>
             */
            public Builder setUid(long value) {
                // Sets the presence bit along with the value, so even setUid(0) makes the field
                // present and it is written.
                bitField0_ |= 0x00000001;
                uid_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional sint64 uid = 1;</code>
             */
            public Builder clearUid() {
                // Clears the bit and restores the default, so the field is left out of the next
                // build's output.
                bitField0_ = (bitField0_ & ~0x00000001);
                uid_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Starts at the schema default Cmd_Nil so getCmd never returns null even before
             * setCmd.
             */
            private Cmd cmd_ = Cmd.Cmd_Nil;
            /**
             * <code>optional .PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
             */
            public boolean hasCmd() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional .PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
             */
            public Cmd getCmd() {
                return cmd_;
            }
            /**
             * <code>optional .PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
             */
            public Builder setCmd(Cmd value) {
                // Null is rejected because writeTo and getSerializedSize call getNumber on this
                // value.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                cmd_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional .PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
             */
            public Builder clearCmd() {
                // Restores Cmd_Nil and clears the bit, so a built message reports hasCmd false.
                bitField0_ = (bitField0_ & ~0x00000002);
                cmd_ = Cmd.Cmd_Nil;
                onChanged();
                return this;
            }

            private int errorCode_ ;
            /**
             * <code>optional sint32 error_code = 4;</code>
             */
            public boolean hasErrorCode() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional sint32 error_code = 4;</code>
             */
            public int getErrorCode() {
                return errorCode_;
            }
            /**
             * <code>optional sint32 error_code = 4;</code>
             */
            public Builder setErrorCode(int value) {
                // The value is stored as given; ZigZag encoding happens only when the message is
                // written.
                bitField0_ |= 0x00000004;
                errorCode_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional sint32 error_code = 4;</code>
             */
            public Builder clearErrorCode() {
                bitField0_ = (bitField0_ & ~0x00000004);
                errorCode_ = 0;
                onChanged();
                return this;
            }

            /**
             * Same String-or-ByteString storage as the message's detail_, starting as the empty
             * string.
             */
            private Object detail_ = "";
            /**
             * <code>optional string detail = 5;</code>
             */
            public boolean hasDetail() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>optional string detail = 5;</code>
             */
            public String getDetail() {
                // Unlike the message's getter, this caches the decoded String whether or not the
                // bytes were valid UTF-8, so a later getDetailBytes re-encodes that String rather
                // than returning the original bytes.
                Object ref = detail_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    detail_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string detail = 5;</code>
             */
            public ByteString
            getDetailBytes() {
                // Encodes a String once and keeps the bytes so repeated calls share them.
                Object ref = detail_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    detail_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string detail = 5;</code>
             */
            public Builder setDetail(
                    String value) {
                // Null is rejected so the stored value is always a String or a ByteString, which
                // the getters' casts depend on.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                detail_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string detail = 5;</code>
             */
            public Builder clearDetail() {
                bitField0_ = (bitField0_ & ~0x00000008);
                // Takes the default from the default instance, which is the empty string set by
                // initFields.
                detail_ = getDefaultInstance().getDetail();
                onChanged();
                return this;
            }
            /**
             * <code>optional string detail = 5;</code>
             */
            public Builder setDetailBytes(
                    ByteString value) {
                // Stores the bytes as given without checking UTF-8 validity; any decoding happens
                // later in getDetail.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                detail_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts empty; the presence bit, not the content, decides whether the field is
             * written.
             */
            private ByteString extensionData_ = ByteString.EMPTY;
            /**
             * <code>optional bytes extensionData = 6;</code>
             */
            public boolean hasExtensionData() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * <code>optional bytes extensionData = 6;</code>
             */
            public ByteString getExtensionData() {
                return extensionData_;
            }
            /**
             * <code>optional bytes extensionData = 6;</code>
             */
            public Builder setExtensionData(ByteString value) {
                // Null is rejected so writeTo and getSerializedSize always receive a ByteString.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                extensionData_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional bytes extensionData = 6;</code>
             */
            public Builder clearExtensionData() {
                bitField0_ = (bitField0_ & ~0x00000010);
                // Restores the default instance's value, ByteString.EMPTY, and clears the bit.
                extensionData_ = getDefaultInstance().getExtensionData();
                onChanged();
                return this;
            }

            private long phpServerTs_ ;
            /**
             * <code>optional sint64 php_server_ts = 7;</code>
             */
            public boolean hasPhpServerTs() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            /**
             * <code>optional sint64 php_server_ts = 7;</code>
             */
            public long getPhpServerTs() {
                return phpServerTs_;
            }
            /**
             * <code>optional sint64 php_server_ts = 7;</code>
             */
            public Builder setPhpServerTs(long value) {
                // Like setUid, this marks the field present even for 0.
                bitField0_ |= 0x00000020;
                phpServerTs_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional sint64 php_server_ts = 7;</code>
             */
            public Builder clearPhpServerTs() {
                bitField0_ = (bitField0_ & ~0x00000020);
                phpServerTs_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Same storage rules as the builder's detail_: String or ByteString, starting as the
             * empty string.
             */
            private Object accessToken_ = "";
            /**
             * <code>optional string access_token = 20;</code>
             */
            public boolean hasAccessToken() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            /**
             * <code>optional string access_token = 20;</code>
             */
            public String getAccessToken() {
                // Decodes and caches the String regardless of UTF-8 validity, as the builder's
                // getDetail does.
                Object ref = accessToken_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref)
                            .toStringUtf8();
                    accessToken_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string access_token = 20;</code>
             */
            public ByteString
            getAccessTokenBytes() {
                // Encodes a String once and stores the bytes for reuse.
                Object ref = accessToken_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    accessToken_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string access_token = 20;</code>
             */
            public Builder setAccessToken(
                    String value) {
                // Null is rejected so the getters' String or ByteString casts always hold.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                accessToken_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string access_token = 20;</code>
             */
            public Builder clearAccessToken() {
                bitField0_ = (bitField0_ & ~0x00000040);
                // Restores the default instance's empty string and clears the bit.
                accessToken_ = getDefaultInstance().getAccessToken();
                onChanged();
                return this;
            }
            /**
             * <code>optional string access_token = 20;</code>
             */
            public Builder setAccessTokenBytes(
                    ByteString value) {
                // Stores the bytes unchecked; getAccessToken decodes them later.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                accessToken_ = value;
                onChanged();
                return this;
            }

        }

        static {
            // Runs once when PBPHPFrame loads: it creates the shared default instance and then
            // gives it its field defaults, leaving every presence bit clear.
            defaultInstance = new PBPHPFrame(true);
            defaultInstance.initFields();
        }

    }

    /**
     * Set once by the assigner in the static block below; PBPHPFrame and its Builder read these
     * through their getDescriptor and accessor-table methods.
     */
    private static Descriptors.Descriptor
            internal_static_PBPHPFrame_descriptor;
    private static
    GeneratedMessage.FieldAccessorTable
            internal_static_PBPHPFrame_fieldAccessorTable;

    /**
     * File-level descriptor, available once the static block below has finished.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized schema for the file, passed unchanged to the library below; field numbers,
        // enum numbers and accessor names used in this class must stay consistent with it.
        String[] descriptorData = {
                "\n\016phpframe.proto\"\321\004\n\nPBPHPFrame\022\013\n\003uid\030\001" +
                        " \001(\022\022%\n\003cmd\030\003 \001(\0162\017.PBPHPFrame.Cmd:\007Cm" +
                        "d_Nil\022\022\n\nerror_code\030\004 \001(\021\022\016\n\006detail\030\005 \001" +
                        "(\t\022\025\n\rextensionData\030\006 \001(\f\022\025\n\rphp_serve" +
                        "r_ts\030\007 \001(\022\022\024\n\faccess_token\030\024 \001(\t\"\234\003\n\003Cm" +
                        "d\022\013\n\007Cmd_Nil\020\000\022*\n&Cmd_PBServeFetchFacili" +
                        "tatorHomePageReq\020d\022$\n Cmd_PBServeFetchW" +
                        "aitOrderListReq\020e\022%\n!Cmd_PBServeFetchSe" +
                        "rveOrderListReq\020f\022(\n$Cmd_PBServeFetchFin" +
                        "ishedOrderListReq\020g\022#\n\037Cmd_PBServeFetch" +
                        "OrderDetailsReq\020h\022 \n\034Cmd_PBServeFetchPr" +
                        "ocedureReq\020i\022!\n\035Cmd_PBServeUpdateProced" +
                        "ureReq\020j\022\036\n\032Cmd_PBServeReceiveOrderReq\020" +
                        "k\022\033\n\027Cmd_PBServeStopServeReq\020l\022 \n\034Cmd_PB" +
                        "ServeFetchServeListReq\020m\022\034\n\030Cmd_PBServe" +
                        "SaveAppealReq\020n*\010\010d\020\200\200\200\200\002B!\n\016huhoo.p" +
                        "rotobufB\017PhpServiceFrame",
        };
        // Callback the library runs once the FileDescriptor is built; it stores the descriptor and
        // derives the message descriptor and the accessor table from it.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // PBPHPFrame is the first message type in this file's descriptor, which is
                        // why index 0 is used.
                        internal_static_PBPHPFrame_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // Names correspond, in descriptor field order, to the accessor methods
                        // found by reflection, for example "PhpServerTs" to getPhpServerTs,
                        // setPhpServerTs and hasPhpServerTs; renaming either side breaks
                        // reflective access.
                        internal_static_PBPHPFrame_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_PBPHPFrame_descriptor,
                                new String[] {
                                        "Uid", "Cmd", "ErrorCode", "Detail", "ExtensionData",
                                        "PhpServerTs", "AccessToken",
                                });
                        // Returning null tells the library it does not need to re-parse the
                        // descriptor with an extension registry.
                        return null;
                    }
                };
        // Builds and links the FileDescriptor from the serialized data with no dependency files,
        // then calls the assigner to fill the static fields.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
    }
}
