/*
 * Holds the OServiceFrame message type: an immutable frame with seventeen optional fields plus
 * extensions, its Builder, four enums, and the descriptor setup the protobuf library needs for
 * reflection. Bytes come in through the static parseFrom methods, which pass a CodedInputStream to
 * PARSER and from there to the private parsing constructor; that constructor fills fields and sets
 * one presence bit per field in bitField0_. A Builder collects values through set and merge calls,
 * and buildPartial copies them, with their bits, into a new frame. writeTo and getSerializedSize
 * emit only the fields whose bit is set, in field-number order, then extensions, then unknown
 * fields. The descriptor and accessor table are assigned by the outer class's static block, which
 * runs when the outer statics are first read.
 */
package pb.oservice;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

/**
 * Holder class that is never instantiated; it only carries the message type, its read interface
 * and the file-level descriptor statics that its closing static block assigns.
 */
public final class OServiceStub {
  private OServiceStub() {}
  /**
   * Adds nothing to the registry, because no extension fields are defined in this code; calling it
   * has no effect.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by OServiceFrame and its Builder, so code can read values and presence
   * from either one without building first. For each field, hasX reports whether its presence bit
   * is set and getX returns the stored value, or the field's default when unset. String fields
   * also have a getXBytes form that returns the UTF-8 encoding. Extending
   * ExtendableMessageOrBuilder adds extension lookups.
   */
  public interface OServiceFrameOrBuilder extends
      GeneratedMessage.
          ExtendableMessageOrBuilder<OServiceFrame> {
    
    // optional sint64 uid = 1;
    boolean hasUid();
    /**
     * Returns 0 both when uid is absent and when it was set to 0, so only hasUid can tell these
     * cases apart.
     */
    long getUid();
    
    // optional string version = 2;
    boolean hasVersion();
    /**
     * Returns "" when unset, never null; getVersionBytes gives the same text as UTF-8 bytes.
     */
    String getVersion();
    com.google.protobuf.ByteString getVersionBytes();
    
    // optional sint64 ts = 3;
    boolean hasTs();
    long getTs();
    
    // optional string access_token = 4;
    boolean hasAccessToken();
    String getAccessToken();
    com.google.protobuf.ByteString getAccessTokenBytes();
    
    // optional string accesor_refer = 5;
    boolean hasAccesorRefer();
    String getAccesorRefer();
    com.google.protobuf.ByteString getAccesorReferBytes();
    
    // optional string accesor_address = 6;
    boolean hasAccesorAddress();
    String getAccesorAddress();
    com.google.protobuf.ByteString getAccesorAddressBytes();
    
    // optional bool need_response = 7 [default = true];
    boolean hasNeedResponse();
    /**
     * The default is true, so an absent need_response reads as true; only hasNeedResponse
     * separates an explicit true from an absent field.
     */
    boolean getNeedResponse();
    
    // optional .OServiceFrame.Status response_status = 8 [default = code_200];
    boolean hasResponseStatus();
    /**
     * Never null: when the field is unset, or when a parsed frame carried a number outside 1 to 3,
     * this returns code_200.
     */
    OServiceFrame.Status getResponseStatus();
    
    // optional string response_text = 9;
    boolean hasResponseText();
    String getResponseText();
    com.google.protobuf.ByteString getResponseTextBytes();
    
    // optional string response_ts = 10;
    boolean hasResponseTs();
    String getResponseTs();
    com.google.protobuf.ByteString getResponseTsBytes();
    
    // optional .OServiceFrame.Cmd cmd = 11 [default = Cmd_Nil];
    boolean hasCmd();
    OServiceFrame.Cmd getCmd();
    
    // optional bytes body = 12;
    boolean hasBody();
    /**
     * Raw bytes with no UTF-8 handling, unlike the string fields; an unset body returns
     * ByteString.EMPTY.
     */
    com.google.protobuf.ByteString getBody();
    
    // optional .OServiceFrame.PackageDevice device = 13 [default = NULL];
    boolean hasDevice();
    OServiceFrame.PackageDevice getDevice();
    
    // optional string ip = 14;
    boolean hasIp();
    String getIp();
    com.google.protobuf.ByteString getIpBytes();
    
    // optional .OServiceFrame.Common_Status return_status = 15;
    boolean hasReturnStatus();
    /**
     * The field comment gives no default, so the default is the enum's first declared constant,
     * success, whose wire number is 1.
     */
    OServiceFrame.Common_Status getReturnStatus();
    
    // optional string return_code = 16;
    boolean hasReturnCode();
    String getReturnCode();
    com.google.protobuf.ByteString getReturnCodeBytes();
    
    // optional string return_msg = 17;
    boolean hasReturnMsg();
    String getReturnMsg();
    com.google.protobuf.ByteString getReturnMsgBytes();
  }
  /**
   * Immutable message. Each value sits in a private field with one presence bit in bitField0_.
   * Instances come only from the Builder, the parsing constructor or the default instance. The
   * only changes after construction are the string caches, and those keep the same content, so
   * getSerializedSize and isInitialized can memoize their results.
   */
  public static final class OServiceFrame extends
      GeneratedMessage.ExtendableMessage<OServiceFrame>
      implements OServiceFrameOrBuilder {
    // Use OServiceFrame.newBuilder() to construct.
    private OServiceFrame(GeneratedMessage.ExtendableBuilder<OServiceFrame, ?> builder) {
      // The superclass constructor takes the builder's extension fields and unknown fields are
      // taken here; the ordinary fields and their bits are copied in by Builder.buildPartial after
      // this returns.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance. It leaves every field at its Java zero value and depends
     * on the static block calling initFields afterwards.
     */
    private OServiceFrame(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }
    
    /**
     * One shared frame with every field at its default and no bits set. Builder.mergeFrom compares
     * against it by identity to skip needless work.
     */
    private static final OServiceFrame defaultInstance;
    public static OServiceFrame getDefaultInstance() {
      return defaultInstance;
    }
    
    public OServiceFrame getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Holds fields from the wire whose numbers this type does not declare, plus enum numbers
     * outside the known constants. writeTo emits them again after the known fields, so a frame can
     * pass on data it does not understand.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses one frame. It starts from defaults through initFields, then reads tags until the
     * input ends or an end-group tag arrives. Each tag is the field number shifted left three
     * bits, ORed with the wire type: field 1 as a varint gives 1<<3|0 = 8, and field 2 as
     * length-delimited gives 2<<3|2 = 18. If a field appears twice on the wire, the later value
     * overwrites the earlier one.
     */
    private OServiceFrame(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Must come first so that fields missing from the input still hold their defaults, such as
      // needResponse_ = true and the "" strings.
      initFields();
      // Unknown fields are collected in a local builder and only turned into the final set in the
      // finally block, so this.unknownFields is assigned even when parsing fails.
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of the input, which ends the loop normally.
            case 0:
              done = true;
              break;
            // Any tag not matched below goes to parseUnknownField, including a known field number
            // sent with an unexpected wire type. That call stores it as an extension if the
            // registry knows the number, and as an unknown field otherwise. It returns false on an
            // end-group tag, which stops the loop.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 as a varint. sint64 uses ZigZag encoding so small negative numbers
            // stay short: -1 travels as 1 and 1 travels as 2, one byte each.
            case 8: {
              bitField0_ |= 0x00000001;
              uid_ = input.readSInt64();
              break;
            }
            // Tag 18 is field 2, length-delimited. The raw ByteString is stored; decoding to
            // String and the UTF-8 check are deferred to getVersion.
            case 18: {
              bitField0_ |= 0x00000002;
              version_ = input.readBytes();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              ts_ = input.readSInt64();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              accessToken_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              accesorRefer_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              accesorAddress_ = input.readBytes();
              break;
            }
            // Tag 56 is field 7 as a varint. The bit is set even when the value read equals the
            // default true.
            case 56: {
              bitField0_ |= 0x00000040;
              needResponse_ = input.readBool();
              break;
            }
            // Tag 64 is field 8. A number that valueOf does not know, for example 7, is not stored
            // in responseStatus_. It is kept as a varint unknown field under number 8, so
            // hasResponseStatus stays false, getResponseStatus returns the default, and writing
            // the frame still emits the 7.
            case 64: {
              int rawValue = input.readEnum();
              OServiceFrame.Status value = OServiceFrame.Status.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(8, rawValue);
              } else {
                bitField0_ |= 0x00000080;
                responseStatus_ = value;
              }
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              responseText_ = input.readBytes();
              break;
            }
            case 82: {
              bitField0_ |= 0x00000200;
              responseTs_ = input.readBytes();
              break;
            }
            // Tag 88 is field 11, handled the same way: only numbers that Cmd.valueOf lists, such
            // as 0 or 120 to 128, set the bit and cmd_. Any other number is kept under 11 in the
            // unknown fields.
            case 88: {
              int rawValue = input.readEnum();
              OServiceFrame.Cmd value = OServiceFrame.Cmd.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(11, rawValue);
              } else {
                bitField0_ |= 0x00000400;
                cmd_ = value;
              }
              break;
            }
            // Tag 98 is field 12; body keeps the raw bytes exactly as read.
            case 98: {
              bitField0_ |= 0x00000800;
              body_ = input.readBytes();
              break;
            }
            // Tag 104 is field 13. Numbers above 5 or below 0 are kept as unknown field 13 and
            // leave device_ at NULL.
            case 104: {
              int rawValue = input.readEnum();
              OServiceFrame.PackageDevice value = OServiceFrame.PackageDevice.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(13, rawValue);
              } else {
                bitField0_ |= 0x00001000;
                device_ = value;
              }
              break;
            }
            case 114: {
              bitField0_ |= 0x00002000;
              ip_ = input.readBytes();
              break;
            }
            case 120: {
              int rawValue = input.readEnum();
              OServiceFrame.Common_Status value = OServiceFrame.Common_Status.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(15, rawValue);
              } else {
                bitField0_ |= 0x00004000;
                returnStatus_ = value;
              }
              break;
            }
            // Fields 16 and 17 have two-byte tags: 16<<3|2 = 130 and 17<<3|2 = 138 both exceed
            // 127, the largest value a one-byte varint holds.
            case 130: {
              bitField0_ |= 0x00008000;
              returnCode_ = input.readBytes();
              break;
            }
            case 138: {
              bitField0_ |= 0x00010000;
              returnMsg_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the partly filled frame to the exception, so callers such as Builder.mergeFrom
        // can keep what was read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is wrapped in the same exception type and also carries the partial
        // frame.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on both success and failure, so every frame this constructor produces, finished or
        // not, has its unknown fields built and its extensions made immutable.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Reads a static of the outer class, so the first call starts the outer static block that
     * builds the descriptor.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return OServiceStub.internal_static_OServiceFrame_descriptor;
    }
    
    /**
     * ensureFieldAccessorsInitialized fills the table on first use. It binds the field names
     * listed in the outer static block to the hasX, getX and setX methods of this class and
     * Builder, so renaming any of those methods breaks reflective access.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return OServiceStub.internal_static_OServiceFrame_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              OServiceFrame.class, Builder.class);
    }
    
    /**
     * Single parser behind every parseFrom overload. parsePartialFrom builds the frame through the
     * parsing constructor without checking isInitialized; the library's parseFrom methods run that
     * check afterwards.
     */
    public static com.google.protobuf.Parser<OServiceFrame> PARSER =
        new com.google.protobuf.AbstractParser<OServiceFrame>() {
      public OServiceFrame parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OServiceFrame(input, extensionRegistry);
      }
    };
    
    @Override
    public com.google.protobuf.Parser<OServiceFrame> getParserForType() {
      return PARSER;
    }
    
    /**
     * Wire numbers start at 1, so index (position in the descriptor) and number differ: code_404
     * has index 1 and number 2. getNumber is what goes on the wire, and getValueDescriptor uses
     * index.
     */
    public enum Status
        implements com.google.protobuf.ProtocolMessageEnum {
      code_200(0, 1),
      code_404(1, 2),
      code_500(2, 3),
      ;
      
      public static final int code_200_VALUE = 1;
      public static final int code_404_VALUE = 2;
      public static final int code_500_VALUE = 3;
      
      
      public final int getNumber() { return value; }
      
      /**
       * Maps a wire number to a constant and returns null for any other number, for example 0 or
       * 4. The parser treats null as an unknown value.
       */
      public static Status valueOf(int value) {
        switch (value) {
          case 1: return code_200;
          case 2: return code_404;
          case 3: return code_500;
          default: return null;
        }
      }
      
      public static com.google.protobuf.Internal.EnumLiteMap<Status>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Adapter that lets library code turn numbers into constants through the same valueOf
       * switch.
       */
      private static com.google.protobuf.Internal.EnumLiteMap<Status>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Status>() {
              public Status findValueByNumber(int number) {
                return Status.valueOf(number);
              }
            };
      
      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        // Index 0 selects the first enum type nested in the message descriptor. Common_Status,
        // PackageDevice and Cmd use 1, 2 and 3, so these indexes must follow the enum order in the
        // descriptor data.
        return OServiceFrame.getDescriptor().getEnumTypes().get(0);
      }
      
      /**
       * Cached once, because values() allocates a new array on every call.
       */
      private static final Status[] VALUES = values();
      
      /**
       * Reverse lookup from a reflection descriptor. The type check rejects a value descriptor
       * that belongs to another enum, then the descriptor's index picks the constant, so VALUES
       * must stay in the descriptor's value order.
       */
      public static Status valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      
      private final int index;
      private final int value;
      
      private Status(int index, int value) {
        this.index = index;
        this.value = value;
      }
      
      // @@protoc_insertion_point(enum_scope:OServiceFrame.Status)
    }
    
    /**
     * The numbers run against declaration order: success has index 0 and number 1, while fail has
     * index 1 and number 0. Comparing ordinal() with a wire number therefore gives the wrong
     * constant for both values.
     */
    public enum Common_Status
        implements com.google.protobuf.ProtocolMessageEnum {
      success(0, 1),
      fail(1, 0),
      ;
      
      public static final int success_VALUE = 1;
      public static final int fail_VALUE = 0;
      
      
      public final int getNumber() { return value; }
      
      /**
       * Numbers other than 0 and 1, such as 2, give null.
       */
      public static Common_Status valueOf(int value) {
        switch (value) {
          case 1: return success;
          case 0: return fail;
          default: return null;
        }
      }
      
      public static com.google.protobuf.Internal.EnumLiteMap<Common_Status>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<Common_Status>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Common_Status>() {
              public Common_Status findValueByNumber(int number) {
                return Common_Status.valueOf(number);
              }
            };
      
      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        return OServiceFrame.getDescriptor().getEnumTypes().get(1);
      }
      
      private static final Common_Status[] VALUES = values();
      
      public static Common_Status valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      
      private final int index;
      private final int value;
      
      private Common_Status(int index, int value) {
        this.index = index;
        this.value = value;
      }
      
      // @@protoc_insertion_point(enum_scope:OServiceFrame.Common_Status)
    }
    
    /**
     * Index and number are equal for every constant, 0 through 5. NULL is an ordinary constant
     * with number 0 and is the field's default; it is not a Java null.
     */
    public enum PackageDevice
        implements com.google.protobuf.ProtocolMessageEnum {
      NULL(0, 0),
      WEB(1, 1),
      PC(2, 2),
      MOBILE_IOS(3, 3),
      MOBILE_ANDROID(4, 4),
      MINI_WEB(5, 5),
      ;
      
      public static final int NULL_VALUE = 0;
      public static final int WEB_VALUE = 1;
      public static final int PC_VALUE = 2;
      public static final int MOBILE_IOS_VALUE = 3;
      public static final int MOBILE_ANDROID_VALUE = 4;
      public static final int MINI_WEB_VALUE = 5;
      
      
      public final int getNumber() { return value; }
      
      /**
       * Returns null outside 0 to 5, and the parser then keeps the raw number as an unknown field.
       */
      public static PackageDevice valueOf(int value) {
        switch (value) {
          case 0: return NULL;
          case 1: return WEB;
          case 2: return PC;
          case 3: return MOBILE_IOS;
          case 4: return MOBILE_ANDROID;
          case 5: return MINI_WEB;
          default: return null;
        }
      }
      
      public static com.google.protobuf.Internal.EnumLiteMap<PackageDevice>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<PackageDevice>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<PackageDevice>() {
              public PackageDevice findValueByNumber(int number) {
                return PackageDevice.valueOf(number);
              }
            };
      
      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        return OServiceFrame.getDescriptor().getEnumTypes().get(2);
      }
      
      private static final PackageDevice[] VALUES = values();
      
      public static PackageDevice valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      
      private final int index;
      private final int value;
      
      private PackageDevice(int index, int value) {
        this.index = index;
        this.value = value;
      }
      
      // @@protoc_insertion_point(enum_scope:OServiceFrame.PackageDevice)
    }
    
    /**
     * Numbers are sparse: 0, then 120 to 128, 141 to 147 and 160 to 176. Index and number
     * therefore differ for every constant except Cmd_Nil; for example, Cmd_StoreFetchOrderList has
     * index 10 and number 141.
     */
    public enum Cmd
        implements com.google.protobuf.ProtocolMessageEnum {
      Cmd_Nil(0, 0),
      Cmd_ServerHomePage(1, 120),
      Cmd_ServerFetchOrderList(2, 121),
      Cmd_ServerFetchOrderDetail(3, 122),
      Cmd_ServerFetchProcedure(4, 123),
      Cmd_ServerUpdateProcedure(5, 124),
      Cmd_ServerReceiveOrder(6, 125),
      Cmd_ServerStopService(7, 126),
      Cmd_FetchServerList(8, 127),
      /**
       * From 128 upward a number takes two varint bytes. A cmd holding Cmd_FetchServerStatic costs
       * 1 tag byte plus 2 value bytes, while Cmd_FetchServerList (127) costs 1 plus 1.
       */
      Cmd_FetchServerStatic(9, 128),
      Cmd_StoreFetchOrderList(10, 141),
      Cmd_StoreFetchOrderDetail(11, 142),
      Cmd_StoreFetchProcedure(12, 143),
      Cmd_StoreFetchServer(13, 144),
      Cmd_StoreOrderToServer(14, 145),
      Cmd_StoreStopService(15, 146),
      Cmd_StoreOrderStatic(16, 147),
      Cmd_FetchCartList(17, 160),
      Cmd_SaveCartList(18, 161),
      Cmd_DelCart(19, 162),
      Cmd_CartToPay(20, 163),
      Cmd_SaveOrder(21, 164),
      Cmd_MyOrder(22, 165),
      Cmd_MyOrderWeb(23, 166),
      Cmd_MyOrderToPay(24, 167),
      Cmd_PayMyOrder(25, 168),
      Cmd_ViewOrder(26, 169),
      Cmd_BuyToPay(27, 170),
      Cmd_CtgyList(28, 171),
      Cmd_ProdList(29, 172),
      Cmd_ProdDetail(30, 173),
      Cmd_ProdPrice(31, 174),
      Cmd_RefundApply(32, 175),
      Cmd_ConfirmOrder(33, 176),
      ;
      
      public static final int Cmd_Nil_VALUE = 0;
      public static final int Cmd_ServerHomePage_VALUE = 120;
      public static final int Cmd_ServerFetchOrderList_VALUE = 121;
      public static final int Cmd_ServerFetchOrderDetail_VALUE = 122;
      public static final int Cmd_ServerFetchProcedure_VALUE = 123;
      public static final int Cmd_ServerUpdateProcedure_VALUE = 124;
      public static final int Cmd_ServerReceiveOrder_VALUE = 125;
      public static final int Cmd_ServerStopService_VALUE = 126;
      public static final int Cmd_FetchServerList_VALUE = 127;
      public static final int Cmd_FetchServerStatic_VALUE = 128;
      public static final int Cmd_StoreFetchOrderList_VALUE = 141;
      public static final int Cmd_StoreFetchOrderDetail_VALUE = 142;
      public static final int Cmd_StoreFetchProcedure_VALUE = 143;
      public static final int Cmd_StoreFetchServer_VALUE = 144;
      public static final int Cmd_StoreOrderToServer_VALUE = 145;
      public static final int Cmd_StoreStopService_VALUE = 146;
      public static final int Cmd_StoreOrderStatic_VALUE = 147;
      public static final int Cmd_FetchCartList_VALUE = 160;
      public static final int Cmd_SaveCartList_VALUE = 161;
      public static final int Cmd_DelCart_VALUE = 162;
      public static final int Cmd_CartToPay_VALUE = 163;
      public static final int Cmd_SaveOrder_VALUE = 164;
      public static final int Cmd_MyOrder_VALUE = 165;
      public static final int Cmd_MyOrderWeb_VALUE = 166;
      public static final int Cmd_MyOrderToPay_VALUE = 167;
      public static final int Cmd_PayMyOrder_VALUE = 168;
      public static final int Cmd_ViewOrder_VALUE = 169;
      public static final int Cmd_BuyToPay_VALUE = 170;
      public static final int Cmd_CtgyList_VALUE = 171;
      public static final int Cmd_ProdList_VALUE = 172;
      public static final int Cmd_ProdDetail_VALUE = 173;
      public static final int Cmd_ProdPrice_VALUE = 174;
      public static final int Cmd_RefundApply_VALUE = 175;
      public static final int Cmd_ConfirmOrder_VALUE = 176;
      
      
      public final int getNumber() { return value; }
      
      /**
       * Numbers in the gaps (1 to 119, 129 to 140, 148 to 159) and numbers above 176 reach the
       * default case and return null.
       */
      public static Cmd valueOf(int value) {
        switch (value) {
          case 0: return Cmd_Nil;
          case 120: return Cmd_ServerHomePage;
          case 121: return Cmd_ServerFetchOrderList;
          case 122: return Cmd_ServerFetchOrderDetail;
          case 123: return Cmd_ServerFetchProcedure;
          case 124: return Cmd_ServerUpdateProcedure;
          case 125: return Cmd_ServerReceiveOrder;
          case 126: return Cmd_ServerStopService;
          case 127: return Cmd_FetchServerList;
          case 128: return Cmd_FetchServerStatic;
          case 141: return Cmd_StoreFetchOrderList;
          case 142: return Cmd_StoreFetchOrderDetail;
          case 143: return Cmd_StoreFetchProcedure;
          case 144: return Cmd_StoreFetchServer;
          case 145: return Cmd_StoreOrderToServer;
          case 146: return Cmd_StoreStopService;
          case 147: return Cmd_StoreOrderStatic;
          case 160: return Cmd_FetchCartList;
          case 161: return Cmd_SaveCartList;
          case 162: return Cmd_DelCart;
          case 163: return Cmd_CartToPay;
          case 164: return Cmd_SaveOrder;
          case 165: return Cmd_MyOrder;
          case 166: return Cmd_MyOrderWeb;
          case 167: return Cmd_MyOrderToPay;
          case 168: return Cmd_PayMyOrder;
          case 169: return Cmd_ViewOrder;
          case 170: return Cmd_BuyToPay;
          case 171: return Cmd_CtgyList;
          case 172: return Cmd_ProdList;
          case 173: return Cmd_ProdDetail;
          case 174: return Cmd_ProdPrice;
          case 175: return Cmd_RefundApply;
          case 176: return Cmd_ConfirmOrder;
          default: return null;
        }
      }
      
      public static com.google.protobuf.Internal.EnumLiteMap<Cmd>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<Cmd>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Cmd>() {
              public Cmd findValueByNumber(int number) {
                return Cmd.valueOf(number);
              }
            };
      
      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        // Index 3 means Cmd must stay the fourth enum type in the descriptor data.
        return OServiceFrame.getDescriptor().getEnumTypes().get(3);
      }
      
      private static final Cmd[] VALUES = values();
      
      public static Cmd valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      
      private final int index;
      private final int value;
      
      private Cmd(int index, int value) {
        this.index = index;
        this.value = value;
      }
      
      // @@protoc_insertion_point(enum_scope:OServiceFrame.Cmd)
    }
    
    /**
     * Presence bits in field-number order: field n uses bit n-1, so uid is 0x00000001 and
     * return_msg (field 17) is 0x00010000, which is 1<<16. Only fields with their bit set are
     * written by writeTo and counted by getSerializedSize.
     */
    private int bitField0_;
    // optional sint64 uid = 1;
    public static final int UID_FIELD_NUMBER = 1;
    private long uid_;
    public boolean hasUid() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getUid() {
      return uid_;
    }
    
    // optional string version = 2;
    public static final int VERSION_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. Parsing stores a ByteString, and the two accessors
     * below replace it with whichever form was last requested.
     */
    private java.lang.Object version_;
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * For a ByteString, it decodes UTF-8 and caches the String only when the bytes are valid
     * UTF-8. For invalid bytes it returns a String with replacement characters on every call,
     * while getVersionBytes keeps returning the original bytes, so writing the frame does not
     * alter them.
     */
    public String getVersion() {
      java.lang.Object ref = version_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          version_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes the String to UTF-8 and caches the ByteString in its place. writeTo and
     * getSerializedSize both call this, so encoding happens once per string.
     */
    public com.google.protobuf.ByteString getVersionBytes() {
      java.lang.Object ref = version_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        version_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional sint64 ts = 3;
    public static final int TS_FIELD_NUMBER = 3;
    private long ts_;
    public boolean hasTs() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public long getTs() {
      return ts_;
    }
    
    // optional string access_token = 4;
    public static final int ACCESS_TOKEN_FIELD_NUMBER = 4;
    private java.lang.Object accessToken_;
    public boolean hasAccessToken() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * Follows the same decode-and-cache rule as getVersion, as does each later String getter of
     * the frame.
     */
    public String getAccessToken() {
      java.lang.Object ref = accessToken_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          accessToken_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString getAccessTokenBytes() {
      java.lang.Object ref = accessToken_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        accessToken_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string accesor_refer = 5;
    public static final int ACCESOR_REFER_FIELD_NUMBER = 5;
    private java.lang.Object accesorRefer_;
    public boolean hasAccesorRefer() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public String getAccesorRefer() {
      java.lang.Object ref = accesorRefer_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          accesorRefer_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString getAccesorReferBytes() {
      java.lang.Object ref = accesorRefer_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        accesorRefer_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string accesor_address = 6;
    public static final int ACCESOR_ADDRESS_FIELD_NUMBER = 6;
    private java.lang.Object accesorAddress_;
    public boolean hasAccesorAddress() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public String getAccesorAddress() {
      java.lang.Object ref = accesorAddress_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          accesorAddress_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString getAccesorAddressBytes() {
      java.lang.Object ref = accesorAddress_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        accesorAddress_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional bool need_response = 7 [default = true];
    public static final int NEED_RESPONSE_FIELD_NUMBER = 7;
    /**
     * initFields sets this to true, so an absent field reads true.
     */
    private boolean needResponse_;
    public boolean hasNeedResponse() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public boolean getNeedResponse() {
      return needResponse_;
    }
    
    // optional .OServiceFrame.Status response_status = 8 [default = code_200];
    public static final int RESPONSE_STATUS_FIELD_NUMBER = 8;
    /**
     * initFields sets this to code_200. A parsed number with no constant leaves it there, with the
     * bit clear.
     */
    private OServiceFrame.Status responseStatus_;
    public boolean hasResponseStatus() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public OServiceFrame.Status getResponseStatus() {
      return responseStatus_;
    }
    
    // optional string response_text = 9;
    public static final int RESPONSE_TEXT_FIELD_NUMBER = 9;
    private java.lang.Object responseText_;
    public boolean hasResponseText() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public String getResponseText() {
      java.lang.Object ref = responseText_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          responseText_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString getResponseTextBytes() {
      java.lang.Object ref = responseText_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        responseText_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string response_ts = 10;
    public static final int RESPONSE_TS_FIELD_NUMBER = 10;
    private java.lang.Object responseTs_;
    public boolean hasResponseTs() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public String getResponseTs() {
      java.lang.Object ref = responseTs_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          responseTs_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString getResponseTsBytes() {
      java.lang.Object ref = responseTs_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        responseTs_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional .OServiceFrame.Cmd cmd = 11 [default = Cmd_Nil];
    public static final int CMD_FIELD_NUMBER = 11;
    private OServiceFrame.Cmd cmd_;
    public boolean hasCmd() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public OServiceFrame.Cmd getCmd() {
      return cmd_;
    }
    
    // optional bytes body = 12;
    public static final int BODY_FIELD_NUMBER = 12;
    /**
     * Stored as a plain ByteString with no String cache, because body is never read as text here.
     */
    private com.google.protobuf.ByteString body_;
    public boolean hasBody() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public com.google.protobuf.ByteString getBody() {
      return body_;
    }
    
    // optional .OServiceFrame.PackageDevice device = 13 [default = NULL];
    public static final int DEVICE_FIELD_NUMBER = 13;
    private OServiceFrame.PackageDevice device_;
    public boolean hasDevice() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public OServiceFrame.PackageDevice getDevice() {
      return device_;
    }
    
    // optional string ip = 14;
    public static final int IP_FIELD_NUMBER = 14;
    private java.lang.Object ip_;
    public boolean hasIp() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    public String getIp() {
      java.lang.Object ref = ip_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          ip_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString getIpBytes() {
      java.lang.Object ref = ip_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        ip_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional .OServiceFrame.Common_Status return_status = 15;
    public static final int RETURN_STATUS_FIELD_NUMBER = 15;
    private OServiceFrame.Common_Status returnStatus_;
    public boolean hasReturnStatus() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    public OServiceFrame.Common_Status getReturnStatus() {
      return returnStatus_;
    }
    
    // optional string return_code = 16;
    public static final int RETURN_CODE_FIELD_NUMBER = 16;
    private java.lang.Object returnCode_;
    public boolean hasReturnCode() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    public String getReturnCode() {
      java.lang.Object ref = returnCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          returnCode_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString getReturnCodeBytes() {
      java.lang.Object ref = returnCode_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        returnCode_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string return_msg = 17;
    public static final int RETURN_MSG_FIELD_NUMBER = 17;
    private java.lang.Object returnMsg_;
    public boolean hasReturnMsg() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    public String getReturnMsg() {
      java.lang.Object ref = returnMsg_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          returnMsg_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString getReturnMsgBytes() {
      java.lang.Object ref = returnMsg_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        returnMsg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    /**
     * Sets each field to the default given in its field comment. It is called by the parsing
     * constructor and by the static block for the default instance. Strings start as "" and body
     * as ByteString.EMPTY, so no getter returns null. Bits are left untouched and start at 0.
     */
    private void initFields() {
      uid_ = 0L;
      version_ = "";
      ts_ = 0L;
      accessToken_ = "";
      accesorRefer_ = "";
      accesorAddress_ = "";
      needResponse_ = true;
      responseStatus_ = OServiceFrame.Status.code_200;
      responseText_ = "";
      responseTs_ = "";
      cmd_ = OServiceFrame.Cmd.Cmd_Nil;
      body_ = com.google.protobuf.ByteString.EMPTY;
      device_ = OServiceFrame.PackageDevice.NULL;
      ip_ = "";
      // Common_Status declares no default, so the first declared constant, success, is used.
      returnStatus_ = OServiceFrame.Common_Status.success;
      returnCode_ = "";
      returnMsg_ = "";
    }
    /**
     * -1 means not computed yet, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * There are no required fields, so only extensions can make this false. The answer is memoized
     * because the frame does not change.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!extensionsAreInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes each present field in ascending field number as a tag followed by its value. String
     * fields go through the Bytes accessors, so they are written as UTF-8. Extensions follow the
     * known fields, and unknown fields come last; they are not restored to their original
     * positions.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Called for its side effect: it computes and caches the size, and fills the ByteString
      // caches of the string fields before writing starts.
      getSerializedSize();
      com.google.protobuf.GeneratedMessage
        .ExtendableMessage<OServiceFrame>.ExtensionWriter
          extensionWriter = newExtensionWriter();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeSInt64(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getVersionBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeSInt64(3, ts_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getAccessTokenBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getAccesorReferBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getAccesorAddressBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBool(7, needResponse_);
      }
      // The enum goes out as its number from getNumber, not its index. code_404, for example, is
      // written as 2.
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeEnum(8, responseStatus_.getNumber());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getResponseTextBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(10, getResponseTsBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeEnum(11, cmd_.getNumber());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeBytes(12, body_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeEnum(13, device_.getNumber());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeBytes(14, getIpBytes());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeEnum(15, returnStatus_.getNumber());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeBytes(16, getReturnCodeBytes());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeBytes(17, getReturnMsgBytes());
      }
      // 536870912 is 2^29, one past the largest legal field number, so every extension set on the
      // frame is written here.
      extensionWriter.writeUntil(536870912, output);
      // Writes the unknown fields, including enum numbers that had no constant when the frame was
      // parsed.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks the size as not computed yet. Caching holds because the frame's fields do not
     * change after construction.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds tag size plus value size for each present field, then extensions and unknown fields.
     * Example: uid = -1 ZigZag-encodes to 1 and costs 1 tag byte plus 1 value byte; version "abc"
     * costs 1 tag byte, 1 length byte and 3 data bytes; return_code "x" costs 2 tag bytes, 1
     * length byte and 1 data byte. Together these give 2 + 5 + 4 = 11.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getVersionBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt64Size(3, ts_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getAccessTokenBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getAccesorReferBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, getAccesorAddressBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(7, needResponse_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(8, responseStatus_.getNumber());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(9, getResponseTextBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(10, getResponseTsBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        // Enum size depends on the number. Cmd_Nil (0) costs 2 bytes in total, and
        // Cmd_ConfirmOrder (176) costs 3.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(11, cmd_.getNumber());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(12, body_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(13, device_.getNumber());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(14, getIpBytes());
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(15, returnStatus_.getNumber());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(16, getReturnCodeBytes());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(17, getReturnMsgBytes());
      }
      size += extensionsSerializedSize();
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass's replacement object rather than this class's
     * private fields.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Every parse entry point delegates to PARSER. The overloads without a registry keep extension
     * fields as unknown fields.
     */
    public static OServiceFrame parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OServiceFrame parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OServiceFrame parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OServiceFrame parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OServiceFrame parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static OServiceFrame parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * The delimited forms first read a varint length and then parse exactly that many bytes, so
     * several frames can follow one another on one stream.
     */
    public static OServiceFrame parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static OServiceFrame parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Reads from the CodedInputStream's current position until the input ends or an end-group tag
     * arrives.
     */
    public static OServiceFrame parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static OServiceFrame parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * A new builder has every field at its default and no bits set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields present in prototype, plus its extensions and unknown fields, into a
     * fresh builder.
     */
    public static Builder newBuilder(OServiceFrame prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Used by the library when this builder is nested in a parent builder; the parent is told
     * about changes through onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of OServiceFrame, with its own copies of the fields and its own
     * bitField0_. Each setter sets the field's bit and calls onChanged. build and buildPartial
     * hand a snapshot to a new frame, and the builder can go on being changed afterwards; the
     * values it shares with the frame are immutable Strings, ByteStrings and enum constants.
     */
    public static final class Builder extends
        GeneratedMessage.ExtendableBuilder<
          OServiceFrame, Builder>
        implements OServiceFrameOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return OServiceStub.internal_static_OServiceFrame_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return OServiceStub.internal_static_OServiceFrame_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                OServiceFrame.class, Builder.class);
      }
      
      // Construct using pb.oservice.OServiceStub.OServiceFrame.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (OServiceFrame.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets each field to the value initFields uses and clears its bit. super.clear drops
       * extensions and unknown fields.
       */
      public Builder clear() {
        super.clear();
        uid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        version_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        ts_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        accessToken_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        accesorRefer_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        accesorAddress_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        needResponse_ = true;
        bitField0_ = (bitField0_ & ~0x00000040);
        responseStatus_ = OServiceFrame.Status.code_200;
        bitField0_ = (bitField0_ & ~0x00000080);
        responseText_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        responseTs_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        cmd_ = OServiceFrame.Cmd.Cmd_Nil;
        bitField0_ = (bitField0_ & ~0x00000400);
        body_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000800);
        device_ = OServiceFrame.PackageDevice.NULL;
        bitField0_ = (bitField0_ & ~0x00001000);
        ip_ = "";
        bitField0_ = (bitField0_ & ~0x00002000);
        returnStatus_ = OServiceFrame.Common_Status.success;
        bitField0_ = (bitField0_ & ~0x00004000);
        returnCode_ = "";
        bitField0_ = (bitField0_ & ~0x00008000);
        returnMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00010000);
        return this;
      }
      
      /**
       * Copies the builder by building a partial frame and merging it into a fresh builder. The
       * copy has the same values, bits, extensions and unknown fields.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return OServiceStub.internal_static_OServiceFrame_descriptor;
      }
      
      public OServiceFrame getDefaultInstanceForType() {
        return OServiceFrame.getDefaultInstance();
      }
      
      /**
       * Throws only when an extension is uninitialized, because the frame declares no required
       * fields.
       */
      public OServiceFrame build() {
        OServiceFrame result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies every field value, present or not, but copies bits only for present fields. Because
       * clear and the clearX methods reset unset fields to their defaults, the unset values in the
       * result equal those defaults.
       */
      public OServiceFrame buildPartial() {
        // The constructor takes extensions and unknown fields from this builder; the steps below
        // fill in the ordinary fields.
        OServiceFrame result = new OServiceFrame(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.uid_ = uid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.version_ = version_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.ts_ = ts_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.accessToken_ = accessToken_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.accesorRefer_ = accesorRefer_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.accesorAddress_ = accesorAddress_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.needResponse_ = needResponse_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.responseStatus_ = responseStatus_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.responseText_ = responseText_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.responseTs_ = responseTs_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.cmd_ = cmd_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.body_ = body_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.device_ = device_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.ip_ = ip_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.returnStatus_ = returnStatus_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00008000;
        }
        result.returnCode_ = returnCode_;
        if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
          to_bitField0_ |= 0x00010000;
        }
        result.returnMsg_ = returnMsg_;
        // Assigned after all the values, so the frame's has methods match this builder's bits at
        // the time of the call.
        result.bitField0_ = to_bitField0_;
        // Lets the library reset its change tracking toward a parent builder.
        onBuilt();
        return result;
      }
      
      /**
       * Another OServiceFrame takes the typed path below; any other message goes through the
       * library's reflective merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof OServiceFrame) {
          return mergeFrom((OServiceFrame)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Fields present in other overwrite this builder's values and set their bits; fields absent
       * in other leave this builder as it was. Example: this builder holds uid 5 and ts 9, and
       * other has only ts 3; afterwards uid is 5 and ts is 3.
       */
      public Builder mergeFrom(OServiceFrame other) {
        // The default instance has no bits, extensions or unknown fields, so merging it changes
        // nothing; the identity check skips the work.
        if (other == OServiceFrame.getDefaultInstance()) return this;
        if (other.hasUid()) {
          setUid(other.getUid());
        }
        // String fields copy the raw String-or-ByteString object without converting it, so bytes
        // from a parsed frame carry over exactly, even when they are not valid UTF-8.
        if (other.hasVersion()) {
          bitField0_ |= 0x00000002;
          version_ = other.version_;
          onChanged();
        }
        if (other.hasTs()) {
          setTs(other.getTs());
        }
        if (other.hasAccessToken()) {
          bitField0_ |= 0x00000008;
          accessToken_ = other.accessToken_;
          onChanged();
        }
        if (other.hasAccesorRefer()) {
          bitField0_ |= 0x00000010;
          accesorRefer_ = other.accesorRefer_;
          onChanged();
        }
        if (other.hasAccesorAddress()) {
          bitField0_ |= 0x00000020;
          accesorAddress_ = other.accesorAddress_;
          onChanged();
        }
        if (other.hasNeedResponse()) {
          setNeedResponse(other.getNeedResponse());
        }
        if (other.hasResponseStatus()) {
          setResponseStatus(other.getResponseStatus());
        }
        if (other.hasResponseText()) {
          bitField0_ |= 0x00000100;
          responseText_ = other.responseText_;
          onChanged();
        }
        if (other.hasResponseTs()) {
          bitField0_ |= 0x00000200;
          responseTs_ = other.responseTs_;
          onChanged();
        }
        if (other.hasCmd()) {
          setCmd(other.getCmd());
        }
        if (other.hasBody()) {
          setBody(other.getBody());
        }
        if (other.hasDevice()) {
          setDevice(other.getDevice());
        }
        if (other.hasIp()) {
          bitField0_ |= 0x00002000;
          ip_ = other.ip_;
          onChanged();
        }
        if (other.hasReturnStatus()) {
          setReturnStatus(other.getReturnStatus());
        }
        if (other.hasReturnCode()) {
          bitField0_ |= 0x00008000;
          returnCode_ = other.returnCode_;
          onChanged();
        }
        if (other.hasReturnMsg()) {
          bitField0_ |= 0x00010000;
          returnMsg_ = other.returnMsg_;
          onChanged();
        }
        // Extensions are merged after the regular fields. Then the other frame's unknown fields
        // are merged into this builder's own.
        this.mergeExtensionFields(other);
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Follows the same rule as the frame: only extensions can make this false.
       */
      public final boolean isInitialized() {
        return this.extensionsAreInitialized();
      }
      
      /**
       * Parses one frame and merges it into this builder. If parsing fails, the finally block
       * still merges what was read before the error and the exception then propagates, so the
       * builder can be left partly updated.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        OServiceFrame parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Takes the partial frame that the parsing constructor attached to the exception.
          parsedMessage = (OServiceFrame) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * This builder's presence bits, laid out as in the frame: bit n-1 for field n.
       */
      private int bitField0_;
      
      // optional sint64 uid = 1;
      private long uid_;
      public boolean hasUid() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public long getUid() {
        return uid_;
      }
      /**
       * Accepts any long. Setting 0 still sets the bit, so hasUid becomes true and the 0 is
       * written.
       */
      public Builder setUid(long value) {
        bitField0_ |= 0x00000001;
        uid_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the bit and restores 0.
       */
      public Builder clearUid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        uid_ = 0L;
        onChanged();
        return this;
      }
      
      // optional string version = 2;
      private java.lang.Object version_ = "";
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Unlike the frame's getter, this caches the decoded String without checking the bytes for
       * valid UTF-8. After that, getVersionBytes returns that String's UTF-8 encoding.
       */
      public String getVersion() {
        java.lang.Object ref = version_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          version_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString getVersionBytes() {
        java.lang.Object ref = version_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          version_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * A null value throws NullPointerException before the bit is set, so a rejected call leaves
       * the builder unchanged. The other string and bytes setters check null the same way.
       */
      public Builder setVersion(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        version_ = value;
        onChanged();
        return this;
      }
      public Builder clearVersion() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores the default instance's value, which is "".
        version_ = getDefaultInstance().getVersion();
        onChanged();
        return this;
      }
      /**
       * Stores the bytes as given, with no UTF-8 check; getVersion decodes them only when asked.
       */
      public Builder setVersionBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        version_ = value;
        onChanged();
        return this;
      }
      
      // optional sint64 ts = 3;
      private long ts_;
      public boolean hasTs() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public long getTs() {
        return ts_;
      }
      public Builder setTs(long value) {
        bitField0_ |= 0x00000004;
        ts_ = value;
        onChanged();
        return this;
      }
      public Builder clearTs() {
        bitField0_ = (bitField0_ & ~0x00000004);
        ts_ = 0L;
        onChanged();
        return this;
      }
      
      // optional string access_token = 4;
      private java.lang.Object accessToken_ = "";
      public boolean hasAccessToken() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public String getAccessToken() {
        java.lang.Object ref = accessToken_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          accessToken_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString getAccessTokenBytes() {
        java.lang.Object ref = accessToken_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          accessToken_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setAccessToken(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        accessToken_ = value;
        onChanged();
        return this;
      }
      public Builder clearAccessToken() {
        bitField0_ = (bitField0_ & ~0x00000008);
        accessToken_ = getDefaultInstance().getAccessToken();
        onChanged();
        return this;
      }
      public Builder setAccessTokenBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        accessToken_ = value;
        onChanged();
        return this;
      }
      
      // optional string accesor_refer = 5;
      private java.lang.Object accesorRefer_ = "";
      public boolean hasAccesorRefer() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public String getAccesorRefer() {
        java.lang.Object ref = accesorRefer_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          accesorRefer_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString getAccesorReferBytes() {
        java.lang.Object ref = accesorRefer_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          accesorRefer_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setAccesorRefer(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        accesorRefer_ = value;
        onChanged();
        return this;
      }
      public Builder clearAccesorRefer() {
        bitField0_ = (bitField0_ & ~0x00000010);
        accesorRefer_ = getDefaultInstance().getAccesorRefer();
        onChanged();
        return this;
      }
      public Builder setAccesorReferBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        accesorRefer_ = value;
        onChanged();
        return this;
      }
      
      // optional string accesor_address = 6;
      private java.lang.Object accesorAddress_ = "";
      public boolean hasAccesorAddress() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public String getAccesorAddress() {
        java.lang.Object ref = accesorAddress_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          accesorAddress_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString getAccesorAddressBytes() {
        java.lang.Object ref = accesorAddress_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          accesorAddress_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setAccesorAddress(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        accesorAddress_ = value;
        onChanged();
        return this;
      }
      public Builder clearAccesorAddress() {
        bitField0_ = (bitField0_ & ~0x00000020);
        accesorAddress_ = getDefaultInstance().getAccesorAddress();
        onChanged();
        return this;
      }
      public Builder setAccesorAddressBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        accesorAddress_ = value;
        onChanged();
        return this;
      }
      
      // optional bool need_response = 7 [default = true];
      private boolean needResponse_ = true;
      public boolean hasNeedResponse() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public boolean getNeedResponse() {
        return needResponse_;
      }
      /**
       * Sets the bit even when value is true, the default, so a built frame carries field 7
       * explicitly.
       */
      public Builder setNeedResponse(boolean value) {
        bitField0_ |= 0x00000040;
        needResponse_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores true, the default, rather than false.
       */
      public Builder clearNeedResponse() {
        bitField0_ = (bitField0_ & ~0x00000040);
        needResponse_ = true;
        onChanged();
        return this;
      }
      
      // optional .OServiceFrame.Status response_status = 8 [default = code_200];
      private OServiceFrame.Status responseStatus_ = OServiceFrame.Status.code_200;
      public boolean hasResponseStatus() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public OServiceFrame.Status getResponseStatus() {
        return responseStatus_;
      }
      /**
       * Null is rejected. Every Status constant has a known number, so setters cannot produce the
       * unknown-number case that parsing can.
       */
      public Builder setResponseStatus(OServiceFrame.Status value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        responseStatus_ = value;
        onChanged();
        return this;
      }
      public Builder clearResponseStatus() {
        bitField0_ = (bitField0_ & ~0x00000080);
        responseStatus_ = OServiceFrame.Status.code_200;
        onChanged();
        return this;
      }
      
      // optional string response_text = 9;
      private java.lang.Object responseText_ = "";
      public boolean hasResponseText() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public String getResponseText() {
        java.lang.Object ref = responseText_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          responseText_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString getResponseTextBytes() {
        java.lang.Object ref = responseText_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          responseText_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setResponseText(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        responseText_ = value;
        onChanged();
        return this;
      }
      public Builder clearResponseText() {
        bitField0_ = (bitField0_ & ~0x00000100);
        responseText_ = getDefaultInstance().getResponseText();
        onChanged();
        return this;
      }
      public Builder setResponseTextBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        responseText_ = value;
        onChanged();
        return this;
      }
      
      // optional string response_ts = 10;
      private java.lang.Object responseTs_ = "";
      public boolean hasResponseTs() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public String getResponseTs() {
        java.lang.Object ref = responseTs_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          responseTs_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString getResponseTsBytes() {
        java.lang.Object ref = responseTs_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          responseTs_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setResponseTs(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        responseTs_ = value;
        onChanged();
        return this;
      }
      public Builder clearResponseTs() {
        bitField0_ = (bitField0_ & ~0x00000200);
        responseTs_ = getDefaultInstance().getResponseTs();
        onChanged();
        return this;
      }
      public Builder setResponseTsBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        responseTs_ = value;
        onChanged();
        return this;
      }
      
      // optional .OServiceFrame.Cmd cmd = 11 [default = Cmd_Nil];
      private OServiceFrame.Cmd cmd_ = OServiceFrame.Cmd.Cmd_Nil;
      public boolean hasCmd() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public OServiceFrame.Cmd getCmd() {
        return cmd_;
      }
      /**
       * Setting Cmd_Nil marks cmd present and writes it, unlike an unset cmd that reads back the
       * same Cmd_Nil.
       */
      public Builder setCmd(OServiceFrame.Cmd value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000400;
        cmd_ = value;
        onChanged();
        return this;
      }
      public Builder clearCmd() {
        bitField0_ = (bitField0_ & ~0x00000400);
        cmd_ = OServiceFrame.Cmd.Cmd_Nil;
        onChanged();
        return this;
      }
      
      // optional bytes body = 12;
      private com.google.protobuf.ByteString body_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasBody() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      public com.google.protobuf.ByteString getBody() {
        return body_;
      }
      /**
       * Accepts any bytes. Setting ByteString.EMPTY still marks body present, and it is then
       * written as a zero-length field.
       */
      public Builder setBody(com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
        body_ = value;
        onChanged();
        return this;
      }
      public Builder clearBody() {
        bitField0_ = (bitField0_ & ~0x00000800);
        // Restores the default instance's body, ByteString.EMPTY.
        body_ = getDefaultInstance().getBody();
        onChanged();
        return this;
      }
      
      // optional .OServiceFrame.PackageDevice device = 13 [default = NULL];
      private OServiceFrame.PackageDevice device_ = OServiceFrame.PackageDevice.NULL;
      public boolean hasDevice() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      public OServiceFrame.PackageDevice getDevice() {
        return device_;
      }
      /**
       * Null is rejected. Setting NULL, the constant, marks device present with number 0.
       */
      public Builder setDevice(OServiceFrame.PackageDevice value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00001000;
        device_ = value;
        onChanged();
        return this;
      }
      public Builder clearDevice() {
        bitField0_ = (bitField0_ & ~0x00001000);
        device_ = OServiceFrame.PackageDevice.NULL;
        onChanged();
        return this;
      }
      
      // optional string ip = 14;
      private java.lang.Object ip_ = "";
      public boolean hasIp() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      public String getIp() {
        java.lang.Object ref = ip_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          ip_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString getIpBytes() {
        java.lang.Object ref = ip_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          ip_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setIp(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        ip_ = value;
        onChanged();
        return this;
      }
      public Builder clearIp() {
        bitField0_ = (bitField0_ & ~0x00002000);
        ip_ = getDefaultInstance().getIp();
        onChanged();
        return this;
      }
      public Builder setIpBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        ip_ = value;
        onChanged();
        return this;
      }
      
      // optional .OServiceFrame.Common_Status return_status = 15;
      private OServiceFrame.Common_Status returnStatus_ = OServiceFrame.Common_Status.success;
      public boolean hasReturnStatus() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      public OServiceFrame.Common_Status getReturnStatus() {
        return returnStatus_;
      }
      public Builder setReturnStatus(OServiceFrame.Common_Status value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00004000;
        returnStatus_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores success, which is also the value initFields gives.
       */
      public Builder clearReturnStatus() {
        bitField0_ = (bitField0_ & ~0x00004000);
        returnStatus_ = OServiceFrame.Common_Status.success;
        onChanged();
        return this;
      }
      
      // optional string return_code = 16;
      private java.lang.Object returnCode_ = "";
      public boolean hasReturnCode() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
      }
      public String getReturnCode() {
        java.lang.Object ref = returnCode_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          returnCode_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString getReturnCodeBytes() {
        java.lang.Object ref = returnCode_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          returnCode_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setReturnCode(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
        returnCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearReturnCode() {
        bitField0_ = (bitField0_ & ~0x00008000);
        returnCode_ = getDefaultInstance().getReturnCode();
        onChanged();
        return this;
      }
      public Builder setReturnCodeBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
        returnCode_ = value;
        onChanged();
        return this;
      }
      
      // optional string return_msg = 17;
      private java.lang.Object returnMsg_ = "";
      public boolean hasReturnMsg() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
      }
      public String getReturnMsg() {
        java.lang.Object ref = returnMsg_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          returnMsg_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString getReturnMsgBytes() {
        java.lang.Object ref = returnMsg_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          returnMsg_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setReturnMsg(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00010000;
        returnMsg_ = value;
        onChanged();
        return this;
      }
      public Builder clearReturnMsg() {
        bitField0_ = (bitField0_ & ~0x00010000);
        returnMsg_ = getDefaultInstance().getReturnMsg();
        onChanged();
        return this;
      }
      public Builder setReturnMsgBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00010000;
        returnMsg_ = value;
        onChanged();
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:OServiceFrame)
    }
    
    static {
      // Built with the no-init constructor and then filled by initFields. No bit is ever set, so
      // getDefaultInstance reports every field absent while its getters return the defaults.
      defaultInstance = new OServiceFrame(true);
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:OServiceFrame)
  }
  
  /**
   * Assigned in the static block below; OServiceFrame and Builder read them for getDescriptor and
   * the accessor table.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_OServiceFrame_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_OServiceFrame_fieldAccessorTable;
  
  /**
   * File-level descriptor, assigned in the static block.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor, split into several string literals and passed whole to the
    // library. It must match the Java code above, including the enum type order that
    // getEnumTypes().get(n) relies on.
    String[] descriptorData = {
      "\n\022ServiceFrame.proto\"\331\013\n\rOServiceFrame\022\013" +
      "\n\003uid\030\001 \001(\022\022\017\n\007version\030\002 \001(\t\022\n\n\002ts\030\003 \001(\022" +
      "\022\024\n\faccess_token\030\004 \001(\t\022\025\n\raccesor_refer\030" +
      "\005 \001(\t\022\027\n\017accesor_address\030\006 \001(\t\022\033\n\rneed_r" +
      "esponse\030\007 \001(\010:\004true\0228\n\017response_status\030\010" +
      " \001(\0162\025.OServiceFrame.Status:\bcode_200\022\025\n\r" +
      "response_text\030\t \001(\t\022\023\n\013response_ts\030\n \001(" +
      "\t\022(\n\003cmd\030\013 \001(\0162\022.OServiceFrame.Cmd:\007Cmd_" +
      "Nil\022\014\n\004body\030\014 \001(\014\0222\n\006device\030\r \001(\0162\034.OSer" +
      "viceFrame.PackageDevice:\004NULL\022\n\n\002ip\030\016 \001(" +
      "\t\0223\n\rreturn_status\030\017 \001(\0162\034.OServiceFrame" +
      ".Common_Status\022\023\n\013return_code\030\020 \001(\t\022\022\n\nr",
      "eturn_msg\030\021 \001(\t\"2\n\006Status\022\014\n\010code_200\020\001\022\014" +
      "\n\010code_404\020\002\022\014\n\010code_500\020\003\"&\n\rCommon_Stat" +
      "us\022\013\n\007success\020\001\022\010\n\004fail\020\000\"\\\n\rPackageDev" +
      "ice\022\010\n\004NULL\020\000\022\007\n\003WEB\020\001\022\006\n\002PC\020\002\022\016\n\nMOBILE" +
      "_IOS\020\003\022\022\n\016MOBILE_ANDROID\020\004\022\f\n\010MINI_WEB\020\005" +
      "\"\272\006\n\003Cmd\022\013\n\007Cmd_Nil\020\000\022\026\n\022Cmd_ServerHome" +
      "Page\020x\022\034\n\030Cmd_ServerFetchOrderList\020y\022\036\n\032" +
      "Cmd_ServerFetchOrderDetail\020z\022\034\n\030Cmd_Serv" +
      "erFetchProcedure\020{\022\035\n\031Cmd_ServerUpdatePr" +
      "ocedure\020|\022\032\n\026Cmd_ServerReceiveOrder\020}\022\031\n" +
      "\025Cmd_ServerStopService\020~\022\027\n\023Cmd_FetchSer",
      "verList\020\177\022\032\n\025Cmd_FetchServerStatic\020\200\001\022\034\n" +
      "\027Cmd_StoreFetchOrderList\020\215\001\022\036\n\031Cmd_Store" +
      "FetchOrderDetail\020\216\001\022\034\n\027Cmd_StoreFetchPro" +
      "cedure\020\217\001\022\031\n\024Cmd_StoreFetchServer\020\220\001\022\033\n\026" +
      "Cmd_StoreOrderToServer\020\221\001\022\031\n\024Cmd_StoreSt" +
      "opService\020\222\001\022\031\n\024Cmd_StoreOrderStatic\020\223\001\022" +
      "\026\n\021Cmd_FetchCartList\020\240\001\022\025\n\020Cmd_SaveCartL" +
      "ist\020\241\001\022\020\n\013Cmd_DelCart\020\242\001\022\022\n\rCmd_CartToP" +
      "ay\020\243\001\022\022\n\rCmd_SaveOrder\020\244\001\022\020\n\013Cmd_MyOrder" +
      "\020\245\001\022\023\n\016Cmd_MyOrderWeb\020\246\001\022\025\n\020Cmd_MyOrderT" +
      "oPay\020\247\001\022\023\n\016Cmd_PayMyOrder\020\250\001\022\022\n\rCmd_Vie",
      "wOrder\020\251\001\022\021\n\014Cmd_BuyToPay\020\252\001\022\021\n\014Cmd_Ctg" +
      "yList\020\253\001\022\021\n\014Cmd_ProdList\020\254\001\022\023\n\016Cmd_Pro" +
      "dDetail\020\255\001\022\022\n\rCmd_ProdPrice\020\256\001\022\024\n\017Cmd_R" +
      "efundApply\020\257\001\022\025\n\020Cmd_ConfirmOrder\020\260\001*\010\010" +
      "d\020\200\200\200\200\002B\033\n\013pb.oserviceB\014OServiceStub"
    };
    // Callback the library runs once it has built the FileDescriptor from descriptorData. It
    // stores the root and derives the message descriptor and accessor table from it.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // The message is the first top-level type in the descriptor, index 0.
          internal_static_OServiceFrame_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names must follow field-number order and match the method stems, since the table
          // finds getUid, setUid and the rest by adding prefixes to them.
          internal_static_OServiceFrame_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_OServiceFrame_descriptor,
              new java.lang.String[] { "Uid", "Version", "Ts", "AccessToken", "AccesorRefer", "AccesorAddress", "NeedResponse", "ResponseStatus", "ResponseText", "ResponseTs", "Cmd", "Body", "Device", "Ip", "ReturnStatus", "ReturnCode", "ReturnMsg", });
          // Returning null means no extension registry is needed to reread the descriptor's
          // options.
          return null;
        }
      };
    // The empty array means the descriptor is built with no dependencies. The assigner runs inside
    // this call, so every static above is set by the time the block finishes.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
