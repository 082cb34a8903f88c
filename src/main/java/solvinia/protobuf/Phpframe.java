/*
 * Defines one extendable protocol buffer message, PBPHPFrame, with ten optional fields: five
 * sint64, one sint32, one value of the nested Cmd enum, two strings and one bytes field. It also
 * defines the message's builder, its parser and the static descriptor wiring. The private stream
 * constructor behind PARSER turns bytes into a message and records each field it meets as one bit
 * in bitField0_. writeTo and getSerializedSize later emit only fields whose bit is set, then
 * extensions, then unknown fields. The outer static initializer must run before any
 * descriptor-based call, because it fills the descriptor and accessor table those calls read.
 */
package solvinia.protobuf;

/**
 * Outer holder class: it is never instantiated and only carries the message type, the file
 * descriptor and the static code that builds that descriptor.
 */
public final class Phpframe {
  /**
   * The private constructor keeps callers from creating instances, since every member of interest
   * is static.
   */
  private Phpframe() {}
  /**
   * The body is empty, so calling this adds nothing to the registry; callers may still call it
   * uniformly alongside other schema holders.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by the message and its builder, so code can inspect either one through
   * the same has/get pairs. For each optional field, hasX reports whether the field was explicitly
   * set, and getX returns its value, or the default when unset. String fields also expose a
   * ByteString form.
   */
  public interface PBPHPFrameOrBuilder extends
      com.google.protobuf.GeneratedMessage.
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
     * <code>optional sint64 member_id = 2;</code>
     */
    boolean hasMemberId();
    /**
     * <code>optional sint64 member_id = 2;</code>
     */
    long getMemberId();

    /**
     * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
     */
    boolean hasCmd();
    /**
     * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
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
    com.google.protobuf.ByteString
        getDetailBytes();

    /**
     * <code>optional bytes extensionData = 6;</code>
     */
    boolean hasExtensionData();
    /**
     * <code>optional bytes extensionData = 6;</code>
     */
    com.google.protobuf.ByteString getExtensionData();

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
    com.google.protobuf.ByteString
        getAccessTokenBytes();

    /**
     * <code>optional sint64 cid = 30;</code>
     */
    boolean hasCid();
    /**
     * <code>optional sint64 cid = 30;</code>
     */
    long getCid();

    /**
     * <code>optional sint64 wid = 31;</code>
     */
    boolean hasWid();
    /**
     * <code>optional sint64 wid = 31;</code>
     */
    long getWid();
  }
  /**
   * Protobuf type {@code solvinia.protobuf.PBPHPFrame}
   */
  public static final class PBPHPFrame extends
      com.google.protobuf.GeneratedMessage.ExtendableMessage<
        PBPHPFrame> implements PBPHPFrameOrBuilder {
    // Use PBPHPFrame.newBuilder() to construct.
    private PBPHPFrame(com.google.protobuf.GeneratedMessage.ExtendableBuilder<PBPHPFrame, ?> builder) {
      // Passing the builder up lets the extendable base class take over the builder's extension
      // fields; regular fields are copied separately afterwards by buildPartial.
      super(builder);
      // Unknown fields gathered in the builder are kept, so tags this schema does not know survive
      // a build and a later writeTo.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only to create the shared default instance: it skips field setup, so initFields must be
     * called right after, as the static block at the end of the class does, or detail_ and
     * accessToken_ would stay null.
     */
    private PBPHPFrame(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    /**
     * Assigned once in this class's static block. Its bit mask is zero, so every has method on it
     * returns false and every getter returns the default from initFields.
     */
    private static final PBPHPFrame defaultInstance;
    public static PBPHPFrame getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Instance form of getDefaultInstance, needed by the library's generic code that only holds a
     * message reference.
     */
    public PBPHPFrame getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields read from the wire that match no known number, plus enum values outside Cmd;
     * writeTo appends them after all known fields.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses one message from the stream until end of input or an end-group tag. Each tag is the
     * field number shifted left by three, ORed with the wire type. Field 1 as a varint gives
     * 1<<3|0 = 8, and field 5 as length-delimited gives 5<<3|2 = 42. That is why the case labels
     * below run 8, 16, 24, 32, 42, 50, 56, 162, 240 and 248.
     */
    private PBPHPFrame(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults must be in place before reading, because only fields present on the wire are
      // overwritten. Without this, getDetail on a message lacking field 5 would dereference null.
      initFields();
      // Collects every tag that no case below handles, so it can be re-emitted on serialization
      // instead of being dropped.
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 once the input is exhausted, which the first case treats as the
          // normal end of the message.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Any tag not listed, including extension fields, is handed to the base class. It
              // stores the field as an extension when the registry knows it, and otherwise as
              // unknown. A false result means an end-group tag was read, which also stops the
              // loop.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Every known case sets its presence bit and then stores the value. If the same field
            // appears twice, the later value overwrites the earlier one. Bits run 0x1 for uid up
            // to 0x200 for wid, one per field in declaration order.
            case 8: {
              bitField0_ |= 0x00000001;
              // sint64 uses zigzag encoding, so small negative numbers stay short on the wire: -1
              // is sent as 1 and 1 as 2, and readSInt64 undoes that mapping.
              uid_ = input.readSInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              memberId_ = input.readSInt64();
              break;
            }
            case 24: {
              // The raw number is read first because Cmd.valueOf returns null for numbers it does
              // not list.
              int rawValue = input.readEnum();
              Cmd value = Cmd.valueOf(rawValue);
              if (value == null) {
                // An unlisted number such as 150 is kept as an unknown varint under field 3 rather
                // than lost. cmd_ stays Cmd_Nil and hasCmd stays false, yet writeTo still re-emits
                // the original number through the unknown fields.
                unknownFields.mergeVarintField(3, rawValue);
              } else {
                bitField0_ |= 0x00000004;
                cmd_ = value;
              }
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              errorCode_ = input.readSInt32();
              break;
            }
            // Tag 42 is field 5 with wire type 2. The raw bytes are stored as they are, and
            // getDetail decodes them to a String only when asked.
            case 42: {
              bitField0_ |= 0x00000010;
              detail_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              // Tag 50 is field 6, length-delimited; the bytes are kept as read, without any text
              // decoding.
              extensionData_ = input.readBytes();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              phpServerTs_ = input.readSInt64();
              break;
            }
            // Tag 162 is field 20 with wire type 2 (20<<3|2), which needs two bytes on the wire.
            // Like detail_, the token stays as bytes until getAccessToken decodes it.
            case 162: {
              bitField0_ |= 0x00000080;
              accessToken_ = input.readBytes();
              break;
            }
            // Tag 240 is field 30 as a zigzag varint (30<<3|0).
            case 240: {
              bitField0_ |= 0x00000100;
              cid_ = input.readSInt64();
              break;
            }
            // Tag 248 is field 31 as a zigzag varint (31<<3|0).
            case 248: {
              bitField0_ |= 0x00000200;
              wid_ = input.readSInt64();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partly filled message is attached to the exception, so a caller such as
        // Builder.mergeFrom can still keep the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Plain I/O failures are rewrapped so every parse error reaches callers as
        // InvalidProtocolBufferException, again carrying the partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // This runs in the finally block, so unknown fields are frozen into this message whether
        // parsing succeeded or failed; the partial message handed out with an exception is
        // therefore complete up to the failure point.
        this.unknownFields = unknownFields.build();
        // Extension values collected during parsing are sealed, so the finished message cannot be
        // changed through them later.
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Returns the message descriptor that the outer class's static initializer assigned; before
      // that initializer completes, this is null.
      return Phpframe.internal_static_solvinia_protobuf_PBPHPFrame_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds reflective field access to the has/get/set methods of this class and Builder on
      // first use. The binding relies on the camel-case name list given in the outer static
      // initializer, which must stay in field order.
      return Phpframe.internal_static_solvinia_protobuf_PBPHPFrame_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PBPHPFrame.class, Builder.class);
    }

    /**
     * All static parseFrom and parseDelimitedFrom methods delegate to this parser, and the
     * builder's stream merge calls it as well.
     */
    public static com.google.protobuf.Parser<PBPHPFrame> PARSER =
        new com.google.protobuf.AbstractParser<PBPHPFrame>() {
      public PBPHPFrame parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Builds through the parsing constructor. parsePartialFrom itself skips the isInitialized
        // check, while the library's full parseFrom applies it afterwards.
        return new PBPHPFrame(input, extensionRegistry);
      }
    };

    @Override
    public com.google.protobuf.Parser<PBPHPFrame> getParserForType() {
      return PARSER;
    }

    /**
     * Presence mask for the ten optional fields. A set bit means the field was present on the wire
     * or copied from a builder, which lets a field set to 0 or "" be told apart from an unset one.
     */
    private int bitField0_;
    /**
     * <code>optional sint64 uid = 1;</code>
     */
    public static final int UID_FIELD_NUMBER = 1;
    private long uid_;
    /**
     * <code>optional sint64 uid = 1;</code>
     */
    public boolean hasUid() {
      // True only when field 1 was set. A uid explicitly set to 0 still returns true here,
      // although getUid gives 0 either way.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional sint64 uid = 1;</code>
     */
    public long getUid() {
      // Returns 0 when unset, since initFields and the default instance start uid_ at 0.
      return uid_;
    }

    /**
     * <code>optional sint64 member_id = 2;</code>
     */
    public static final int MEMBER_ID_FIELD_NUMBER = 2;
    private long memberId_;
    /**
     * <code>optional sint64 member_id = 2;</code>
     */
    public boolean hasMemberId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional sint64 member_id = 2;</code>
     */
    public long getMemberId() {
      return memberId_;
    }

    /**
     * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
     */
    public static final int CMD_FIELD_NUMBER = 3;
    /**
     * Never null on a message: initFields sets Cmd_Nil, and the parser stores only values that
     * Cmd.valueOf recognised.
     */
    private Cmd cmd_;
    /**
     * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
     */
    public boolean hasCmd() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
     */
    public Cmd getCmd() {
      return cmd_;
    }

    /**
     * <code>optional sint32 error_code = 4;</code>
     */
    public static final int ERROR_CODE_FIELD_NUMBER = 4;
    /**
     * sint32 value, zigzag-encoded on the wire the same way as the sint64 fields but limited to
     * the int range.
     */
    private int errorCode_;
    /**
     * <code>optional sint32 error_code = 4;</code>
     */
    public boolean hasErrorCode() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional sint32 error_code = 4;</code>
     */
    public int getErrorCode() {
      return errorCode_;
    }

    /**
     * <code>optional string detail = 5;</code>
     */
    public static final int DETAIL_FIELD_NUMBER = 5;
    /**
     * Holds either a String or a ByteString. Parsing stores bytes, a builder may store either, and
     * the two getters convert lazily and cache the converted form here.
     */
    private Object detail_;
    /**
     * <code>optional string detail = 5;</code>
     */
    public boolean hasDetail() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string detail = 5;</code>
     */
    public String getDetail() {
      // Decodes stored bytes to a String on demand, so a message that is only re-serialized never
      // pays for the decoding.
      Object ref = detail_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String is cached only when the bytes are valid UTF-8. Otherwise the original
        // bytes stay in place, so writeTo re-emits them unchanged, and each later call decodes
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
    public com.google.protobuf.ByteString
        getDetailBytes() {
      // Returns the UTF-8 bytes that writeTo and getSerializedSize need; a stored String is
      // encoded once and the bytes replace it.
      Object ref = detail_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        // Replacing the String with its bytes means a later getDetail must decode again, so
        // caching here trades decode cost for encode cost.
        detail_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * <code>optional bytes extensionData = 6;</code>
     */
    public static final int EXTENSIONDATA_FIELD_NUMBER = 6;
    /**
     * Starts as ByteString.EMPTY via initFields, so getExtensionData never returns null even when
     * field 6 is absent.
     */
    private com.google.protobuf.ByteString extensionData_;
    /**
     * <code>optional bytes extensionData = 6;</code>
     */
    public boolean hasExtensionData() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional bytes extensionData = 6;</code>
     */
    public com.google.protobuf.ByteString getExtensionData() {
      return extensionData_;
    }

    /**
     * <code>optional sint64 php_server_ts = 7;</code>
     */
    public static final int PHP_SERVER_TS_FIELD_NUMBER = 7;
    /**
     * Field 7 is a sint64 with the same zigzag encoding, default 0 and presence bit 0x40 as the
     * other long fields.
     */
    private long phpServerTs_;
    /**
     * <code>optional sint64 php_server_ts = 7;</code>
     */
    public boolean hasPhpServerTs() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional sint64 php_server_ts = 7;</code>
     */
    public long getPhpServerTs() {
      return phpServerTs_;
    }

    /**
     * <code>optional string access_token = 20;</code>
     */
    public static final int ACCESS_TOKEN_FIELD_NUMBER = 20;
    /**
     * Same String-or-ByteString scheme as detail_, with presence bit 0x80 and field number 20.
     */
    private Object accessToken_;
    /**
     * <code>optional string access_token = 20;</code>
     */
    public boolean hasAccessToken() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional string access_token = 20;</code>
     */
    public String getAccessToken() {
      Object ref = accessToken_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        // As with detail, invalid UTF-8 is never cached as a String, so the exact bytes received
        // are what gets written back out.
        if (bs.isValidUtf8()) {
          accessToken_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string access_token = 20;</code>
     */
    public com.google.protobuf.ByteString
        getAccessTokenBytes() {
      Object ref = accessToken_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        // The encoded bytes replace the String, so writeTo and getSerializedSize reuse them
        // without encoding again.
        accessToken_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * <code>optional sint64 cid = 30;</code>
     */
    public static final int CID_FIELD_NUMBER = 30;
    /**
     * Field 30 value; defaults to 0, with presence bit 0x100.
     */
    private long cid_;
    /**
     * <code>optional sint64 cid = 30;</code>
     */
    public boolean hasCid() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional sint64 cid = 30;</code>
     */
    public long getCid() {
      return cid_;
    }

    /**
     * <code>optional sint64 wid = 31;</code>
     */
    public static final int WID_FIELD_NUMBER = 31;
    /**
     * Field 31 value; defaults to 0, with presence bit 0x200.
     */
    private long wid_;
    /**
     * <code>optional sint64 wid = 31;</code>
     */
    public boolean hasWid() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional sint64 wid = 31;</code>
     */
    public long getWid() {
      return wid_;
    }

    /**
     * Sets every field to its default without touching bitField0_. It is called by the parsing
     * constructor before reading and by the static block for the default instance.
     */
    private void initFields() {
      uid_ = 0L;
      memberId_ = 0L;
      cmd_ = Cmd.Cmd_Nil;
      errorCode_ = 0;
      detail_ = "";
      extensionData_ = com.google.protobuf.ByteString.EMPTY;
      phpServerTs_ = 0L;
      accessToken_ = "";
      cid_ = 0L;
      wid_ = 0L;
    }
    /**
     * Cached result of isInitialized: -1 means not yet computed, 0 false and 1 true. The message's
     * fields do not change after construction, so the cache stays valid.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No field in this message is required, so only extension values can make the message
      // uninitialized.
      if (!extensionsAreInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the total size before writing starts, so size-dependent output sees a
      // stored value instead of walking the fields again.
      getSerializedSize();
      // The extension writer emits extensions in number order interleaved with regular fields;
      // here it is flushed once, after field 31.
      com.google.protobuf.GeneratedMessage.ExtendableMessage<PBPHPFrame>.ExtensionWriter extensionWriter =
        newExtensionWriter();
      // Each field is written only when its presence bit is set, in ascending field-number order,
      // so an unset field costs no bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeSInt64(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeSInt64(2, memberId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Enums travel as their wire number, not their declaration index: Cmd_SendServiceReq is
        // written as 102, not 3.
        output.writeEnum(3, cmd_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeSInt32(4, errorCode_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Goes through getDetailBytes rather than detail_, because the stored value may be a
        // String that must be UTF-8 encoded first.
        output.writeBytes(5, getDetailBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, extensionData_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeSInt64(7, phpServerTs_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(20, getAccessTokenBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeSInt64(30, cid_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeSInt64(31, wid_);
      }
      // Writes every remaining extension numbered below 536870912, which is 2^29, one above the
      // largest legal field number 536870911, so all extensions get written.
      extensionWriter.writeUntil(536870912, output);
      // Unknown fields, including unrecognised enum numbers kept by the parser, come last, after
      // all known fields and extensions.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 marks the size as not computed yet; after the first call, every later call returns the
     * cached total.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Each size includes the tag. For uid = 1: one byte for tag 8, plus one byte for the
        // zigzag value 2, gives 2. For uid = -1 the zigzag value is 1, so it is also 2 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(2, memberId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, cmd_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt32Size(4, errorCode_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // The size of a length-delimited field is the tag, plus the varint length prefix, plus the
        // UTF-8 bytes, which is why the encoded bytes are fetched here too.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getDetailBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, extensionData_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(7, phpServerTs_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // Field 20's tag 162 exceeds 127, so its tag alone takes two bytes, unlike the one-byte
        // tags of fields 1 to 7.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(20, getAccessTokenBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(30, cid_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(31, wid_);
      }
      // Extensions and unknown fields are added last, mirroring the order in which writeTo emits
      // them, so the size matches the bytes written.
      size += extensionsSerializedSize();
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization writes whatever this returns; delegating to the superclass keeps the
     * library's replacement form for this message.
     */
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Every parseFrom and parseDelimitedFrom overload forwards to PARSER. The overloads taking an
     * ExtensionRegistryLite allow extension fields to be recognised instead of being kept as
     * unknown.
     */
    public static PBPHPFrame parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PBPHPFrame parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PBPHPFrame parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PBPHPFrame parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PBPHPFrame parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PBPHPFrame parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Delimited parsing first reads a varint length and then exactly that many bytes, so several
     * messages can follow one another on the same stream.
     */
    public static PBPHPFrame parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static PBPHPFrame parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static PBPHPFrame parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PBPHPFrame parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * New builders start with every field at its default and no presence bits set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields set on the prototype, plus its extensions and unknown fields, into a
     * fresh builder.
     */
    public static Builder newBuilder(PBPHPFrame prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Gives an editable copy of this message; changes to the builder never affect this instance.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Used by the library when this message is edited as part of an enclosing builder; the
      // parent is notified through onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code solvinia.protobuf.PBPHPFrame}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.ExtendableBuilder<
          PBPHPFrame, Builder> implements PBPHPFrameOrBuilder {
      /**
       * Same descriptor the message returns; it is null until the outer static initializer has
       * run.
       */
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return Phpframe.internal_static_solvinia_protobuf_PBPHPFrame_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Phpframe.internal_static_solvinia_protobuf_PBPHPFrame_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PBPHPFrame.class, Builder.class);
      }

      private Builder() {
        // Called by both constructors; it is a hook for eagerly creating nested field builders.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // No field of this message is itself a message, so there is nothing to create even when
        // the flag is on.
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * super.clear resets extensions and unknown fields; each field is then restored to its
       * default and its presence bit cleared, leaving the builder equal to a new one.
       */
      public Builder clear() {
        super.clear();
        uid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        memberId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        cmd_ = Cmd.Cmd_Nil;
        bitField0_ = (bitField0_ & ~0x00000004);
        errorCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        detail_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        extensionData_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000020);
        phpServerTs_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        accessToken_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        cid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000100);
        wid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }

      public Builder clone() {
        // Snapshots the current state as a message without the initialization check, then merges
        // it into a new builder; fields set on this builder end up set on the copy.
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return Phpframe.internal_static_solvinia_protobuf_PBPHPFrame_descriptor;
      }

      public PBPHPFrame getDefaultInstanceForType() {
        return PBPHPFrame.getDefaultInstance();
      }

      /**
       * Fails with an uninitialized-message exception only when an extension value is incomplete,
       * since the message has no required fields of its own.
       */
      public PBPHPFrame build() {
        PBPHPFrame result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value across but rebuilds the presence mask bit by bit from the builder's
       * mask. An unset field therefore arrives in the result holding its default and reporting
       * false from its has method.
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
        result.memberId_ = memberId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.cmd_ = cmd_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.errorCode_ = errorCode_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        // The stored object, String or ByteString, is shared rather than converted; both types are
        // immutable, so the message and builder cannot affect each other.
        result.detail_ = detail_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.extensionData_ = extensionData_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.phpServerTs_ = phpServerTs_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.accessToken_ = accessToken_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.cid_ = cid_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.wid_ = wid_;
        result.bitField0_ = to_bitField0_;
        // Tells the base builder a message was produced, so that later edits are reported to a
        // parent builder.
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        // Only a PBPHPFrame takes the direct path; any other message goes to the library's
        // reflection-based merge, which goes by descriptor.
        if (other instanceof PBPHPFrame) {
          return mergeFrom((PBPHPFrame)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(PBPHPFrame other) {
        // Merging the shared default instance changes nothing, because it has no field set, so it
        // returns at once.
        if (other == PBPHPFrame.getDefaultInstance()) return this;
        // Only fields set on the source overwrite this builder; fields the source lacks keep their
        // current values here.
        if (other.hasUid()) {
          setUid(other.getUid());
        }
        if (other.hasMemberId()) {
          setMemberId(other.getMemberId());
        }
        if (other.hasCmd()) {
          setCmd(other.getCmd());
        }
        if (other.hasErrorCode()) {
          setErrorCode(other.getErrorCode());
        }
        if (other.hasDetail()) {
          // Copies the raw stored object instead of calling getDetail, so bytes from the wire are
          // not decoded just to be merged.
          bitField0_ |= 0x00000010;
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
          bitField0_ |= 0x00000080;
          accessToken_ = other.accessToken_;
          onChanged();
        }
        if (other.hasCid()) {
          setCid(other.getCid());
        }
        if (other.hasWid()) {
          setWid(other.getWid());
        }
        // Extensions are merged before unknown fields; the source's unknown fields are combined
        // with this builder's, not substituted for them.
        this.mergeExtensionFields(other);
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        // The message has no required fields, so completeness depends only on extension values.
        if (!extensionsAreInitialized()) {
          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Stays null when parsing fails before any message object is created, in which case
        // nothing is merged.
        PBPHPFrame parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The exception carries the fields read so far; they are kept here so the finally block
          // merges them before the exception reaches the caller.
          parsedMessage = (PBPHPFrame) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            // Runs on success and on parse failure alike, so after an error partway through, the
            // builder still holds every field read before it.
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own presence mask, using the same bit layout as the message; buildPartial
       * translates it into the message's mask.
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
        // Sets the presence bit before storing the value, so hasUid turns true even when the value
        // is 0.
        bitField0_ |= 0x00000001;
        uid_ = value;
        // onChanged informs any parent builder that this builder has been modified.
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 uid = 1;</code>
       */
      public Builder clearUid() {
        // Clearing drops the bit and restores 0, so a build afterwards behaves as if uid had never
        // been set.
        bitField0_ = (bitField0_ & ~0x00000001);
        uid_ = 0L;
        onChanged();
        return this;
      }

      private long memberId_ ;
      /**
       * <code>optional sint64 member_id = 2;</code>
       */
      public boolean hasMemberId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional sint64 member_id = 2;</code>
       */
      public long getMemberId() {
        return memberId_;
      }
      /**
       * <code>optional sint64 member_id = 2;</code>
       */
      public Builder setMemberId(long value) {
        // Setting member_id works like setUid: bit 0x2 goes on, then the value is stored.
        bitField0_ |= 0x00000002;
        memberId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 member_id = 2;</code>
       */
      public Builder clearMemberId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        memberId_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Starts at Cmd_Nil, matching the field's declared default, so getCmd never returns null on
       * a fresh builder.
       */
      private Cmd cmd_ = Cmd.Cmd_Nil;
      /**
       * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
       */
      public boolean hasCmd() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
       */
      public Cmd getCmd() {
        return cmd_;
      }
      /**
       * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
       */
      public Builder setCmd(Cmd value) {
        // Null is rejected because writeTo calls getNumber on a set cmd_; use clearCmd to unset
        // the field instead.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        cmd_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .solvinia.protobuf.PBPHPFrame.Cmd cmd = 3 [default = Cmd_Nil];</code>
       */
      public Builder clearCmd() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Clearing restores Cmd_Nil; hasCmd then returns false, which is how an unset command is
        // told apart from an explicit Cmd_Nil.
        cmd_ = Cmd.Cmd_Nil;
        onChanged();
        return this;
      }

      private int errorCode_ ;
      /**
       * <code>optional sint32 error_code = 4;</code>
       */
      public boolean hasErrorCode() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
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
        // error_code is a sint32, so any int is accepted; negative values stay short on the wire
        // thanks to zigzag encoding.
        bitField0_ |= 0x00000008;
        errorCode_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint32 error_code = 4;</code>
       */
      public Builder clearErrorCode() {
        bitField0_ = (bitField0_ & ~0x00000008);
        errorCode_ = 0;
        onChanged();
        return this;
      }

      /**
       * Like the message field, this holds either a String or a ByteString, depending on which
       * setter or merge filled it.
       */
      private Object detail_ = "";
      /**
       * <code>optional string detail = 5;</code>
       */
      public boolean hasDetail() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string detail = 5;</code>
       */
      public String getDetail() {
        Object ref = detail_;
        // Unlike the message getter, this caches the decoded String even when the bytes are not
        // valid UTF-8, so a later getDetailBytes re-encodes that String instead of returning the
        // original bytes.
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref)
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
      public com.google.protobuf.ByteString
          getDetailBytes() {
        Object ref = detail_;
        // Encodes the stored String once and keeps the bytes, so repeated calls return the same
        // ByteString.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          detail_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string detail = 5;</code>
       */
      public Builder setDetail(
          String value) {
        // A null value throws; the way to unset the field is clearDetail.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        detail_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string detail = 5;</code>
       */
      public Builder clearDetail() {
        bitField0_ = (bitField0_ & ~0x00000010);
        // Resets to the default instance's value, the empty string, while clearing bit 0x10.
        detail_ = getDefaultInstance().getDetail();
        onChanged();
        return this;
      }
      /**
       * <code>optional string detail = 5;</code>
       */
      public Builder setDetailBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes as given without checking UTF-8; decoding happens only when getDetail
        // is called.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        detail_ = value;
        onChanged();
        return this;
      }

      /**
       * Defaults to the empty ByteString, so getExtensionData never returns null on a builder.
       */
      private com.google.protobuf.ByteString extensionData_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes extensionData = 6;</code>
       */
      public boolean hasExtensionData() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional bytes extensionData = 6;</code>
       */
      public com.google.protobuf.ByteString getExtensionData() {
        return extensionData_;
      }
      /**
       * <code>optional bytes extensionData = 6;</code>
       */
      public Builder setExtensionData(com.google.protobuf.ByteString value) {
        // Null is rejected here too; clearExtensionData restores the empty default.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        extensionData_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional bytes extensionData = 6;</code>
       */
      public Builder clearExtensionData() {
        bitField0_ = (bitField0_ & ~0x00000020);
        // The default instance's value is ByteString.EMPTY, so clearing leaves an empty, unset
        // field.
        extensionData_ = getDefaultInstance().getExtensionData();
        onChanged();
        return this;
      }

      private long phpServerTs_ ;
      /**
       * <code>optional sint64 php_server_ts = 7;</code>
       */
      public boolean hasPhpServerTs() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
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
        // Field 7 is set like the other long fields: bit 0x40 goes on, then the value is stored.
        bitField0_ |= 0x00000040;
        phpServerTs_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 php_server_ts = 7;</code>
       */
      public Builder clearPhpServerTs() {
        bitField0_ = (bitField0_ & ~0x00000040);
        phpServerTs_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Same String-or-ByteString holder as detail_, with presence bit 0x80.
       */
      private Object accessToken_ = "";
      /**
       * <code>optional string access_token = 20;</code>
       */
      public boolean hasAccessToken() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional string access_token = 20;</code>
       */
      public String getAccessToken() {
        Object ref = accessToken_;
        // Caches the decoded String even for invalid UTF-8, as the builder's getDetail does.
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref)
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
      public com.google.protobuf.ByteString
          getAccessTokenBytes() {
        Object ref = accessToken_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          accessToken_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string access_token = 20;</code>
       */
      public Builder setAccessToken(
          String value) {
        if (value == null) {
    // Null is rejected; clearAccessToken unsets the field instead.
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        accessToken_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string access_token = 20;</code>
       */
      public Builder clearAccessToken() {
        bitField0_ = (bitField0_ & ~0x00000080);
        // Resets the token to the default instance's empty string and clears its presence bit.
        accessToken_ = getDefaultInstance().getAccessToken();
        onChanged();
        return this;
      }
      /**
       * <code>optional string access_token = 20;</code>
       */
      public Builder setAccessTokenBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    // Bytes are stored unchecked, so the builder can hold a token that is not valid UTF-8 until
    // getAccessToken decodes it.
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        accessToken_ = value;
        onChanged();
        return this;
      }

      private long cid_ ;
      /**
       * <code>optional sint64 cid = 30;</code>
       */
      public boolean hasCid() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional sint64 cid = 30;</code>
       */
      public long getCid() {
        return cid_;
      }
      /**
       * <code>optional sint64 cid = 30;</code>
       */
      public Builder setCid(long value) {
        // Sets bit 0x100 and stores the value; cid is written as field 30 with a one-byte tag,
        // 240.
        bitField0_ |= 0x00000100;
        cid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 cid = 30;</code>
       */
      public Builder clearCid() {
        bitField0_ = (bitField0_ & ~0x00000100);
        cid_ = 0L;
        onChanged();
        return this;
      }

      private long wid_ ;
      /**
       * <code>optional sint64 wid = 31;</code>
       */
      public boolean hasWid() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional sint64 wid = 31;</code>
       */
      public long getWid() {
        return wid_;
      }
      /**
       * <code>optional sint64 wid = 31;</code>
       */
      public Builder setWid(long value) {
        // Sets bit 0x200 and stores the value; wid is written as field 31 with tag 248.
        bitField0_ |= 0x00000200;
        wid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 wid = 31;</code>
       */
      public Builder clearWid() {
        bitField0_ = (bitField0_ & ~0x00000200);
        wid_ = 0L;
        onChanged();
        return this;
      }
    }

    /**
     * Protobuf enum {@code solvinia.protobuf.PBPHPFrame.Cmd}
     */
    public enum Cmd
        implements com.google.protobuf.ProtocolMessageEnum {
      /**
       * <code>Cmd_Nil = 0;</code>
       */
      Cmd_Nil(0, 0),
      /**
       * <code>Cmd_FetchServiceItemsReq = 100;</code>
       */
      Cmd_FetchServiceItemsReq(1, 100),
      /**
       * <code>Cmd_FetchServiceListsReq = 101;</code>
       */
      Cmd_FetchServiceListsReq(2, 101),
      /**
       * <code>Cmd_SendServiceReq = 102;</code>
       */
      Cmd_SendServiceReq(3, 102),
      /**
       * <code>Cmd_FetchStoreProductsReq = 200;</code>
       */
      Cmd_FetchStoreProductsReq(4, 200),
      /**
       * <code>Cmd_FetchStoreOrdersReq = 201;</code>
       */
      Cmd_FetchStoreOrdersReq(5, 201),
      /**
       * <code>Cmd_SendStoreOrderReq = 202;</code>
       */
      Cmd_SendStoreOrderReq(6, 202),
      /**
       * <code>Cmd_FetchShippingAddress = 203;</code>
       */
      Cmd_FetchShippingAddress(7, 203),
      /**
       * <code>Cmd_FetchParkItemsReq = 301;</code>
       */
      Cmd_FetchParkItemsReq(8, 301),
      /**
       * <code>Cmd_BindingParkReq = 302;</code>
       */
      Cmd_BindingParkReq(9, 302),
      /**
       * <code>Cmd_PBFetchNoticeReq = 303;</code>
       */
      Cmd_PBFetchNoticeReq(10, 303),
      /**
       * <code>Cmd_PBFetchCitiesReq = 304;</code>
       */
      Cmd_PBFetchCitiesReq(11, 304),
      /**
       * <code>Cmd_FetchMyCustomParksReq = 305;</code>
       */
      Cmd_FetchMyCustomParksReq(12, 305),
      /**
       * <code>Cmd_ChangeMyParksReq = 306;</code>
       */
      Cmd_ChangeMyParksReq(13, 306),
      /**
       * <code>Cmd_PBFetchProductTagsReq = 400;</code>
       */
      Cmd_PBFetchProductTagsReq(14, 400),
      /**
       * <code>Cmd_PBFetchProductsReq = 401;</code>
       */
      Cmd_PBFetchProductsReq(15, 401),
      /**
       * <code>Cmd_PBFetchProductDetailReq = 402;</code>
       */
      Cmd_PBFetchProductDetailReq(16, 402),
      /**
       * <code>Cmd_PBFetchMyCartReq = 403;</code>
       */
      Cmd_PBFetchMyCartReq(17, 403),
      /**
       * <code>Cmd_PBSendToCartReq = 404;</code>
       */
      Cmd_PBSendToCartReq(18, 404),
      /**
       * <code>Cmd_PBCartPayReq = 405;</code>
       */
      Cmd_PBCartPayReq(19, 405),
      /**
       * <code>Cmd_PBFetchMyOrdersReq = 406;</code>
       */
      Cmd_PBFetchMyOrdersReq(20, 406),
      /**
       * <code>Cmd_PBChangeOrderStatusReq = 407;</code>
       */
      Cmd_PBChangeOrderStatusReq(21, 407),
      /**
       * <code>Cmd_PBSearchProductsReq = 408;</code>
       */
      Cmd_PBSearchProductsReq(22, 408),
      /**
       * <code>Cmd_PBProductsSearchByKeyWordReq = 409;</code>
       */
      Cmd_PBProductsSearchByKeyWordReq(23, 409),
      /**
       * <code>Cmd_CheckUserAuthReq = 500;</code>
       */
      Cmd_CheckUserAuthReq(24, 500),
      /**
       * <code>Cmd_FecthMyParksReq = 501;</code>
       */
      Cmd_FecthMyParksReq(25, 501),
      /**
       * <code>Cmd_ChangeSessionParkReq = 502;</code>
       */
      Cmd_ChangeSessionParkReq(26, 502),
      /**
       * <code>Cmd_FetchSystemOrdersReq = 503;</code>
       */
      Cmd_FetchSystemOrdersReq(27, 503),
      /**
       * <code>Cmd_FetchMyUndeliveredOrdersReq = 504;</code>
       */
      Cmd_FetchMyUndeliveredOrdersReq(28, 504),
      /**
       * <code>Cmd_FetchMyFinishedOrdersReq = 505;</code>
       */
      Cmd_FetchMyFinishedOrdersReq(29, 505),
      /**
       * <code>Cmd_FetchMyParkAllOrdersReq = 506;</code>
       */
      Cmd_FetchMyParkAllOrdersReq(30, 506),
      /**
       * <code>Cmd_AddOrderToMyListReq = 507;</code>
       */
      Cmd_AddOrderToMyListReq(31, 507),
      /**
       * <code>Cmd_HandleMyOrdersReq = 508;</code>
       */
      Cmd_HandleMyOrdersReq(32, 508),
      /**
       * <code>Cmd_AddDeviceToBaiduPushReq = 509;</code>
       */
      Cmd_AddDeviceToBaiduPushReq(33, 509),
      /**
       * <code>Cmd_FetchOrderByIdReq = 510;</code>
       */
      Cmd_FetchOrderByIdReq(34, 510),
      /**
       * <code>Cmd_DelDeviceToBaiduPushReq = 511;</code>
       */
      Cmd_DelDeviceToBaiduPushReq(35, 511),
      /**
       * <code>Cmd_FetchParksByCidReq = 512;</code>
       */
      Cmd_FetchParksByCidReq(36, 512),
      /**
       * <code>Cmd_FetchMyManageParksReq = 513;</code>
       */
      Cmd_FetchMyManageParksReq(37, 513),
      /**
       * <code>Cmd_PBFetchParkEventsReq = 601;</code>
       */
      Cmd_PBFetchParkEventsReq(38, 601),
      /**
       * <code>Cmd_PBFetchParkEventReq = 602;</code>
       */
      Cmd_PBFetchParkEventReq(39, 602),
      /**
       * <code>Cmd_PBOpParkEventReq = 603;</code>
       */
      Cmd_PBOpParkEventReq(40, 603),
      /**
       * <code>Cmd_PBFetchParkEventFollowersReq = 604;</code>
       */
      Cmd_PBFetchParkEventFollowersReq(41, 604),
      /**
       * <code>Cmd_PBFetchParkEventSignupersReq = 605;</code>
       */
      Cmd_PBFetchParkEventSignupersReq(42, 605),
      /**
       * <code>Cmd_PBFetchUserGroupedParkEventsReq = 606;</code>
       */
      Cmd_PBFetchUserGroupedParkEventsReq(43, 606),
      /**
       * <code>Cmd_PBFetchUserParkEventsReq = 607;</code>
       */
      Cmd_PBFetchUserParkEventsReq(44, 607),
      /**
       * <code>Cmd_PBCreateParkEventReq = 608;</code>
       */
      Cmd_PBCreateParkEventReq(45, 608),
      /**
       * <code>Cmd_PBUpdateParkEventReq = 609;</code>
       */
      Cmd_PBUpdateParkEventReq(46, 609),
      /**
       * <code>Cmd_PBFetchWorkerKqPlacesReq = 9001;</code>
       */
      Cmd_PBFetchWorkerKqPlacesReq(47, 9001),
      /**
       * <code>Cmd_PBSendWorkerKqRecordReq = 9002;</code>
       */
      Cmd_PBSendWorkerKqRecordReq(48, 9002),
      /**
       * <code>Cmd_PBFetchWorkerKqRecordsReq = 9003;</code>
       */
      Cmd_PBFetchWorkerKqRecordsReq(49, 9003),
      /**
       * <code>Cmd_PBSendWorkerKqReportReq = 9004;</code>
       */
      Cmd_PBSendWorkerKqReportReq(50, 9004),
      /**
       * <code>Cmd_PBFetchWorkerKqReportsReq = 9005;</code>
       */
      Cmd_PBFetchWorkerKqReportsReq(51, 9005),
      /**
       * <code>Cmd_PBFetchTeamKqRecordsReq = 9006;</code>
       */
      Cmd_PBFetchTeamKqRecordsReq(52, 9006),
      /**
       * <code>Cmd_PBCstFetchWorkerWaitTasksReq = 9101;</code>
       */
      Cmd_PBCstFetchWorkerWaitTasksReq(53, 9101),
      /**
       * <code>Cmd_PBCstFetchWorkerDoneTasksReq = 9102;</code>
       */
      Cmd_PBCstFetchWorkerDoneTasksReq(54, 9102),
      /**
       * <code>Cmd_PBCstFetchTaskReq = 9103;</code>
       */
      Cmd_PBCstFetchTaskReq(55, 9103),
      /**
       * <code>Cmd_PBCstFetchWorkerFormsReq = 9104;</code>
       */
      Cmd_PBCstFetchWorkerFormsReq(56, 9104),
      /**
       * <code>Cmd_PBCstFetchFormReq = 9105;</code>
       */
      Cmd_PBCstFetchFormReq(57, 9105),
      /**
       * <code>Cmd_PBCstApproveReq = 9106;</code>
       */
      Cmd_PBCstApproveReq(58, 9106),
      /**
       * <code>Cmd_PBCstCancelReq = 9107;</code>
       */
      Cmd_PBCstCancelReq(59, 9107),
      /**
       * <code>Cmd_PBCstCcReq = 9108;</code>
       */
      Cmd_PBCstCcReq(60, 9108),
      /**
       * <code>Cmd_PBCstFetchServeWaitTasksReq = 9201;</code>
       */
      Cmd_PBCstFetchServeWaitTasksReq(61, 9201),
      /**
       * <code>Cmd_PBPrkFetchCityListReq = 9301;</code>
       */
      Cmd_PBPrkFetchCityListReq(62, 9301),
      /**
       * <code>Cmd_PBPrkFetchParkListReq = 9302;</code>
       */
      Cmd_PBPrkFetchParkListReq(63, 9302),
      /**
       * <code>Cmd_PBPrkFetchEventsAndNewsListReq = 9303;</code>
       */
      Cmd_PBPrkFetchEventsAndNewsListReq(64, 9303),
      /**
       * <code>Cmd_PBPrkFetchEventOrNewsDetailReq = 9304;</code>
       */
      Cmd_PBPrkFetchEventOrNewsDetailReq(65, 9304),
      /**
       * <code>Cmd_PBPrkSignupEventReq = 9305;</code>
       */
      Cmd_PBPrkSignupEventReq(66, 9305),
      /**
       * <code>Cmd_PBPrkOpEntryReq = 9306;</code>
       */
      Cmd_PBPrkOpEntryReq(67, 9306),
      /**
       * <code>Cmd_PBPrkFollowParkReq = 9307;</code>
       */
      Cmd_PBPrkFollowParkReq(68, 9307),
      /**
       * <code>Cmd_PBZsFetchOrderListReq = 701;</code>
       */
      Cmd_PBZsFetchOrderListReq(69, 701),
      /**
       * <code>Cmd_PBZsFetchOrderCustomerCheckReq = 702;</code>
       */
      Cmd_PBZsFetchOrderCustomerCheckReq(70, 702),
      /**
       * <code>Cmd_PBZsFetchOrderCustomerValidReq = 703;</code>
       */
      Cmd_PBZsFetchOrderCustomerValidReq(71, 703),
      /**
       * <code>Cmd_PBZsFetchOrderCustomerRejectReq = 704;</code>
       */
      Cmd_PBZsFetchOrderCustomerRejectReq(72, 704),
      /**
       * <code>Cmd_PBZsFetchCustomerListsReq = 705;</code>
       */
      Cmd_PBZsFetchCustomerListsReq(73, 705),
      /**
       * <code>Cmd_PBZsFetchCustomerAddReq = 706;</code>
       */
      Cmd_PBZsFetchCustomerAddReq(74, 706),
      /**
       * <code>Cmd_PBZsFetchCustomerDetailsReq = 707;</code>
       */
      Cmd_PBZsFetchCustomerDetailsReq(75, 707),
      /**
       * <code>Cmd_PBZsFetchCustomerPlanLogsListsReq = 708;</code>
       */
      Cmd_PBZsFetchCustomerPlanLogsListsReq(76, 708),
      /**
       * <code>Cmd_PBZsFetchCustomerPlanLogAddReq = 709;</code>
       */
      Cmd_PBZsFetchCustomerPlanLogAddReq(77, 709),
      /**
       * <code>Cmd_PBZsFetchCustomerFreeItemReq = 710;</code>
       */
      Cmd_PBZsFetchCustomerFreeItemReq(78, 710),
      /**
       * <code>Cmd_PBZsFetchCustomerRentRequiresReq = 711;</code>
       */
      Cmd_PBZsFetchCustomerRentRequiresReq(79, 711),
      /**
       * <code>Cmd_PBZsFetchCustomerRentRequiresEditReq = 712;</code>
       */
      Cmd_PBZsFetchCustomerRentRequiresEditReq(80, 712),
      /**
       * <code>Cmd_PBZsFetchCustomerRentRecorationReq = 713;</code>
       */
      Cmd_PBZsFetchCustomerRentRecorationReq(81, 713),
      /**
       * <code>Cmd_PBZsFetchCustomerStageReq = 714;</code>
       */
      Cmd_PBZsFetchCustomerStageReq(82, 714),
      /**
       * <code>Cmd_PBZsFetchWorkerCompanyProjListsReq = 715;</code>
       */
      Cmd_PBZsFetchWorkerCompanyProjListsReq(83, 715),
      /**
       * <code>Cmd_PBZsFetchAddBaiduDeviceUserReq = 716;</code>
       */
      Cmd_PBZsFetchAddBaiduDeviceUserReq(84, 716),
      /**
       * <code>Cmd_PBZsFetchDelPushBaiduDeviceUserReq = 717;</code>
       */
      Cmd_PBZsFetchDelPushBaiduDeviceUserReq(85, 717),
      /**
       * <code>Cmd_PBZsFetchOrderCustomerViewReq = 718;</code>
       */
      Cmd_PBZsFetchOrderCustomerViewReq(86, 718),
      /**
       * <code>Cmd_PBZsFetchOrderCustomerDealReq = 719;</code>
       */
      Cmd_PBZsFetchOrderCustomerDealReq(87, 719),
      /**
       * <code>Cmd_PBZsFetchRentPriceUnitListsReq = 720;</code>
       */
      Cmd_PBZsFetchRentPriceUnitListsReq(88, 720),
      /**
       * Each constant takes two numbers: its position in the declaration, used to index the
       * descriptor's value list, and its wire number. The 701–720 group is declared after the
       * 9001–9307 group, so index order does not follow wire-number order;
       * Cmd_PBZsFetchOrderListReq has index 69 but number 701.
       */
      ;

      /**
       * <code>Cmd_Nil = 0;</code>
       */
      public static final int Cmd_Nil_VALUE = 0;
      /**
       * <code>Cmd_FetchServiceItemsReq = 100;</code>
       */
      public static final int Cmd_FetchServiceItemsReq_VALUE = 100;
      /**
       * <code>Cmd_FetchServiceListsReq = 101;</code>
       */
      public static final int Cmd_FetchServiceListsReq_VALUE = 101;
      /**
       * <code>Cmd_SendServiceReq = 102;</code>
       */
      public static final int Cmd_SendServiceReq_VALUE = 102;
      /**
       * <code>Cmd_FetchStoreProductsReq = 200;</code>
       */
      public static final int Cmd_FetchStoreProductsReq_VALUE = 200;
      /**
       * <code>Cmd_FetchStoreOrdersReq = 201;</code>
       */
      public static final int Cmd_FetchStoreOrdersReq_VALUE = 201;
      /**
       * <code>Cmd_SendStoreOrderReq = 202;</code>
       */
      public static final int Cmd_SendStoreOrderReq_VALUE = 202;
      /**
       * <code>Cmd_FetchShippingAddress = 203;</code>
       */
      public static final int Cmd_FetchShippingAddress_VALUE = 203;
      /**
       * <code>Cmd_FetchParkItemsReq = 301;</code>
       */
      public static final int Cmd_FetchParkItemsReq_VALUE = 301;
      /**
       * <code>Cmd_BindingParkReq = 302;</code>
       */
      public static final int Cmd_BindingParkReq_VALUE = 302;
      /**
       * <code>Cmd_PBFetchNoticeReq = 303;</code>
       */
      public static final int Cmd_PBFetchNoticeReq_VALUE = 303;
      /**
       * <code>Cmd_PBFetchCitiesReq = 304;</code>
       */
      public static final int Cmd_PBFetchCitiesReq_VALUE = 304;
      /**
       * <code>Cmd_FetchMyCustomParksReq = 305;</code>
       */
      public static final int Cmd_FetchMyCustomParksReq_VALUE = 305;
      /**
       * <code>Cmd_ChangeMyParksReq = 306;</code>
       */
      public static final int Cmd_ChangeMyParksReq_VALUE = 306;
      /**
       * <code>Cmd_PBFetchProductTagsReq = 400;</code>
       */
      public static final int Cmd_PBFetchProductTagsReq_VALUE = 400;
      /**
       * <code>Cmd_PBFetchProductsReq = 401;</code>
       */
      public static final int Cmd_PBFetchProductsReq_VALUE = 401;
      /**
       * <code>Cmd_PBFetchProductDetailReq = 402;</code>
       */
      public static final int Cmd_PBFetchProductDetailReq_VALUE = 402;
      /**
       * <code>Cmd_PBFetchMyCartReq = 403;</code>
       */
      public static final int Cmd_PBFetchMyCartReq_VALUE = 403;
      /**
       * <code>Cmd_PBSendToCartReq = 404;</code>
       */
      public static final int Cmd_PBSendToCartReq_VALUE = 404;
      /**
       * <code>Cmd_PBCartPayReq = 405;</code>
       */
      public static final int Cmd_PBCartPayReq_VALUE = 405;
      /**
       * <code>Cmd_PBFetchMyOrdersReq = 406;</code>
       */
      public static final int Cmd_PBFetchMyOrdersReq_VALUE = 406;
      /**
       * <code>Cmd_PBChangeOrderStatusReq = 407;</code>
       */
      public static final int Cmd_PBChangeOrderStatusReq_VALUE = 407;
      /**
       * <code>Cmd_PBSearchProductsReq = 408;</code>
       */
      public static final int Cmd_PBSearchProductsReq_VALUE = 408;
      /**
       * <code>Cmd_PBProductsSearchByKeyWordReq = 409;</code>
       */
      public static final int Cmd_PBProductsSearchByKeyWordReq_VALUE = 409;
      /**
       * <code>Cmd_CheckUserAuthReq = 500;</code>
       */
      public static final int Cmd_CheckUserAuthReq_VALUE = 500;
      /**
       * <code>Cmd_FecthMyParksReq = 501;</code>
       */
      public static final int Cmd_FecthMyParksReq_VALUE = 501;
      /**
       * <code>Cmd_ChangeSessionParkReq = 502;</code>
       */
      public static final int Cmd_ChangeSessionParkReq_VALUE = 502;
      /**
       * <code>Cmd_FetchSystemOrdersReq = 503;</code>
       */
      public static final int Cmd_FetchSystemOrdersReq_VALUE = 503;
      /**
       * <code>Cmd_FetchMyUndeliveredOrdersReq = 504;</code>
       */
      public static final int Cmd_FetchMyUndeliveredOrdersReq_VALUE = 504;
      /**
       * <code>Cmd_FetchMyFinishedOrdersReq = 505;</code>
       */
      public static final int Cmd_FetchMyFinishedOrdersReq_VALUE = 505;
      /**
       * <code>Cmd_FetchMyParkAllOrdersReq = 506;</code>
       */
      public static final int Cmd_FetchMyParkAllOrdersReq_VALUE = 506;
      /**
       * <code>Cmd_AddOrderToMyListReq = 507;</code>
       */
      public static final int Cmd_AddOrderToMyListReq_VALUE = 507;
      /**
       * <code>Cmd_HandleMyOrdersReq = 508;</code>
       */
      public static final int Cmd_HandleMyOrdersReq_VALUE = 508;
      /**
       * <code>Cmd_AddDeviceToBaiduPushReq = 509;</code>
       */
      public static final int Cmd_AddDeviceToBaiduPushReq_VALUE = 509;
      /**
       * <code>Cmd_FetchOrderByIdReq = 510;</code>
       */
      public static final int Cmd_FetchOrderByIdReq_VALUE = 510;
      /**
       * <code>Cmd_DelDeviceToBaiduPushReq = 511;</code>
       */
      public static final int Cmd_DelDeviceToBaiduPushReq_VALUE = 511;
      /**
       * <code>Cmd_FetchParksByCidReq = 512;</code>
       */
      public static final int Cmd_FetchParksByCidReq_VALUE = 512;
      /**
       * <code>Cmd_FetchMyManageParksReq = 513;</code>
       */
      public static final int Cmd_FetchMyManageParksReq_VALUE = 513;
      /**
       * <code>Cmd_PBFetchParkEventsReq = 601;</code>
       */
      public static final int Cmd_PBFetchParkEventsReq_VALUE = 601;
      /**
       * <code>Cmd_PBFetchParkEventReq = 602;</code>
       */
      public static final int Cmd_PBFetchParkEventReq_VALUE = 602;
      /**
       * <code>Cmd_PBOpParkEventReq = 603;</code>
       */
      public static final int Cmd_PBOpParkEventReq_VALUE = 603;
      /**
       * <code>Cmd_PBFetchParkEventFollowersReq = 604;</code>
       */
      public static final int Cmd_PBFetchParkEventFollowersReq_VALUE = 604;
      /**
       * <code>Cmd_PBFetchParkEventSignupersReq = 605;</code>
       */
      public static final int Cmd_PBFetchParkEventSignupersReq_VALUE = 605;
      /**
       * <code>Cmd_PBFetchUserGroupedParkEventsReq = 606;</code>
       */
      public static final int Cmd_PBFetchUserGroupedParkEventsReq_VALUE = 606;
      /**
       * <code>Cmd_PBFetchUserParkEventsReq = 607;</code>
       */
      public static final int Cmd_PBFetchUserParkEventsReq_VALUE = 607;
      /**
       * <code>Cmd_PBCreateParkEventReq = 608;</code>
       */
      public static final int Cmd_PBCreateParkEventReq_VALUE = 608;
      /**
       * <code>Cmd_PBUpdateParkEventReq = 609;</code>
       */
      public static final int Cmd_PBUpdateParkEventReq_VALUE = 609;
      /**
       * <code>Cmd_PBFetchWorkerKqPlacesReq = 9001;</code>
       */
      public static final int Cmd_PBFetchWorkerKqPlacesReq_VALUE = 9001;
      /**
       * <code>Cmd_PBSendWorkerKqRecordReq = 9002;</code>
       */
      public static final int Cmd_PBSendWorkerKqRecordReq_VALUE = 9002;
      /**
       * <code>Cmd_PBFetchWorkerKqRecordsReq = 9003;</code>
       */
      public static final int Cmd_PBFetchWorkerKqRecordsReq_VALUE = 9003;
      /**
       * <code>Cmd_PBSendWorkerKqReportReq = 9004;</code>
       */
      public static final int Cmd_PBSendWorkerKqReportReq_VALUE = 9004;
      /**
       * <code>Cmd_PBFetchWorkerKqReportsReq = 9005;</code>
       */
      public static final int Cmd_PBFetchWorkerKqReportsReq_VALUE = 9005;
      /**
       * <code>Cmd_PBFetchTeamKqRecordsReq = 9006;</code>
       */
      public static final int Cmd_PBFetchTeamKqRecordsReq_VALUE = 9006;
      /**
       * <code>Cmd_PBCstFetchWorkerWaitTasksReq = 9101;</code>
       */
      public static final int Cmd_PBCstFetchWorkerWaitTasksReq_VALUE = 9101;
      /**
       * <code>Cmd_PBCstFetchWorkerDoneTasksReq = 9102;</code>
       */
      public static final int Cmd_PBCstFetchWorkerDoneTasksReq_VALUE = 9102;
      /**
       * <code>Cmd_PBCstFetchTaskReq = 9103;</code>
       */
      public static final int Cmd_PBCstFetchTaskReq_VALUE = 9103;
      /**
       * <code>Cmd_PBCstFetchWorkerFormsReq = 9104;</code>
       */
      public static final int Cmd_PBCstFetchWorkerFormsReq_VALUE = 9104;
      /**
       * <code>Cmd_PBCstFetchFormReq = 9105;</code>
       */
      public static final int Cmd_PBCstFetchFormReq_VALUE = 9105;
      /**
       * <code>Cmd_PBCstApproveReq = 9106;</code>
       */
      public static final int Cmd_PBCstApproveReq_VALUE = 9106;
      /**
       * <code>Cmd_PBCstCancelReq = 9107;</code>
       */
      public static final int Cmd_PBCstCancelReq_VALUE = 9107;
      /**
       * <code>Cmd_PBCstCcReq = 9108;</code>
       */
      public static final int Cmd_PBCstCcReq_VALUE = 9108;
      /**
       * <code>Cmd_PBCstFetchServeWaitTasksReq = 9201;</code>
       */
      public static final int Cmd_PBCstFetchServeWaitTasksReq_VALUE = 9201;
      /**
       * <code>Cmd_PBPrkFetchCityListReq = 9301;</code>
       */
      public static final int Cmd_PBPrkFetchCityListReq_VALUE = 9301;
      /**
       * <code>Cmd_PBPrkFetchParkListReq = 9302;</code>
       */
      public static final int Cmd_PBPrkFetchParkListReq_VALUE = 9302;
      /**
       * <code>Cmd_PBPrkFetchEventsAndNewsListReq = 9303;</code>
       */
      public static final int Cmd_PBPrkFetchEventsAndNewsListReq_VALUE = 9303;
      /**
       * <code>Cmd_PBPrkFetchEventOrNewsDetailReq = 9304;</code>
       */
      public static final int Cmd_PBPrkFetchEventOrNewsDetailReq_VALUE = 9304;
      /**
       * <code>Cmd_PBPrkSignupEventReq = 9305;</code>
       */
      public static final int Cmd_PBPrkSignupEventReq_VALUE = 9305;
      /**
       * <code>Cmd_PBPrkOpEntryReq = 9306;</code>
       */
      public static final int Cmd_PBPrkOpEntryReq_VALUE = 9306;
      /**
       * <code>Cmd_PBPrkFollowParkReq = 9307;</code>
       */
      public static final int Cmd_PBPrkFollowParkReq_VALUE = 9307;
      /**
       * <code>Cmd_PBZsFetchOrderListReq = 701;</code>
       */
      public static final int Cmd_PBZsFetchOrderListReq_VALUE = 701;
      /**
       * <code>Cmd_PBZsFetchOrderCustomerCheckReq = 702;</code>
       */
      public static final int Cmd_PBZsFetchOrderCustomerCheckReq_VALUE = 702;
      /**
       * <code>Cmd_PBZsFetchOrderCustomerValidReq = 703;</code>
       */
      public static final int Cmd_PBZsFetchOrderCustomerValidReq_VALUE = 703;
      /**
       * <code>Cmd_PBZsFetchOrderCustomerRejectReq = 704;</code>
       */
      public static final int Cmd_PBZsFetchOrderCustomerRejectReq_VALUE = 704;
      /**
       * <code>Cmd_PBZsFetchCustomerListsReq = 705;</code>
       */
      public static final int Cmd_PBZsFetchCustomerListsReq_VALUE = 705;
      /**
       * <code>Cmd_PBZsFetchCustomerAddReq = 706;</code>
       */
      public static final int Cmd_PBZsFetchCustomerAddReq_VALUE = 706;
      /**
       * <code>Cmd_PBZsFetchCustomerDetailsReq = 707;</code>
       */
      public static final int Cmd_PBZsFetchCustomerDetailsReq_VALUE = 707;
      /**
       * <code>Cmd_PBZsFetchCustomerPlanLogsListsReq = 708;</code>
       */
      public static final int Cmd_PBZsFetchCustomerPlanLogsListsReq_VALUE = 708;
      /**
       * <code>Cmd_PBZsFetchCustomerPlanLogAddReq = 709;</code>
       */
      public static final int Cmd_PBZsFetchCustomerPlanLogAddReq_VALUE = 709;
      /**
       * <code>Cmd_PBZsFetchCustomerFreeItemReq = 710;</code>
       */
      public static final int Cmd_PBZsFetchCustomerFreeItemReq_VALUE = 710;
      /**
       * <code>Cmd_PBZsFetchCustomerRentRequiresReq = 711;</code>
       */
      public static final int Cmd_PBZsFetchCustomerRentRequiresReq_VALUE = 711;
      /**
       * <code>Cmd_PBZsFetchCustomerRentRequiresEditReq = 712;</code>
       */
      public static final int Cmd_PBZsFetchCustomerRentRequiresEditReq_VALUE = 712;
      /**
       * <code>Cmd_PBZsFetchCustomerRentRecorationReq = 713;</code>
       */
      public static final int Cmd_PBZsFetchCustomerRentRecorationReq_VALUE = 713;
      /**
       * <code>Cmd_PBZsFetchCustomerStageReq = 714;</code>
       */
      public static final int Cmd_PBZsFetchCustomerStageReq_VALUE = 714;
      /**
       * <code>Cmd_PBZsFetchWorkerCompanyProjListsReq = 715;</code>
       */
      public static final int Cmd_PBZsFetchWorkerCompanyProjListsReq_VALUE = 715;
      /**
       * <code>Cmd_PBZsFetchAddBaiduDeviceUserReq = 716;</code>
       */
      public static final int Cmd_PBZsFetchAddBaiduDeviceUserReq_VALUE = 716;
      /**
       * <code>Cmd_PBZsFetchDelPushBaiduDeviceUserReq = 717;</code>
       */
      public static final int Cmd_PBZsFetchDelPushBaiduDeviceUserReq_VALUE = 717;
      /**
       * <code>Cmd_PBZsFetchOrderCustomerViewReq = 718;</code>
       */
      public static final int Cmd_PBZsFetchOrderCustomerViewReq_VALUE = 718;
      /**
       * <code>Cmd_PBZsFetchOrderCustomerDealReq = 719;</code>
       */
      public static final int Cmd_PBZsFetchOrderCustomerDealReq_VALUE = 719;
      /**
       * <code>Cmd_PBZsFetchRentPriceUnitListsReq = 720;</code>
       */
      public static final int Cmd_PBZsFetchRentPriceUnitListsReq_VALUE = 720;


      /**
       * Returns the wire number, which is what writeTo and getSerializedSize emit, never the
       * declaration index.
       */
      public final int getNumber() { return value; }

      /**
       * Maps a wire number back to its constant. It returns null for any number not listed, such
       * as 103 or 9000, and the parser relies on that null to keep such a value as an unknown
       * field.
       */
      public static Cmd valueOf(int value) {
        switch (value) {
          case 0: return Cmd_Nil;
          case 100: return Cmd_FetchServiceItemsReq;
          case 101: return Cmd_FetchServiceListsReq;
          case 102: return Cmd_SendServiceReq;
          case 200: return Cmd_FetchStoreProductsReq;
          case 201: return Cmd_FetchStoreOrdersReq;
          case 202: return Cmd_SendStoreOrderReq;
          case 203: return Cmd_FetchShippingAddress;
          case 301: return Cmd_FetchParkItemsReq;
          case 302: return Cmd_BindingParkReq;
          case 303: return Cmd_PBFetchNoticeReq;
          case 304: return Cmd_PBFetchCitiesReq;
          case 305: return Cmd_FetchMyCustomParksReq;
          case 306: return Cmd_ChangeMyParksReq;
          case 400: return Cmd_PBFetchProductTagsReq;
          case 401: return Cmd_PBFetchProductsReq;
          case 402: return Cmd_PBFetchProductDetailReq;
          case 403: return Cmd_PBFetchMyCartReq;
          case 404: return Cmd_PBSendToCartReq;
          case 405: return Cmd_PBCartPayReq;
          case 406: return Cmd_PBFetchMyOrdersReq;
          case 407: return Cmd_PBChangeOrderStatusReq;
          case 408: return Cmd_PBSearchProductsReq;
          case 409: return Cmd_PBProductsSearchByKeyWordReq;
          case 500: return Cmd_CheckUserAuthReq;
          case 501: return Cmd_FecthMyParksReq;
          case 502: return Cmd_ChangeSessionParkReq;
          case 503: return Cmd_FetchSystemOrdersReq;
          case 504: return Cmd_FetchMyUndeliveredOrdersReq;
          case 505: return Cmd_FetchMyFinishedOrdersReq;
          case 506: return Cmd_FetchMyParkAllOrdersReq;
          case 507: return Cmd_AddOrderToMyListReq;
          case 508: return Cmd_HandleMyOrdersReq;
          case 509: return Cmd_AddDeviceToBaiduPushReq;
          case 510: return Cmd_FetchOrderByIdReq;
          case 511: return Cmd_DelDeviceToBaiduPushReq;
          case 512: return Cmd_FetchParksByCidReq;
          case 513: return Cmd_FetchMyManageParksReq;
          case 601: return Cmd_PBFetchParkEventsReq;
          case 602: return Cmd_PBFetchParkEventReq;
          case 603: return Cmd_PBOpParkEventReq;
          case 604: return Cmd_PBFetchParkEventFollowersReq;
          case 605: return Cmd_PBFetchParkEventSignupersReq;
          case 606: return Cmd_PBFetchUserGroupedParkEventsReq;
          case 607: return Cmd_PBFetchUserParkEventsReq;
          case 608: return Cmd_PBCreateParkEventReq;
          case 609: return Cmd_PBUpdateParkEventReq;
          case 9001: return Cmd_PBFetchWorkerKqPlacesReq;
          case 9002: return Cmd_PBSendWorkerKqRecordReq;
          case 9003: return Cmd_PBFetchWorkerKqRecordsReq;
          case 9004: return Cmd_PBSendWorkerKqReportReq;
          case 9005: return Cmd_PBFetchWorkerKqReportsReq;
          case 9006: return Cmd_PBFetchTeamKqRecordsReq;
          case 9101: return Cmd_PBCstFetchWorkerWaitTasksReq;
          case 9102: return Cmd_PBCstFetchWorkerDoneTasksReq;
          case 9103: return Cmd_PBCstFetchTaskReq;
          case 9104: return Cmd_PBCstFetchWorkerFormsReq;
          case 9105: return Cmd_PBCstFetchFormReq;
          case 9106: return Cmd_PBCstApproveReq;
          case 9107: return Cmd_PBCstCancelReq;
          case 9108: return Cmd_PBCstCcReq;
          case 9201: return Cmd_PBCstFetchServeWaitTasksReq;
          case 9301: return Cmd_PBPrkFetchCityListReq;
          case 9302: return Cmd_PBPrkFetchParkListReq;
          case 9303: return Cmd_PBPrkFetchEventsAndNewsListReq;
          case 9304: return Cmd_PBPrkFetchEventOrNewsDetailReq;
          case 9305: return Cmd_PBPrkSignupEventReq;
          case 9306: return Cmd_PBPrkOpEntryReq;
          case 9307: return Cmd_PBPrkFollowParkReq;
          case 701: return Cmd_PBZsFetchOrderListReq;
          case 702: return Cmd_PBZsFetchOrderCustomerCheckReq;
          case 703: return Cmd_PBZsFetchOrderCustomerValidReq;
          case 704: return Cmd_PBZsFetchOrderCustomerRejectReq;
          case 705: return Cmd_PBZsFetchCustomerListsReq;
          case 706: return Cmd_PBZsFetchCustomerAddReq;
          case 707: return Cmd_PBZsFetchCustomerDetailsReq;
          case 708: return Cmd_PBZsFetchCustomerPlanLogsListsReq;
          case 709: return Cmd_PBZsFetchCustomerPlanLogAddReq;
          case 710: return Cmd_PBZsFetchCustomerFreeItemReq;
          case 711: return Cmd_PBZsFetchCustomerRentRequiresReq;
          case 712: return Cmd_PBZsFetchCustomerRentRequiresEditReq;
          case 713: return Cmd_PBZsFetchCustomerRentRecorationReq;
          case 714: return Cmd_PBZsFetchCustomerStageReq;
          case 715: return Cmd_PBZsFetchWorkerCompanyProjListsReq;
          case 716: return Cmd_PBZsFetchAddBaiduDeviceUserReq;
          case 717: return Cmd_PBZsFetchDelPushBaiduDeviceUserReq;
          case 718: return Cmd_PBZsFetchOrderCustomerViewReq;
          case 719: return Cmd_PBZsFetchOrderCustomerDealReq;
          case 720: return Cmd_PBZsFetchRentPriceUnitListsReq;
          default: return null;
        }
      }

      /**
       * Exposes the number-to-constant lookup that the library's enum handling uses; it gives the
       * same answers as valueOf(int).
       */
      public static com.google.protobuf.Internal.EnumLiteMap<Cmd>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<Cmd>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Cmd>() {
              public Cmd findValueByNumber(int number) {
                // Delegates to valueOf, so unlisted numbers yield null here as well.
                return Cmd.valueOf(number);
              }
            };

      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // Looks up by declaration index, so the constant order above must match the value order in
        // the enum's descriptor.
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        // Cmd is the only enum nested in PBPHPFrame, so it sits at position 0 of the message's
        // enum types.
        return PBPHPFrame.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Cached once, because values() returns a new array copy on every call.
       */
      private static final Cmd[] VALUES = values();

      public static Cmd valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        // A descriptor belonging to another enum type is rejected, since its index would point at
        // an unrelated constant.
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        // Indexing by the descriptor's position relies on VALUES following declaration order, the
        // same order getValueDescriptor assumes.
        return VALUES[desc.getIndex()];
      }

      private final int index;
      private final int value;

      /**
       * Keeps both numbers: index feeds descriptor lookups and value feeds the wire format.
       */
      private Cmd(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    static {
      // Runs when PBPHPFrame is first initialized; the no-init constructor followed by initFields
      // yields a message with every default in place and no presence bits.
      defaultInstance = new PBPHPFrame(true);
      defaultInstance.initFields();
    }
  }


  /**
   * Filled by the assigner in the static initializer below; stays null until that initializer has
   * finished.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_solvinia_protobuf_PBPHPFrame_descriptor;
  /**
   * Also set by the assigner. The message and builder reach it through
   * internalGetFieldAccessorTable, which binds it on first use.
   */
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_solvinia_protobuf_PBPHPFrame_fieldAccessorTable;

  /**
   * Returns the file descriptor built in the static initializer; the Cmd enum and message
   * descriptors are all looked up from it.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor of the schema, given as several string pieces that the library
    // joins and parses into a FileDescriptor.
    String[] descriptorData = {
      "\n\016phpframe.proto\022\021solvinia.protobuf\"\207\031\n\nPB" +
      "PHPFrame\022\013\n\003uid\030\001 \001(\022\022\021\n\tmember_id\030\002 \001(" +
      "\022\0227\n\003cmd\030\003 \001(\0162!.solvinia.protobuf.PBPHPFrame.Cmd:\007Cmd_Nil\022\022\n\nerro" +
      "r_code\030\004 \001(\021\022\016\n\006detail\030\005 \001(\t\022\025\n\rextensio" +
      "nData\030\006 \001(\014\022\025\n\rphp_server_ts\030\007 \001(\022\022\024\n\fac" +
      "cess_token\030\024 \001(\t\022\013\n\003cid\030\036 \001(\022\022\013\n\003wid\030\037 \001" +
      "(\022\"\223\027\n\003Cmd\022\013\n\007Cmd_Nil\020\000\022\034\n\030Cmd_FetchSer" +
      "viceItemsReq\020d\022\034\n\030Cmd_FetchServiceListsR" +
      "eq\020e\022\026\n\022Cmd_SendServiceReq\020f\022\036\n\031Cmd_Fetc" +
      "hStoreProductsReq\020\310\001\022\034\n\027Cmd_FetchStoreOr",
      "dersReq\020\311\001\022\032\n\025Cmd_SendStoreOrderReq\020\312\001\022\035" +
      "\n\030Cmd_FetchShippingAddress\020\313\001\022\032\n\025Cmd_Fet" +
      "chParkItemsReq\020\255\002\022\027\n\022Cmd_BindingParkReq" +
      "\020\256\002\022\031\n\024Cmd_PBFetchNoticeReq\020\257\002\022\031\n\024Cmd_PB" +
      "FetchCitiesReq\020\260\002\022\036\n\031Cmd_FetchMyCustomPa" +
      "rksReq\020\261\002\022\031\n\024Cmd_ChangeMyParksReq\020\262\002\022\036\n\031" +
      "Cmd_PBFetchProductTagsReq\020\220\003\022\033\n\026Cmd_PBFe" +
      "tchProductsReq\020\221\003\022 \n\033Cmd_PBFetchProductD" +
      "etailReq\020\222\003\022\031\n\024Cmd_PBFetchMyCartReq\020\223\003\022\030" +
      "\n\023Cmd_PBSendToCartReq\020\224\003\022\025\n\020Cmd_PBCartPa",
      "yReq\020\225\003\022\033\n\026Cmd_PBFetchMyOrdersReq\020\226\003\022\037\n\032" +
      "Cmd_PBChangeOrderStatusReq\020\227\003\022\034\n\027Cmd_PBS" +
      "earchProductsReq\020\230\003\022%\n Cmd_PBProductsSea" +
      "rchByKeyWordReq\020\231\003\022\031\n\024Cmd_CheckUserAuthR" +
      "eq\020\364\003\022\030\n\023Cmd_FecthMyParksReq\020\365\003\022\035\n\030Cmd_C" +
      "hangeSessionParkReq\020\366\003\022\035\n\030Cmd_FetchSyste" +
      "mOrdersReq\020\367\003\022$\n\037Cmd_FetchMyUndeliveredO" +
      "rdersReq\020\370\003\022!\n\034Cmd_FetchMyFinishedOrdersR" +
      "eq\020\371\003\022 \n\033Cmd_FetchMyParkAllOrdersReq\020\372\003\022\034" +
      "\n\027Cmd_AddOrderToMyListReq\020\373\003\022\032\n\025Cmd_Hand",
      "leMyOrdersReq\020\374\003\022 \n\033Cmd_AddDeviceToBaidu" +
      "PushReq\020\375\003\022\032\n\025Cmd_FetchOrderByIdReq\020\376\003\022 " +
      "\n\033Cmd_DelDeviceToBaiduPushReq\020\377\003\022\033\n\026Cmd_" +
      "FetchParksByCidReq\020\200\004\022\036\n\031Cmd_FetchMyMana" +
      "geParksReq\020\201\004\022\035\n\030Cmd_PBFetchParkEventsRe" +
      "q\020\331\004\022\034\n\027Cmd_PBFetchParkEventReq\020\332\004\022\031\n\024Cm" +
      "d_PBOpParkEventReq\020\333\004\022%\n Cmd_PBFetchPark" +
      "EventFollowersReq\020\334\004\022%\n Cmd_PBFetchParkE" +
      "ventSignupersReq\020\335\004\022(\n#Cmd_PBFetchUserGr" +
      "oupedParkEventsReq\020\336\004\022!\n\034Cmd_PBFetchUser",
      "ParkEventsReq\020\337\004\022\035\n\030Cmd_PBCreateParkEvent" +
      "Req\020\340\004\022\035\n\030Cmd_PBUpdateParkEventReq\020\341\004\022!\n" +
      "\034Cmd_PBFetchWorkerKqPlacesReq\020\251F\022 \n\033Cmd_" +
      "PBSendWorkerKqRecordReq\020\252F\022\"\n\035Cmd_PBFetc" +
      "hWorkerKqRecordsReq\020\253F\022 \n\033Cmd_PBSendWork" +
      "erKqReportReq\020\254F\022\"\n\035Cmd_PBFetchWorkerKqR" +
      "eportsReq\020\255F\022 \n\033Cmd_PBFetchTeamKqRecords" +
      "Req\020\256F\022%\n Cmd_PBCstFetchWorkerWaitTasksRe" +
      "q\020\215G\022%\n Cmd_PBCstFetchWorkerDoneTasksReq" +
      "\020\216G\022\032\n\025Cmd_PBCstFetchTaskReq\020\217G\022!\n\034Cmd_P",
      "BCstFetchWorkerFormsReq\020\220G\022\032\n\025Cmd_PBCstF" +
      "etchFormReq\020\221G\022\030\n\023Cmd_PBCstApproveReq\020\222G" +
      "\022\027\n\022Cmd_PBCstCancelReq\020\223G\022\023\n\016Cmd_PBCstCc" +
      "Req\020\224G\022$\n\037Cmd_PBCstFetchServeWaitTasksRe" +
      "q\020\361G\022\036\n\031Cmd_PBPrkFetchCityListReq\020\325H\022\036\n\031" +
      "Cmd_PBPrkFetchParkListReq\020\326H\022\'\n\"Cmd_PBPr" +
      "kFetchEventsAndNewsListReq\020\327H\022\'\n\"Cmd_PBP" +
      "rkFetchEventOrNewsDetailReq\020\330H\022\034\n\027Cmd_PB" +
      "PrkSignupEventReq\020\331H\022\030\n\023Cmd_PBPrkOpEntry" +
      "Req\020\332H\022\033\n\026Cmd_PBPrkFollowParkReq\020\333H\022\036\n\031C",
      "md_PBZsFetchOrderListReq\020\275\005\022\'\n\"Cmd_PBZsF" +
      "etchOrderCustomerCheckReq\020\276\005\022\'\n\"Cmd_PBZ" +
      "sFetchOrderCustomerValidReq\020\277\005\022(\n#Cmd_PB" +
      "ZsFetchOrderCustomerRejectReq\020\300\005\022\"\n\035Cmd_" +
      "PBZsFetchCustomerListsReq\020\301\005\022 \n\033Cmd_PBZs" +
      "FetchCustomerAddReq\020\302\005\022$\n\037Cmd_PBZsFetchC" +
      "ustomerDetailsReq\020\303\005\022*\n%Cmd_PBZsFetchCust" +
      "omerPlanLogsListsReq\020\304\005\022\'\n\"Cmd_PBZsFetch" +
      "CustomerPlanLogAddReq\020\305\005\022%\n Cmd_PBZsFetc" +
      "hCustomerFreeItemReq\020\306\005\022)\n$Cmd_PBZsFetch",
      "CustomerRentRequiresReq\020\307\005\022-\n(Cmd_PBZsFe" +
      "tchCustomerRentRequiresEditReq\020\310\005\022+\n&Cmd" +
      "_PBZsFetchCustomerRentRecorationReq\020\311\005\022\"\n" +
      "\035Cmd_PBZsFetchCustomerStageReq\020\312\005\022+\n&Cmd_" +
      "PBZsFetchWorkerCompanyProjListsReq\020\313\005\022\'\n" +
      "\"Cmd_PBZsFetchAddBaiduDeviceUserReq\020\314\005\022+\n" +
      "&Cmd_PBZsFetchDelPushBaiduDeviceUserReq\020\315" +
      "\005\022&\n!Cmd_PBZsFetchOrderCustomerViewReq\020\316\005" +
      "\022&\n!Cmd_PBZsFetchOrderCustomerDealReq\020\317\005\022" +
      "\'\n\"Cmd_PBZsFetchRentPriceUnitListsReq\020\320\005*" +
      "\010\010d\020\200\200\200\200\002"
    };
    // Callback the library runs once the file descriptor is built, so the static descriptor fields
    // are set before anything can read them.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // The file declares one message, so it is taken as the first message type.
          internal_static_solvinia_protobuf_PBPHPFrame_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_solvinia_protobuf_PBPHPFrame_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_solvinia_protobuf_PBPHPFrame_descriptor,
              new String[] { "Uid", "MemberId", "Cmd", "ErrorCode", "Detail", "ExtensionData", "PhpServerTs", "AccessToken", "Cid", "Wid", });
          // Returning null tells the library no extension registry is needed to finish building
          // this descriptor.
          return null;
        }
      };
    // Builds the FileDescriptor from the serialized data with an empty dependency array, then
    // invokes the assigner above.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
