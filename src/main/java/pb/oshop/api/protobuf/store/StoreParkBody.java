/*
 * Defines a request, a response and a Store record, plus a three-value store category enum, used
 * to ask for the stores attached to a park and to send that list back. Each message has an
 * immutable form, a mutable Builder, a shared read-only interface and a PARSER. Bytes enter
 * through a parsing constructor that reads tags from a CodedInputStream, while Builders collect
 * values and buildPartial copies them into a new message; writeTo and getSerializedSize turn
 * either back into bytes. Every message records which optional fields were set in a private bit
 * mask, and the has-methods, serializers and merges all consult that mask rather than the stored
 * values. The outer class's static block builds the file descriptor and per-message accessor
 * tables, which every getDescriptor call and every reflective field access reads.
 */
package pb.oshop.api.protobuf.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

/**
 * Holder for the nested message types, the enum and the file-level descriptor; the private
 * constructor keeps it from being instantiated, so every member is used statically.
 */
public final class StoreParkBody {
  private StoreParkBody() {}
  /**
   * The body is empty, so passing any registry leaves it unchanged; it can still be called
   * uniformly alongside other descriptor holders.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Protobuf enum {@code StoreType}
   */
  public enum StoreType
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * <code>GOODS = 0;</code>
     */
    GOODS(0, 0),
    /**
     * <code>SERVICES = 1;</code>
     */
    SERVICES(1, 1),
    /**
     * <code>SUPPLYS = 2;</code>
     */
    SUPPLYS(2, 2),
    ;

    /**
     * <code>GOODS = 0;</code>
     */
    public static final int GOODS_VALUE = 0;
    /**
     * <code>SERVICES = 1;</code>
     */
    public static final int SERVICES_VALUE = 1;
    /**
     * <code>SUPPLYS = 2;</code>
     */
    public static final int SUPPLYS_VALUE = 2;


    /**
     * Returns the wire number given as the second constructor argument, not the position in the
     * descriptor; the two happen to coincide here (0, 1, 2), but only this one is written to the
     * wire.
     */
    public final int getNumber() { return value; }

    public static StoreType valueOf(int value) {
      // Maps a wire number back to a constant; any number outside 0..2 falls to the default and
      // yields null, which both parsing constructors treat as a value this code does not know. For
      // example, 1 gives SERVICES and 7 gives null.
      switch (value) {
        case 0: return GOODS;
        case 1: return SERVICES;
        case 2: return SUPPLYS;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<StoreType>
        internalGetValueMap() {
      // Exposes the shared number-to-constant lookup so the protobuf runtime can resolve enum
      // numbers without going through reflection.
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<StoreType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<StoreType>() {
            public StoreType findValueByNumber(int number) {
              // Delegates to valueOf(int), so the lookup returns null for unknown numbers exactly
              // as the parsers expect.
              return StoreType.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Looks the value up by its position in the descriptor's value list, which is the index
      // field, not the wire number.
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // The enum is the first enum type declared in the file descriptor, hence position 0;
      // reordering enums in the descriptor would make this point at the wrong type.
      return pb.oshop.api.protobuf.store.StoreParkBody.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached once because values() returns a fresh array copy on every call, and descriptor
     * lookups hit this path repeatedly.
     */
    private static final StoreType[] VALUES = values();

    public static StoreType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Rejects descriptors belonging to some other enum type, since indexing VALUES with a
      // foreign index would silently return an unrelated constant.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Works only because the constant declaration order matches the descriptor's value order; a
      // descriptor index of 2 maps to VALUES[2], which is SUPPLYS.
      return VALUES[desc.getIndex()];
    }

    /**
     * Position of this constant within the descriptor's value list, used by getValueDescriptor.
     */
    private final int index;
    /**
     * Wire number written and read for this constant, returned by getNumber.
     */
    private final int value;

    private StoreType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * Read-only view shared by the message and its Builder, so callers can accept either one and
   * read parkId and storeType with their presence flags.
   */
  public interface CMDFetchParkStoreRequestOrBuilder extends MessageOrBuilder {

    /**
     * <code>optional sint64 parkId = 1;</code>
     */
    boolean hasParkId();
    /**
     * <code>optional sint64 parkId = 1;</code>
     */
    long getParkId();

    /**
     * <code>optional .StoreType storeType = 2;</code>
     */
    boolean hasStoreType();
    /**
     * <code>optional .StoreType storeType = 2;</code>
     */
    pb.oshop.api.protobuf.store.StoreParkBody.StoreType getStoreType();
  }
  /**
   * Protobuf type {@code CMDFetchParkStoreRequest}
   */
  public static final class CMDFetchParkStoreRequest extends
      GeneratedMessage implements CMDFetchParkStoreRequestOrBuilder {
    // Use CMDFetchParkStoreRequest.newBuilder() to construct.
    private CMDFetchParkStoreRequest(Builder builder) {
      // Takes the builder's unknown fields; the known field values and the presence mask are
      // copied in afterwards by buildPartial, which calls this constructor first.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private CMDFetchParkStoreRequest(boolean noInit) {
      // Used only to create the default instance, whose fields are then filled by initFields in
      // the static block at the end of this class.
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Instance whose fields all hold defaults (parkId 0, storeType GOODS) and whose presence mask
     * is zero; merges compare against it by identity to skip work.
     */
    private static final CMDFetchParkStoreRequest defaultInstance;
    public static CMDFetchParkStoreRequest getDefaultInstance() {
      return defaultInstance;
    }

    public CMDFetchParkStoreRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Fields read from the wire that this type does not recognise, including enum numbers outside
     * the known range, kept so writeTo can emit them again unchanged.
     */
    private final UnknownFieldSet unknownFields;
    @java.lang.Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private CMDFetchParkStoreRequest(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults are set first so any field absent from the input keeps its default value rather
      // than a Java zero or null.
      initFields();
      // Collects unrecognised fields during the loop; it is turned into the immutable set in the
      // finally block even when parsing fails.
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // Reads tag by tag until the input ends or a group-end tag is reached; fields may arrive
        // in any order and a repeated scalar simply overwrites the earlier value.
        while (!done) {
          // readTag returns 0 once the input is exhausted, which the case 0 branch treats as a
          // normal end of message.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // parseUnknownField stores the unrecognised field in the accumulator and returns
              // false only for an end-group tag, which ends this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field number 1 shifted left by three bits with wire type 0 (varint), so it
            // carries parkId.
            case 8: {
              bitField0_ |= 0x00000001;
              // readSInt64 undoes the ZigZag encoding used for sint64: a wire value of 10 becomes
              // 5 and a wire value of 1 becomes -1, keeping small negative numbers short.
              parkId_ = input.readSInt64();
              break;
            }
            // Tag 16 is field number 2 with wire type 0, carrying the storeType enum number.
            case 16: {
              int rawValue = input.readEnum();
              pb.oshop.api.protobuf.store.StoreParkBody.StoreType value = pb.oshop.api.protobuf.store.StoreParkBody.StoreType.valueOf(rawValue);
              // An enum number this code does not know is kept as a raw varint under field 2 in
              // the unknown fields; the presence bit stays clear and storeType_ stays GOODS, yet
              // writeTo still re-emits the original number, so for raw 7 hasStoreType is false but
              // the 7 survives a round trip.
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                storeType_ = value;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message so callers, such as Builder.mergeFrom, can keep
        // whatever fields were read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are converted so that callers only need to handle
        // InvalidProtocolBufferException, again carrying the unfinished message.
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even an unfinished message handed out with an
        // exception has its unknown fields set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Reads the outer class's static descriptor field, which is filled when the outer class's
      // static initialiser runs.
      return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_CMDFetchParkStoreRequest_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The accessor table binds the descriptor's fields to this class and its Builder on first
      // use; reflective get and set calls go through it.
      return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_CMDFetchParkStoreRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest.class, pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest.Builder.class);
    }

    /**
     * Every static parseFrom and parseDelimitedFrom overload goes through this parser, which
     * builds each message with the parsing constructor.
     */
    public static Parser<CMDFetchParkStoreRequest> PARSER =
        new AbstractParser<CMDFetchParkStoreRequest>() {
      public CMDFetchParkStoreRequest parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each call creates a new message; a failure surfaces as an exception carrying the
        // unfinished message.
        return new CMDFetchParkStoreRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public Parser<CMDFetchParkStoreRequest> getParserForType() {
      return PARSER;
    }

    /**
     * Presence mask: bit 0x1 means parkId was set and bit 0x2 means storeType was set; unknown
     * enum values never set bit 0x2.
     */
    private int bitField0_;
    public static final int PARKID_FIELD_NUMBER = 1;
    private long parkId_;
    /**
     * <code>optional sint64 parkId = 1;</code>
     */
    public boolean hasParkId() {
      // Presence comes from the mask, not the value, so a parkId explicitly set to 0 reports true
      // while one never set reports false.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional sint64 parkId = 1;</code>
     */
    public long getParkId() {
      // Returns 0 when the field was never set; use hasParkId to tell that apart from an explicit
      // 0.
      return parkId_;
    }

    public static final int STORETYPE_FIELD_NUMBER = 2;
    private pb.oshop.api.protobuf.store.StoreParkBody.StoreType storeType_;
    /**
     * <code>optional .StoreType storeType = 2;</code>
     */
    public boolean hasStoreType() {
      // False both when the field was absent and when the wire carried an unknown enum number.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional .StoreType storeType = 2;</code>
     */
    public pb.oshop.api.protobuf.store.StoreParkBody.StoreType getStoreType() {
      // Never null: initFields sets GOODS and the parser only assigns a recognised constant.
      return storeType_;
    }

    private void initFields() {
      // Same defaults as the Builder's field initialisers and clear(), so unset fields read the
      // same in both forms.
      parkId_ = 0L;
      storeType_ = pb.oshop.api.protobuf.store.StoreParkBody.StoreType.GOODS;
    }
    /**
     * Cache of the initialisation check: -1 means not yet computed, 1 true, 0 false; this type has
     * no required fields, so the first call stores 1 and every call returns true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the size before writing, so nested or length-prefixed writes that need
      // the size reuse the cached value.
      getSerializedSize();
      // Only fields with their presence bit set are written, so a field explicitly set to its
      // default (parkId 0, GOODS) is still written, while an unset one costs no bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeSInt64(1, parkId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, storeType_.getNumber());
      }
      // Unknown fields, including unrecognised enum numbers, are appended after the known fields.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 marks the size as not yet computed; the cached value is never cleared, so it relies on
     * the message not changing after construction.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // For example parkId 5 and storeType SERVICES give 1 tag byte plus 1 byte for ZigZag value
      // 10, then 1 tag byte plus 1 byte for value 1, a total of 4 bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeSInt64Size(1, parkId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // The enum contributes its wire number, so GOODS costs 2 bytes (tag and a 0 varint) when
        // its presence bit is set.
        size += CodedOutputStream
          .computeEnumSize(2, storeType_.getNumber());
      }
      // Unknown fields count towards the size, so the cached size matches what writeTo actually
      // emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      // Java serialization is delegated to GeneratedMessage's replacement object, which stands in
      // for this message in the object stream.
      return super.writeReplace();
    }

    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parses a whole buffer; since isInitialized is always true here, the completeness check the
      // parser performs never rejects the result.
      return PARSER.parseFrom(data);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix first and then exactly that many bytes, so several messages
      // can be read one after another from one stream.
      return PARSER.parseDelimitedFrom(input);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Returns a fresh Builder with all fields at their defaults and no presence bits set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest prototype) {
      // Copies only the fields the prototype has set, plus its unknown fields, into the new
      // Builder.
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The new Builder is separate from this message; changing it never alters this instance.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // A Builder with a parent notifies that parent of changes, which lets an enclosing builder
      // invalidate its own cached state.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code CMDFetchParkStoreRequest}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequestOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_CMDFetchParkStoreRequest_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_CMDFetchParkStoreRequest_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest.class, pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest.Builder.class);
      }

      // Construct using pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest.newBuilder()
      private Builder() {
        // Also used by create(); the message has no nested message fields, so forced
        // initialisation has nothing to set up.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // The block is empty because this type has no nested message fields that would need field
        // builders.
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        // Lets the superclass clear unknown fields, then resets each field and its presence bit so
        // every has-method returns false.
        super.clear();
        parkId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        storeType_ = pb.oshop.api.protobuf.store.StoreParkBody.StoreType.GOODS;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Snapshots current values through buildPartial and merges them into a new Builder, so the
        // clone and the original can change independently.
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_CMDFetchParkStoreRequest_descriptor;
      }

      public pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest getDefaultInstanceForType() {
        // Also the identity that mergeFrom compares against to skip merging an all-default
        // message.
        return pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest.getDefaultInstance();
      }

      public pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest build() {
        pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest result = buildPartial();
        // Never throws for this type because isInitialized always returns true, so build behaves
        // like buildPartial.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest buildPartial() {
        // The constructor copies the unknown fields; the known values are assigned directly below.
        pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest result = new pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest(this);
        // Presence bits are copied one by one into the message's mask, while values are copied
        // even when unset so the message holds defaults for them.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.parkId_ = parkId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.storeType_ = storeType_;
        result.bitField0_ = to_bitField0_;
        // Tells the superclass the builder has produced a message, which affects how later changes
        // are reported to a parent.
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // A message of this exact type takes the field-by-field fast path; any other message goes
        // through the superclass's descriptor-based merge.
        if (other instanceof pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest) {
          return mergeFrom((pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest other) {
        // Identity check against the default instance skips a merge that could change nothing.
        if (other == pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest.getDefaultInstance()) return this;
        // Only fields set in the other message overwrite values here; fields it lacks leave this
        // builder's values and presence bits untouched.
        if (other.hasParkId()) {
          setParkId(other.getParkId());
        }
        if (other.hasStoreType()) {
          setStoreType(other.getStoreType());
        }
        // Unknown fields from both sides are combined rather than replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        // No required fields exist, so any builder state is complete.
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest parsedMessage = null;
        try {
          // Parses into a separate message first and then merges it, so fields already set in this
          // builder survive unless the input sets them.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error the partly read message is taken from the exception before
          // rethrowing.
          parsedMessage = (pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          // Runs after success or failure, so fields read before an error are still merged into
          // this builder.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message: 0x1 for parkId and 0x2 for storeType.
       */
      private int bitField0_;

      private long parkId_ ;
      /**
       * <code>optional sint64 parkId = 1;</code>
       */
      public boolean hasParkId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional sint64 parkId = 1;</code>
       */
      public long getParkId() {
        return parkId_;
      }
      /**
       * <code>optional sint64 parkId = 1;</code>
       */
      public Builder setParkId(long value) {
        // Setting marks the field present even when the value is 0, so it will be written.
        bitField0_ |= 0x00000001;
        parkId_ = value;
        // Reports the change to a parent builder, if there is one.
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 parkId = 1;</code>
       */
      public Builder clearParkId() {
        // Clears presence and restores the default 0, so the field is omitted on write.
        bitField0_ = (bitField0_ & ~0x00000001);
        parkId_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Starts at GOODS to match the message default; the presence bit, not this value, decides
       * whether it is written.
       */
      private pb.oshop.api.protobuf.store.StoreParkBody.StoreType storeType_ = pb.oshop.api.protobuf.store.StoreParkBody.StoreType.GOODS;
      /**
       * <code>optional .StoreType storeType = 2;</code>
       */
      public boolean hasStoreType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .StoreType storeType = 2;</code>
       */
      public pb.oshop.api.protobuf.store.StoreParkBody.StoreType getStoreType() {
        return storeType_;
      }
      /**
       * <code>optional .StoreType storeType = 2;</code>
       */
      public Builder setStoreType(pb.oshop.api.protobuf.store.StoreParkBody.StoreType value) {
        // Null is rejected here because the enum field must always hold a constant, and getNumber
        // would otherwise fail during writing.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        storeType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .StoreType storeType = 2;</code>
       */
      public Builder clearStoreType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores GOODS and clears the bit, so hasStoreType becomes false and nothing is written
        // for the field.
        storeType_ = pb.oshop.api.protobuf.store.StoreParkBody.StoreType.GOODS;
        onChanged();
        return this;
      }
    }

    static {
      // Builds the default instance when the class loads, through the no-init constructor followed
      // by initFields so its values are the declared defaults.
      defaultInstance = new CMDFetchParkStoreRequest(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view shared by the response and its Builder, covering the two text fields as String
   * or raw bytes and the list of Store entries as messages or as message-or-builder views.
   */
  public interface CMDFetchParkStoreResponseOrBuilder extends MessageOrBuilder {

    /**
     * <code>optional string errorCode = 1;</code>
     */
    boolean hasErrorCode();
    /**
     * <code>optional string errorCode = 1;</code>
     */
    String getErrorCode();
    /**
     * <code>optional string errorCode = 1;</code>
     */
    ByteString
        getErrorCodeBytes();

    /**
     * <code>optional string errorMessage = 2;</code>
     */
    boolean hasErrorMessage();
    /**
     * <code>optional string errorMessage = 2;</code>
     */
    String getErrorMessage();
    /**
     * <code>optional string errorMessage = 2;</code>
     */
    ByteString
        getErrorMessageBytes();

    /**
     * <code>repeated .Store storeList = 3;</code>
     */
    java.util.List<pb.oshop.api.protobuf.store.StoreParkBody.Store> 
        getStoreListList();
    /**
     * <code>repeated .Store storeList = 3;</code>
     */
    pb.oshop.api.protobuf.store.StoreParkBody.Store getStoreList(int index);
    /**
     * <code>repeated .Store storeList = 3;</code>
     */
    int getStoreListCount();
    /**
     * <code>repeated .Store storeList = 3;</code>
     */
    java.util.List<? extends pb.oshop.api.protobuf.store.StoreParkBody.StoreOrBuilder> 
        getStoreListOrBuilderList();
    /**
     * <code>repeated .Store storeList = 3;</code>
     */
    pb.oshop.api.protobuf.store.StoreParkBody.StoreOrBuilder getStoreListOrBuilder(
        int index);
  }
  /**
   * Protobuf type {@code CMDFetchParkStoreResponse}
   */
  public static final class CMDFetchParkStoreResponse extends
      GeneratedMessage implements CMDFetchParkStoreResponseOrBuilder {
    // Use CMDFetchParkStoreResponse.newBuilder() to construct.
    private CMDFetchParkStoreResponse(Builder builder) {
      super(builder);
      // Takes the builder's unknown fields; field values, including the store list, are assigned
      // by buildPartial after this call.
      this.unknownFields = builder.getUnknownFields();
    }
    private CMDFetchParkStoreResponse(boolean noInit) {
      // Used only for the default instance; initFields in the static block then sets empty strings
      // and the shared empty list.
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    /**
     * All-default instance with empty strings, an empty store list and no presence bits set.
     */
    private static final CMDFetchParkStoreResponse defaultInstance;
    public static CMDFetchParkStoreResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public CMDFetchParkStoreResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Unrecognised fields from the wire, kept so they are written back out by writeTo.
     */
    private final UnknownFieldSet unknownFields;
    @java.lang.Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
   
    private CMDFetchParkStoreResponse(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets storeList_ to the shared empty list, which cannot be added to; the loop replaces it
      // before the first append.
      initFields();
      // Local flag word whose bit 0x4 records that storeList_ was replaced by a fresh ArrayList
      // during this parse.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag of 0 means end of input; fields may come in any order.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Stores the field in the unknown accumulator; false is returned only for an
              // end-group tag, which ends the loop.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2 (length-delimited), carrying errorCode.
            case 10: {
              // Keeps the raw bytes; decoding to a String is deferred until getErrorCode is first
              // called.
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              errorCode_ = bs;
              break;
            }
            // Tag 18 is field 2 with wire type 2, carrying errorMessage, also kept as raw bytes.
            case 18: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              errorMessage_ = bs;
              break;
            }
            // Tag 26 is field 3 with wire type 2; each occurrence is one Store, appended in wire
            // order, so three such fields produce a list of three.
            case 26: {
              // On the first Store the shared empty list is swapped for a private ArrayList; later
              // occurrences append to it.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                storeList_ = new java.util.ArrayList<pb.oshop.api.protobuf.store.StoreParkBody.Store>();
                mutable_bitField0_ |= 0x00000004;
              }
              // readMessage reads the length prefix and parses exactly that many bytes with
              // Store's parser, using the same extension registry.
              storeList_.add(input.readMessage(pb.oshop.api.protobuf.store.StoreParkBody.Store.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // The list is wrapped as unmodifiable even when parsing fails, so an unfinished message
        // handed out with an exception cannot be altered through its getter.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          storeList_ = java.util.Collections.unmodifiableList(storeList_);
        }
        // Unknown fields are sealed in the finally block so they are present on both success and
        // failure paths.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_CMDFetchParkStoreResponse_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_CMDFetchParkStoreResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse.class, pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse.Builder.class);
    }

    /**
     * All parseFrom overloads of the response route through this parser.
     */
    public static Parser<CMDFetchParkStoreResponse> PARSER =
        new AbstractParser<CMDFetchParkStoreResponse>() {
      public CMDFetchParkStoreResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new CMDFetchParkStoreResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public Parser<CMDFetchParkStoreResponse> getParserForType() {
      return PARSER;
    }

    /**
     * Bit 0x1 marks errorCode set and bit 0x2 marks errorMessage set; the list has no presence
     * bit, its emptiness is its state.
     */
    private int bitField0_;
    public static final int ERRORCODE_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; the two getters convert between them and cache the
     * converted form.
     */
    private java.lang.Object errorCode_;
    /**
     * <code>optional string errorCode = 1;</code>
     */
    public boolean hasErrorCode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string errorCode = 1;</code>
     */
    public String getErrorCode() {
      // A String is returned as is; raw bytes from the parser are decoded as UTF-8 on first
      // access.
      java.lang.Object ref = errorCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String replaces the bytes only when they are valid UTF-8; otherwise the
        // bytes stay so getErrorCodeBytes can still return them exactly, and every getErrorCode
        // call decodes again.
        if (bs.isValidUtf8()) {
          errorCode_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string errorCode = 1;</code>
     */
    public ByteString
        getErrorCodeBytes() {
      // The String form is encoded once and the ByteString cached, so repeated serialization does
      // not re-encode it; the field may therefore switch type between calls.
      java.lang.Object ref = errorCode_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        errorCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ERRORMESSAGE_FIELD_NUMBER = 2;
    private java.lang.Object errorMessage_;
    /**
     * <code>optional string errorMessage = 2;</code>
     */
    public boolean hasErrorMessage() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string errorMessage = 2;</code>
     */
    public String getErrorMessage() {
      // Same lazy decode-and-cache rule as getErrorCode, applied to the message text.
      java.lang.Object ref = errorMessage_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          errorMessage_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string errorMessage = 2;</code>
     */
    public ByteString
        getErrorMessageBytes() {
      // Same encode-and-cache rule as getErrorCodeBytes.
      java.lang.Object ref = errorMessage_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        errorMessage_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int STORELIST_FIELD_NUMBER = 3;
    /**
     * In a finished message this is the shared empty list or an unmodifiable list, so the list
     * getters hand it out directly without copying.
     */
    private java.util.List<pb.oshop.api.protobuf.store.StoreParkBody.Store> storeList_;
    /**
     * <code>repeated .Store storeList = 3;</code>
     */
    public java.util.List<pb.oshop.api.protobuf.store.StoreParkBody.Store> getStoreListList() {
      // Callers receive the unmodifiable list itself; any attempt to add to it throws.
      return storeList_;
    }
    /**
     * <code>repeated .Store storeList = 3;</code>
     */
    public java.util.List<? extends pb.oshop.api.protobuf.store.StoreParkBody.StoreOrBuilder> 
        getStoreListOrBuilderList() {
      return storeList_;
    }
    /**
     * <code>repeated .Store storeList = 3;</code>
     */
    public int getStoreListCount() {
      // Zero when no Store was set or parsed.
      return storeList_.size();
    }
    /**
     * <code>repeated .Store storeList = 3;</code>
     */
    public pb.oshop.api.protobuf.store.StoreParkBody.Store getStoreList(int index) {
      // An index outside 0..count-1 throws IndexOutOfBoundsException from the list.
      return storeList_.get(index);
    }
    /**
     * <code>repeated .Store storeList = 3;</code>
     */
    public pb.oshop.api.protobuf.store.StoreParkBody.StoreOrBuilder getStoreListOrBuilder(
        int index) {
      return storeList_.get(index);
    }

    private void initFields() {
      // Empty strings and the shared empty list are the defaults reported when fields are absent.
      errorCode_ = "";
      errorMessage_ = "";
      storeList_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; with no required fields anywhere in this message or in Store, the
     * first call stores 1.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // The size is computed first so its cache is filled before any bytes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Goes through getErrorCodeBytes, which may convert a String to bytes and cache it.
        output.writeBytes(1, getErrorCodeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getErrorMessageBytes());
      }
      // Each Store is written as a separate field-3 entry in list order; an empty list writes
      // nothing.
      for (int i = 0; i < storeList_.size(); i++) {
        output.writeMessage(3, storeList_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 is the not-computed marker; the cached value is reused on every later call.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getErrorCodeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getErrorMessageBytes());
      }
      // Each entry costs its tag byte, a varint length and the Store's own size; a Store body of
      // 20 bytes adds 1 + 1 + 20 = 22 bytes.
      for (int i = 0; i < storeList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, storeList_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      // Java serialization is delegated to GeneratedMessage's replacement object.
      return super.writeReplace();
    }

    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse prototype) {
      // Copies set text fields, appends the prototype's stores and merges unknown fields into a
      // fresh Builder.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // The parent is notified of changes made through this builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code CMDFetchParkStoreResponse}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponseOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_CMDFetchParkStoreResponse_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_CMDFetchParkStoreResponse_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse.class, pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse.Builder.class);
      }

      // Construct using pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse.newBuilder()
      private Builder() {
        // Gives the flag-driven code path below a chance to create the store list's field builder
        // at construction.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When the runtime flag is set, the list's field builder is created at once instead of on
        // first nested-builder access.
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getStoreListFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        // Resets unknown fields via the superclass, then both text fields and their presence bits.
        super.clear();
        errorCode_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        errorMessage_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        // In plain-list mode the list goes back to the shared empty list and loses its
        // private-copy bit; in field-builder mode the builder empties itself instead.
        if (storeListBuilder_ == null) {
          storeList_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          storeListBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        // The snapshot from buildPartial shares the list with this builder, but copy-on-write
        // keeps later edits on either side from leaking into the other.
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_CMDFetchParkStoreResponse_descriptor;
      }

      public pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse getDefaultInstanceForType() {
        return pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse.getDefaultInstance();
      }

      public pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse build() {
        // Never throws for this type, since isInitialized always returns true.
        pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse buildPartial() {
        pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse result = new pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse(this);
        // Only the two text presence bits are carried over; the list needs no bit in the finished
        // message.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The raw String or ByteString object is passed along, so a lazily decoded value keeps its
        // current form.
        result.errorCode_ = errorCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.errorMessage_ = errorMessage_;
        if (storeListBuilder_ == null) {
          // If the builder holds a private mutable list, it is wrapped as unmodifiable and the bit
          // cleared; the message and the builder then share it, and the builder copies before its
          // next edit.
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            storeList_ = java.util.Collections.unmodifiableList(storeList_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.storeList_ = storeList_;
        } else {
          // In field-builder mode the list is assembled from the nested builders, each built into
          // a Store.
          result.storeList_ = storeListBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // A response of this exact type takes the fast path; any other message goes through the
        // descriptor-based merge.
        if (other instanceof pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse) {
          return mergeFrom((pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse other) {
        // Merging the default instance could change nothing, so it returns at once.
        if (other == pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse.getDefaultInstance()) return this;
        if (other.hasErrorCode()) {
          // Set text fields overwrite this builder's values, copying the raw object without
          // decoding it.
          bitField0_ |= 0x00000001;
          errorCode_ = other.errorCode_;
          onChanged();
        }
        if (other.hasErrorMessage()) {
          bitField0_ |= 0x00000002;
          errorMessage_ = other.errorMessage_;
          onChanged();
        }
        if (storeListBuilder_ == null) {
          // Stores are appended, never replaced; an empty incoming list leaves the builder as it
          // is.
          if (!other.storeList_.isEmpty()) {
            // When this builder has no stores yet, it takes the other list without copying and
            // clears the private-copy bit, so any later edit copies first.
            if (storeList_.isEmpty()) {
              storeList_ = other.storeList_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              // Otherwise the list is copied if needed and the new stores appended after the
              // existing ones, so two stores here plus three incoming give five, in that order.
              ensureStoreListIsMutable();
              storeList_.addAll(other.storeList_);
            }
            onChanged();
          }
        } else {
          if (!other.storeList_.isEmpty()) {
            // An empty field builder is discarded and the other list shared directly, as in
            // plain-list mode; a field builder is recreated only when the runtime flag demands
            // one.
            if (storeListBuilder_.isEmpty()) {
              storeListBuilder_.dispose();
              storeListBuilder_ = null;
              storeList_ = other.storeList_;
              bitField0_ = (bitField0_ & ~0x00000004);
              storeListBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getStoreListFieldBuilder() : null;
            } else {
              // A non-empty field builder appends the incoming stores after its current entries.
              storeListBuilder_.addAllMessages(other.storeList_);
            }
          }
        }
        // Unknown fields from both messages are combined.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        // No required fields, so any builder state is complete.
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse parsedMessage = null;
        try {
          // Parses into a separate message and merges it, so existing values survive unless the
          // input sets them.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Recovers the partly parsed message before rethrowing so the finally block can still
          // merge it.
          parsedMessage = (pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1 errorCode, 0x2 errorMessage, and 0x4 meaning storeList_ is a private ArrayList
       * this builder may change.
       */
      private int bitField0_;

      /**
       * Holds a String or a ByteString, as in the message, starting as the empty string.
       */
      private java.lang.Object errorCode_ = "";
      /**
       * <code>optional string errorCode = 1;</code>
       */
      public boolean hasErrorCode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string errorCode = 1;</code>
       */
      public String getErrorCode() {
        java.lang.Object ref = errorCode_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          // Decoded bytes are cached as a String only when valid UTF-8, the same rule as in the
          // message.
          if (bs.isValidUtf8()) {
            errorCode_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string errorCode = 1;</code>
       */
      public ByteString
          getErrorCodeBytes() {
        java.lang.Object ref = errorCode_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          // The encoded form replaces the String so later byte requests skip re-encoding.
          errorCode_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string errorCode = 1;</code>
       */
      public Builder setErrorCode(
          String value) {
        // Null is refused because the field must always hold a String or ByteString for the
        // getters' casts.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        errorCode_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string errorCode = 1;</code>
       */
      public Builder clearErrorCode() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Restores the default instance's empty string and clears the presence bit, so the field
        // is no longer written.
        errorCode_ = getDefaultInstance().getErrorCode();
        onChanged();
        return this;
      }
      /**
       * <code>optional string errorCode = 1;</code>
       */
      public Builder setErrorCodeBytes(
          ByteString value) {
        // Bytes are stored without checking UTF-8 validity; getErrorCode decodes them later.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        errorCode_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object errorMessage_ = "";
      /**
       * <code>optional string errorMessage = 2;</code>
       */
      public boolean hasErrorMessage() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string errorMessage = 2;</code>
       */
      public String getErrorMessage() {
        java.lang.Object ref = errorMessage_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            errorMessage_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string errorMessage = 2;</code>
       */
      public ByteString
          getErrorMessageBytes() {
        java.lang.Object ref = errorMessage_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          errorMessage_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string errorMessage = 2;</code>
       */
      public Builder setErrorMessage(
          String value) {
        // Null is refused for the same reason as in setErrorCode.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        errorMessage_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string errorMessage = 2;</code>
       */
      public Builder clearErrorMessage() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores the default empty message text and clears its presence bit.
        errorMessage_ = getDefaultInstance().getErrorMessage();
        onChanged();
        return this;
      }
      /**
       * <code>optional string errorMessage = 2;</code>
       */
      public Builder setErrorMessageBytes(
          ByteString value) {
        // Stored as given, without a UTF-8 check.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        errorMessage_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared empty list; bit 0x4 says whether it has become a private ArrayList,
       * and it is set to null once a field builder takes over.
       */
      private java.util.List<pb.oshop.api.protobuf.store.StoreParkBody.Store> storeList_ =
        java.util.Collections.emptyList();
      private void ensureStoreListIsMutable() {
        // Copy-on-write: the first edit copies the current contents into a new ArrayList and sets
        // the bit; later edits reuse it until buildPartial, clear or mergeFrom drops the bit
        // again.
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          storeList_ = new java.util.ArrayList<pb.oshop.api.protobuf.store.StoreParkBody.Store>(storeList_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * Null until a nested-builder accessor is first used; from then on it owns the list and
       * every list method goes through it.
       */
      private RepeatedFieldBuilder<
          pb.oshop.api.protobuf.store.StoreParkBody.Store, pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder, pb.oshop.api.protobuf.store.StoreParkBody.StoreOrBuilder> storeListBuilder_;

      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public java.util.List<pb.oshop.api.protobuf.store.StoreParkBody.Store> getStoreListList() {
        if (storeListBuilder_ == null) {
          // Returns an unmodifiable view so callers cannot edit the list without the builder
          // tracking it.
          return java.util.Collections.unmodifiableList(storeList_);
        } else {
          return storeListBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public int getStoreListCount() {
        if (storeListBuilder_ == null) {
          return storeList_.size();
        } else {
          // In field-builder mode the count comes from the field builder, since storeList_ is then
          // null.
          return storeListBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public pb.oshop.api.protobuf.store.StoreParkBody.Store getStoreList(int index) {
        if (storeListBuilder_ == null) {
          // An index outside 0..count-1 throws IndexOutOfBoundsException.
          return storeList_.get(index);
        } else {
          return storeListBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public Builder setStoreList(
          int index, pb.oshop.api.protobuf.store.StoreParkBody.Store value) {
        if (storeListBuilder_ == null) {
          // Null is checked here only in plain-list mode; in field-builder mode the value is
          // passed straight to setMessage.
          if (value == null) {
            throw new NullPointerException();
          }
          // Copies the list first if it is still shared, so a built message that shares it is not
          // changed.
          ensureStoreListIsMutable();
          storeList_.set(index, value);
          onChanged();
        } else {
          storeListBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public Builder setStoreList(
          int index, pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder builderForValue) {
        if (storeListBuilder_ == null) {
          ensureStoreListIsMutable();
          // The given builder is built now, so later changes to it do not reach this list.
          storeList_.set(index, builderForValue.build());
          onChanged();
        } else {
          storeListBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public Builder addStoreList(pb.oshop.api.protobuf.store.StoreParkBody.Store value) {
        if (storeListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          // Makes the list private before appending, which keeps previously built messages
          // unchanged.
          ensureStoreListIsMutable();
          storeList_.add(value);
          onChanged();
        } else {
          storeListBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public Builder addStoreList(
          int index, pb.oshop.api.protobuf.store.StoreParkBody.Store value) {
        if (storeListBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStoreListIsMutable();
          // Inserts before the given position and shifts later entries right; inserting X at index
          // 1 of [A, B] gives [A, X, B].
          storeList_.add(index, value);
          onChanged();
        } else {
          storeListBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public Builder addStoreList(
          pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder builderForValue) {
        if (storeListBuilder_ == null) {
          ensureStoreListIsMutable();
          // Appends a snapshot of the builder's current state.
          storeList_.add(builderForValue.build());
          onChanged();
        } else {
          storeListBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public Builder addStoreList(
          int index, pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder builderForValue) {
        if (storeListBuilder_ == null) {
          ensureStoreListIsMutable();
          storeList_.add(index, builderForValue.build());
          onChanged();
        } else {
          storeListBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public Builder addAllStoreList(
          Iterable<? extends pb.oshop.api.protobuf.store.StoreParkBody.Store> values) {
        if (storeListBuilder_ == null) {
          ensureStoreListIsMutable();
          // Appends every element of the iterable in iteration order after the existing stores.
          AbstractMessageLite.Builder.addAll(
              values, storeList_);
          onChanged();
        } else {
          storeListBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public Builder clearStoreList() {
        if (storeListBuilder_ == null) {
          // Returns to the shared empty list and clears the private-copy bit, so no copying is
          // needed until the next edit.
          storeList_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          storeListBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public Builder removeStoreList(int index) {
        if (storeListBuilder_ == null) {
          // Removing also copies a shared list first; an out-of-range index throws
          // IndexOutOfBoundsException.
          ensureStoreListIsMutable();
          storeList_.remove(index);
          onChanged();
        } else {
          storeListBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder getStoreListBuilder(
          int index) {
        // Forces the switch to field-builder mode; the returned builder edits that entry in place
        // and later builds reflect its changes.
        return getStoreListFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public pb.oshop.api.protobuf.store.StoreParkBody.StoreOrBuilder getStoreListOrBuilder(
          int index) {
        if (storeListBuilder_ == null) {
          // In plain-list mode entries are returned as Store messages, which also satisfy
          // StoreOrBuilder.
          return storeList_.get(index);  } else {
          return storeListBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public java.util.List<? extends pb.oshop.api.protobuf.store.StoreParkBody.StoreOrBuilder> 
           getStoreListOrBuilderList() {
        if (storeListBuilder_ != null) {
          // In field-builder mode the view may mix built messages and live builders.
          return storeListBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(storeList_);
        }
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder addStoreListBuilder() {
        // Appends a default Store and returns its builder, switching to field-builder mode if not
        // already in it.
        return getStoreListFieldBuilder().addBuilder(
            pb.oshop.api.protobuf.store.StoreParkBody.Store.getDefaultInstance());
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder addStoreListBuilder(
          int index) {
        // Inserts a default Store at the given index and returns its builder.
        return getStoreListFieldBuilder().addBuilder(
            index, pb.oshop.api.protobuf.store.StoreParkBody.Store.getDefaultInstance());
      }
      /**
       * <code>repeated .Store storeList = 3;</code>
       */
      public java.util.List<pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder> 
           getStoreListBuilderList() {
        // Returns the live builders for all entries, switching to field-builder mode.
        return getStoreListFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilder<
          pb.oshop.api.protobuf.store.StoreParkBody.Store, pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder, pb.oshop.api.protobuf.store.StoreParkBody.StoreOrBuilder> 
          getStoreListFieldBuilder() {
        // Created on demand, seeded with the current list and told whether that list is already a
        // private mutable copy, along with the parent for change notification and whether this
        // builder is clean.
        if (storeListBuilder_ == null) {
          storeListBuilder_ = new RepeatedFieldBuilder<
              pb.oshop.api.protobuf.store.StoreParkBody.Store, pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder, pb.oshop.api.protobuf.store.StoreParkBody.StoreOrBuilder>(
                  storeList_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          // The plain list is dropped so only the field builder holds the entries; the two modes
          // are never active at the same time.
          storeList_ = null;
        }
        return storeListBuilder_;
      }
    }

    static {
      defaultInstance = new CMDFetchParkStoreResponse(true);
      // The default instance gets empty strings and the shared empty list when the class loads.
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view of one store entry shared by Store and its Builder, covering three text fields
   * with String and byte accessors, the park id and the category.
   */
  public interface StoreOrBuilder extends MessageOrBuilder {

    /**
     * <code>optional string storeUUId = 1;</code>
     */
    boolean hasStoreUUId();
    /**
     * <code>optional string storeUUId = 1;</code>
     */
    String getStoreUUId();
    /**
     * <code>optional string storeUUId = 1;</code>
     */
    ByteString
        getStoreUUIdBytes();

    /**
     * <code>optional string storeName = 2;</code>
     */
    boolean hasStoreName();
    /**
     * <code>optional string storeName = 2;</code>
     */
    String getStoreName();
    /**
     * <code>optional string storeName = 2;</code>
     */
    ByteString
        getStoreNameBytes();

    /**
     * <code>optional string storeImg = 3;</code>
     */
    boolean hasStoreImg();
    /**
     * <code>optional string storeImg = 3;</code>
     */
    String getStoreImg();
    /**
     * <code>optional string storeImg = 3;</code>
     */
    ByteString
        getStoreImgBytes();

    /**
     * <code>optional sint64 parkId = 4;</code>
     */
    boolean hasParkId();
    /**
     * <code>optional sint64 parkId = 4;</code>
     */
    long getParkId();

    /**
     * <code>optional .StoreType storeType = 5;</code>
     */
    boolean hasStoreType();
    /**
     * <code>optional .StoreType storeType = 5;</code>
     */
    pb.oshop.api.protobuf.store.StoreParkBody.StoreType getStoreType();
  }
  /**
   * Protobuf type {@code Store}
   */
  public static final class Store extends
      GeneratedMessage implements StoreOrBuilder {
    // Use Store.newBuilder() to construct.
    private Store(Builder builder) {
      super(builder);
      // Takes the builder's unknown fields; buildPartial assigns the five field values afterwards.
      this.unknownFields = builder.getUnknownFields();
    }
    private Store(boolean noInit) {
      // Used only for the default instance, which initFields fills in the static block.
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    /**
     * All-default Store: three empty strings, parkId 0, GOODS and no presence bits.
     */
    private static final Store defaultInstance;
    public static Store getDefaultInstance() {
      return defaultInstance;
    }
    
    public Store getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Unrecognised wire fields, including unknown category numbers, kept for re-emission.
     */
    private final UnknownFieldSet unknownFields;
    @java.lang.Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
   
    private Store(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults first, so fields missing from the input read as empty strings, 0 and GOODS.
      initFields();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag of 0 means end of input, handled by case 0.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised fields go to the accumulator; false only for an end-group tag.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2, carrying storeUUId as raw bytes.
            case 10: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              storeUUId_ = bs;
              break;
            }
            // Tag 18 is field 2 with wire type 2, carrying storeName.
            case 18: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              storeName_ = bs;
              break;
            }
            // Tag 26 is field 3 with wire type 2; in this message it carries the storeImg string,
            // not a nested message.
            case 26: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              storeImg_ = bs;
              break;
            }
            // Tag 32 is field 4 with wire type 0; the ZigZag varint is decoded back to a signed
            // parkId.
            case 32: {
              bitField0_ |= 0x00000008;
              parkId_ = input.readSInt64();
              break;
            }
            // Tag 40 is field 5 with wire type 0, carrying the category number.
            case 40: {
              int rawValue = input.readEnum();
              pb.oshop.api.protobuf.store.StoreParkBody.StoreType value = pb.oshop.api.protobuf.store.StoreParkBody.StoreType.valueOf(rawValue);
              // An unknown category number is kept under field 5 in the unknown fields; the
              // presence bit stays clear and storeType_ stays GOODS.
              if (value == null) {
                unknownFields.mergeVarintField(5, rawValue);
              } else {
                bitField0_ |= 0x00000010;
                storeType_ = value;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly read Store travels with the exception so a caller can recover its fields.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Unknown fields are sealed on both the success and the failure path.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_Store_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_Store_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              pb.oshop.api.protobuf.store.StoreParkBody.Store.class, pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder.class);
    }

    /**
     * Also used by the response's parsing constructor to read each nested Store.
     */
    public static Parser<Store> PARSER =
        new AbstractParser<Store>() {
      public Store parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Store(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public Parser<Store> getParserForType() {
      return PARSER;
    }

    /**
     * Bits 0x1 storeUUId, 0x2 storeName, 0x4 storeImg, 0x8 parkId and 0x10 storeType; each
     * controls whether that field is written.
     */
    private int bitField0_;
    public static final int STOREUUID_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString, converted lazily by the two getters.
     */
    private java.lang.Object storeUUId_;
    /**
     * <code>optional string storeUUId = 1;</code>
     */
    public boolean hasStoreUUId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string storeUUId = 1;</code>
     */
    public String getStoreUUId() {
      java.lang.Object ref = storeUUId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Caches the decoded String only for valid UTF-8, so invalid bytes are decoded anew on
        // each call but returned exactly by getStoreUUIdBytes.
        if (bs.isValidUtf8()) {
          storeUUId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string storeUUId = 1;</code>
     */
    public ByteString
        getStoreUUIdBytes() {
      java.lang.Object ref = storeUUId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        // Caches the encoded bytes so serialization does not re-encode the String.
        storeUUId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int STORENAME_FIELD_NUMBER = 2;
    private java.lang.Object storeName_;
    /**
     * <code>optional string storeName = 2;</code>
     */
    public boolean hasStoreName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string storeName = 2;</code>
     */
    public String getStoreName() {
      java.lang.Object ref = storeName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Same caching rule as for storeUUId.
        if (bs.isValidUtf8()) {
          storeName_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string storeName = 2;</code>
     */
    public ByteString
        getStoreNameBytes() {
      java.lang.Object ref = storeName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        storeName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int STOREIMG_FIELD_NUMBER = 3;
    private java.lang.Object storeImg_;
    /**
     * <code>optional string storeImg = 3;</code>
     */
    public boolean hasStoreImg() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string storeImg = 3;</code>
     */
    public String getStoreImg() {
      java.lang.Object ref = storeImg_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Same caching rule as for storeUUId.
        if (bs.isValidUtf8()) {
          storeImg_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string storeImg = 3;</code>
     */
    public ByteString
        getStoreImgBytes() {
      java.lang.Object ref = storeImg_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        storeImg_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int PARKID_FIELD_NUMBER = 4;
    private long parkId_;
    /**
     * <code>optional sint64 parkId = 4;</code>
     */
    public boolean hasParkId() {
      // Presence bit 0x8, so an explicit parkId of 0 still reports true.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional sint64 parkId = 4;</code>
     */
    public long getParkId() {
      return parkId_;
    }

    public static final int STORETYPE_FIELD_NUMBER = 5;
    private pb.oshop.api.protobuf.store.StoreParkBody.StoreType storeType_;
    /**
     * <code>optional .StoreType storeType = 5;</code>
     */
    public boolean hasStoreType() {
      // False when absent or when the wire held an unknown category number.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional .StoreType storeType = 5;</code>
     */
    public pb.oshop.api.protobuf.store.StoreParkBody.StoreType getStoreType() {
      return storeType_;
    }

    private void initFields() {
      // Defaults match the Builder's initialisers and clear(), so unset fields read alike in both
      // forms.
      storeUUId_ = "";
      storeName_ = "";
      storeImg_ = "";
      parkId_ = 0L;
      storeType_ = pb.oshop.api.protobuf.store.StoreParkBody.StoreType.GOODS;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Cached check that always ends up true because Store has no required fields.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before writing.
      getSerializedSize();
      // Fields are written in field-number order and only when their presence bit is set.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getStoreUUIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getStoreNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getStoreImgBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeSInt64(4, parkId_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeEnum(5, storeType_.getNumber());
      }
      // Unknown fields, including unknown category numbers, follow the known ones.
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 marks the size as not yet computed.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A storeName of four ASCII characters costs 1 tag byte, 1 length byte and 4 data bytes, 6
        // in all.
        size += CodedOutputStream
          .computeBytesSize(1, getStoreUUIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getStoreNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getStoreImgBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // A parkId of 300 ZigZag-encodes to 600, which needs a 2-byte varint, so the field takes 3
        // bytes with its tag.
        size += CodedOutputStream
          .computeSInt64Size(4, parkId_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeEnumSize(5, storeType_.getNumber());
      }
      // Unknown fields are included so the size equals the bytes writeTo produces.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      // Java serialization is delegated to GeneratedMessage's replacement object.
      return super.writeReplace();
    }

    public static pb.oshop.api.protobuf.store.StoreParkBody.Store parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.Store parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.Store parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.Store parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.Store parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.Store parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.Store parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.Store parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.Store parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static pb.oshop.api.protobuf.store.StoreParkBody.Store parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(pb.oshop.api.protobuf.store.StoreParkBody.Store prototype) {
      // Copies only the prototype's set fields and its unknown fields into a fresh Builder.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // A builder with a parent, as when this Store is edited through the response builder's field
      // builder, reports its changes upward.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code Store}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements pb.oshop.api.protobuf.store.StoreParkBody.StoreOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_Store_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_Store_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                pb.oshop.api.protobuf.store.StoreParkBody.Store.class, pb.oshop.api.protobuf.store.StoreParkBody.Store.Builder.class);
      }

      // Construct using pb.oshop.api.protobuf.store.StoreParkBody.Store.newBuilder()
      private Builder() {
        // Store has no nested message fields, so forced initialisation has nothing to create.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        // Resets unknown fields and then each of the five fields with its presence bit.
        super.clear();
        storeUUId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        storeName_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        storeImg_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        parkId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        storeType_ = pb.oshop.api.protobuf.store.StoreParkBody.StoreType.GOODS;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() {
        // Snapshot-and-merge gives an independent copy with the same set fields.
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return pb.oshop.api.protobuf.store.StoreParkBody.internal_static_Store_descriptor;
      }

      public pb.oshop.api.protobuf.store.StoreParkBody.Store getDefaultInstanceForType() {
        return pb.oshop.api.protobuf.store.StoreParkBody.Store.getDefaultInstance();
      }

      public pb.oshop.api.protobuf.store.StoreParkBody.Store build() {
        pb.oshop.api.protobuf.store.StoreParkBody.Store result = buildPartial();
        // Never throws, since isInitialized always returns true.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public pb.oshop.api.protobuf.store.StoreParkBody.Store buildPartial() {
        pb.oshop.api.protobuf.store.StoreParkBody.Store result = new pb.oshop.api.protobuf.store.StoreParkBody.Store(this);
        // Each of the five presence bits is copied individually; values are copied whether or not
        // set.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.storeUUId_ = storeUUId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.storeName_ = storeName_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.storeImg_ = storeImg_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.parkId_ = parkId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.storeType_ = storeType_;
        result.bitField0_ = to_bitField0_;
        // Informs the superclass that a message was built from this builder.
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // A Store takes the fast path; other messages use the descriptor-based merge.
        if (other instanceof pb.oshop.api.protobuf.store.StoreParkBody.Store) {
          return mergeFrom((pb.oshop.api.protobuf.store.StoreParkBody.Store)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(pb.oshop.api.protobuf.store.StoreParkBody.Store other) {
        // Merging the default instance changes nothing, so it returns early.
        if (other == pb.oshop.api.protobuf.store.StoreParkBody.Store.getDefaultInstance()) return this;
        // The three text fields copy the raw String or ByteString directly, without decoding.
        if (other.hasStoreUUId()) {
          bitField0_ |= 0x00000001;
          storeUUId_ = other.storeUUId_;
          onChanged();
        }
        if (other.hasStoreName()) {
          bitField0_ |= 0x00000002;
          storeName_ = other.storeName_;
          onChanged();
        }
        if (other.hasStoreImg()) {
          bitField0_ |= 0x00000004;
          storeImg_ = other.storeImg_;
          onChanged();
        }
        // parkId and storeType go through the setters, which also set the presence bit and report
        // the change.
        if (other.hasParkId()) {
          setParkId(other.getParkId());
        }
        if (other.hasStoreType()) {
          setStoreType(other.getStoreType());
        }
        // Unknown fields from both sides are combined.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        pb.oshop.api.protobuf.store.StoreParkBody.Store parsedMessage = null;
        try {
          // Parses separately and merges, keeping existing values the input does not set.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Recovers the partly read Store so fields parsed before the error are still merged.
          parsedMessage = (pb.oshop.api.protobuf.store.StoreParkBody.Store) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same five-bit layout as the message's presence mask.
       */
      private int bitField0_;

      /**
       * Starts as the empty string and may later hold bytes.
       */
      private java.lang.Object storeUUId_ = "";
      /**
       * <code>optional string storeUUId = 1;</code>
       */
      public boolean hasStoreUUId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string storeUUId = 1;</code>
       */
      public String getStoreUUId() {
        java.lang.Object ref = storeUUId_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          // Caches the String only for valid UTF-8.
          if (bs.isValidUtf8()) {
            storeUUId_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string storeUUId = 1;</code>
       */
      public ByteString
          getStoreUUIdBytes() {
        java.lang.Object ref = storeUUId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          // Caches the encoded bytes in place of the String.
          storeUUId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string storeUUId = 1;</code>
       */
      public Builder setStoreUUId(
          String value) {
        // Null is rejected so the getters' casts always succeed.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        storeUUId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string storeUUId = 1;</code>
       */
      public Builder clearStoreUUId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Restores the default empty string and clears the bit, so storeUUId is no longer written.
        storeUUId_ = getDefaultInstance().getStoreUUId();
        onChanged();
        return this;
      }
      /**
       * <code>optional string storeUUId = 1;</code>
       */
      public Builder setStoreUUIdBytes(
          ByteString value) {
        // Bytes are stored unchecked; validity only matters when getStoreUUId decodes them.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        storeUUId_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object storeName_ = "";
      /**
       * <code>optional string storeName = 2;</code>
       */
      public boolean hasStoreName() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string storeName = 2;</code>
       */
      public String getStoreName() {
        java.lang.Object ref = storeName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            storeName_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string storeName = 2;</code>
       */
      public ByteString
          getStoreNameBytes() {
        java.lang.Object ref = storeName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          storeName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string storeName = 2;</code>
       */
      public Builder setStoreName(
          String value) {
        // Null is rejected, as for storeUUId.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        storeName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string storeName = 2;</code>
       */
      public Builder clearStoreName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores the default empty name and clears its bit.
        storeName_ = getDefaultInstance().getStoreName();
        onChanged();
        return this;
      }
      /**
       * <code>optional string storeName = 2;</code>
       */
      public Builder setStoreNameBytes(
          ByteString value) {
        // Stored as given, with no UTF-8 check.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        storeName_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object storeImg_ = "";
      /**
       * <code>optional string storeImg = 3;</code>
       */
      public boolean hasStoreImg() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional string storeImg = 3;</code>
       */
      public String getStoreImg() {
        java.lang.Object ref = storeImg_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            storeImg_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string storeImg = 3;</code>
       */
      public ByteString
          getStoreImgBytes() {
        java.lang.Object ref = storeImg_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          storeImg_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string storeImg = 3;</code>
       */
      public Builder setStoreImg(
          String value) {
        // Null is rejected, as for the other text fields.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        storeImg_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string storeImg = 3;</code>
       */
      public Builder clearStoreImg() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Restores the default empty image text and clears its bit.
        storeImg_ = getDefaultInstance().getStoreImg();
        onChanged();
        return this;
      }
      /**
       * <code>optional string storeImg = 3;</code>
       */
      public Builder setStoreImgBytes(
          ByteString value) {
        // Stored as given, with no UTF-8 check.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        storeImg_ = value;
        onChanged();
        return this;
      }

      /**
       * Java's default of 0 matches the message default.
       */
      private long parkId_ ;
      /**
       * <code>optional sint64 parkId = 4;</code>
       */
      public boolean hasParkId() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional sint64 parkId = 4;</code>
       */
      public long getParkId() {
        return parkId_;
      }
      /**
       * <code>optional sint64 parkId = 4;</code>
       */
      public Builder setParkId(long value) {
        // Setting marks parkId present even for 0, so it will be written.
        bitField0_ |= 0x00000008;
        parkId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional sint64 parkId = 4;</code>
       */
      public Builder clearParkId() {
        // Clears presence and restores 0.
        bitField0_ = (bitField0_ & ~0x00000008);
        parkId_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Starts at GOODS, matching the message default.
       */
      private pb.oshop.api.protobuf.store.StoreParkBody.StoreType storeType_ = pb.oshop.api.protobuf.store.StoreParkBody.StoreType.GOODS;
      /**
       * <code>optional .StoreType storeType = 5;</code>
       */
      public boolean hasStoreType() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional .StoreType storeType = 5;</code>
       */
      public pb.oshop.api.protobuf.store.StoreParkBody.StoreType getStoreType() {
        return storeType_;
      }
      /**
       * <code>optional .StoreType storeType = 5;</code>
       */
      public Builder setStoreType(pb.oshop.api.protobuf.store.StoreParkBody.StoreType value) {
        // Null is rejected because writing needs getNumber on the stored constant.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        storeType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .StoreType storeType = 5;</code>
       */
      public Builder clearStoreType() {
        // Restores GOODS and clears presence bit 0x10.
        bitField0_ = (bitField0_ & ~0x00000010);
        storeType_ = pb.oshop.api.protobuf.store.StoreParkBody.StoreType.GOODS;
        onChanged();
        return this;
      }
    }

    static {
      // Creates the all-default Store when the class loads.
      defaultInstance = new Store(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Descriptor for the request message, assigned once in the static block below.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_CMDFetchParkStoreRequest_descriptor;
  /**
   * Accessor table for the request; it binds to concrete classes lazily through
   * ensureFieldAccessorsInitialized.
   */
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CMDFetchParkStoreRequest_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_CMDFetchParkStoreResponse_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CMDFetchParkStoreResponse_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_Store_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Store_fieldAccessorTable;

  /**
   * Returns the file descriptor built by the static block; the enum's and every message's
   * descriptor lookups start here.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The file's descriptor in serialized form, split over concatenated literals; the runtime
    // parses it at class load, and its field numbers and types must agree with the tag constants
    // used by the parsing constructors and writers above.
    String[] descriptorData = {
      "\n\020park_store.proto\"I\n\030CMDFetchParkStoreRe" +
      "quest\022\016\n\006parkId\030\001 \001(\022\022\035\n\tstoreType\030\002 \001(\016" +
      "2\n.StoreType\"_\n\031CMDFetchParkStoreRespon" +
      "se\022\021\n\terrorCode\030\001 \001(\t\022\024\n\ferrorMessage\030\002 " +
      "\001(\t\022\031\n\tstoreList\030\003 \003(\0132\006.Store\"n\n\005Store\022\021" +
      "\n\tstoreUUId\030\001 \001(\t\022\021\n\tstoreName\030\002 \001(\t\022\020\n\b" +
      "storeImg\030\003 \001(\t\022\016\n\006parkId\030\004 \001(\022\022\035\n\tstoreT" +
      "ype\030\005 \001(\0162\n.StoreType*1\n\tStoreType\022\t\n\005GO" +
      "ODS\020\000\022\014\n\010SERVICES\020\001\022\013\n\007SUPPLYS\020\002B,\n\033pb.o" +
      "shop.api.protobuf.storeB\rStoreParkBody"
    };
    // Callback through which the runtime hands over the built FileDescriptor; storing it makes
    // getDescriptor usable, and returning null hands back no extension registry.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
    // The empty array means the descriptor depends on no other descriptor files.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
    // Message types are taken by position: 0 is the request, 1 the response and 2 Store, so their
    // order in the descriptor must match these indices.
    internal_static_CMDFetchParkStoreRequest_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The camel-case names are used to find accessor methods such as getParkId and setParkId by
    // reflection, so renaming an accessor without changing this list would break reflective
    // access.
    internal_static_CMDFetchParkStoreRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_CMDFetchParkStoreRequest_descriptor,
        new String[] { "ParkId", "StoreType", });
    internal_static_CMDFetchParkStoreResponse_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Names for the response's three fields, matched to getErrorCode, getErrorMessage and the
    // StoreList accessors.
    internal_static_CMDFetchParkStoreResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_CMDFetchParkStoreResponse_descriptor,
        new String[] { "ErrorCode", "ErrorMessage", "StoreList", });
    internal_static_Store_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Names for all five Store fields, in field-number order.
    internal_static_Store_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_Store_descriptor,
        new String[] { "StoreUUId", "StoreName", "StoreImg", "ParkId", "StoreType", });
  }
}
