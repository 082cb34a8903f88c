/*
 * Defines a request/response envelope on top of the protobuf runtime. Five enums map names to wire
 * numbers, and four messages nest: a Package holds a PackageHeader (which itself holds a
 * PackageScene), a PackageCommand, a result status and opaque extra bytes. Bytes come in through
 * each message's static PARSER, whose private stream constructor fills the fields and sets one
 * presence bit per field. Bytes go out through writeTo, once getSerializedSize has cached the
 * lengths. Values are assembled with each message's Builder, which keeps the same presence bits
 * and, for nested fields, either a plain message or a lazily created SingleFieldBuilder. Every
 * descriptor and reflection call depends on the static block at the end having built the file
 * descriptor, from which enum and message types are taken by fixed position.
 */
package pb.pay.ali.jpkg;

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
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.InputStream;

/**
 * Holder for the nested enums, messages, builders and read-only interfaces. It keeps only static
 * state: the file descriptor and one descriptor plus accessor table per message, all set once by
 * the static initializer at the bottom.
 */
public final class SolviniaPBPackageStub {
    /**
     * Private so the holder is never instantiated; everything is reached through static members
     * and nested types.
     */
    private SolviniaPBPackageStub() {}
    /**
     * Adds nothing to the given registry, because the body is empty, so calling it has no effect
     * on the registry's contents.
     */
    public static void registerAllExtensions(
        ExtensionRegistry registry) {
    }
    /**
     * Codes carried in PackageCommand's command field. Each constant stores two unrelated numbers:
     * its position in the descriptor (index) and its wire number (value). For example,
     * ChargeApiRefundOrderRegiste has index 17 but number 77002006. Numbers between the listed
     * ones, such as 77002009, match no constant.
     */
    public static enum Command
        implements ProtocolMessageEnum {
        /**
         * <code>ChargeApiInitAppItemRegiste = 77000001;</code>
         */
        ChargeApiInitAppItemRegiste(0, 77000001),
        /**
         * <code>ChargeApiInitAccountRegiste = 77001001;</code>
         */
        ChargeApiInitAccountRegiste(1, 77001001),
        /**
         * <code>ChargeApiFetchAccountRegiste = 77001002;</code>
         */
        ChargeApiFetchAccountRegiste(2, 77001002),
        /**
         * <code>ChargeApiChangeAccBalRegiste = 77001003;</code>
         */
        ChargeApiChangeAccBalRegiste(3, 77001003),
        /**
         * <code>ChargeApiAccTransferRegiste = 77001004;</code>
         */
        ChargeApiAccTransferRegiste(4, 77001004),
        /**
         * <code>ChargeApiFetchAccChgLogRegiste = 77001005;</code>
         */
        ChargeApiFetchAccChgLogRegiste(5, 77001005),
        /**
         * <code>ChargeApiFetchAccBankCardRegiste = 77001006;</code>
         */
        ChargeApiFetchAccBankCardRegiste(6, 77001006),
        /**
         * <code>ChargeApiModifyAccBankCardRegiste = 77001007;</code>
         */
        ChargeApiModifyAccBankCardRegiste(7, 77001007),
        /**
         * <code>ChargeApiBatchChangeAccBalRegiste = 77001008;</code>
         */
        ChargeApiBatchChangeAccBalRegiste(8, 77001008),
        /**
         * <code>ChargeApiFetchAllAccRegiste = 77001009;</code>
         */
        ChargeApiFetchAllAccRegiste(9, 77001009),
        /**
         * <code>ChargeApiFetchHasWithdrawalsrPwdRegiste = 77001010;</code>
         */
        ChargeApiFetchHasWithdrawalsrPwdRegiste(10, 77001010),
        /**
         * <code>ChargeApiModifyWithdrawalsrPwdRegiste = 77001011;</code>
         */
        ChargeApiModifyWithdrawalsrPwdRegiste(11, 77001011),
        /**
         * <code>ChargeApiInitOrderRegiste = 77002001;</code>
         */
        ChargeApiInitOrderRegiste(12, 77002001),
        /**
         * <code>ChargeApiPayOrderRegiste = 77002002;</code>
         */
        ChargeApiPayOrderRegiste(13, 77002002),
        /**
         * <code>ChargeApiMobilePayRegiste = 77002003;</code>
         */
        ChargeApiMobilePayRegiste(14, 77002003),
        /**
         * <code>ChargeApiMobileRechargeRegiste = 77002004;</code>
         */
        ChargeApiMobileRechargeRegiste(15, 77002004),
        /**
         * <code>ChargeApiCloseOrderRegiste = 77002005;</code>
         */
        ChargeApiCloseOrderRegiste(16, 77002005),
        /**
         * <code>ChargeApiRefundOrderRegiste = 77002006;</code>
         */
        ChargeApiRefundOrderRegiste(17, 77002006),
        /**
         * <code>ChargeApiInitOrdersRegiste = 77002007;</code>
         */
        ChargeApiInitOrdersRegiste(18, 77002007),
        /**
         * <code>ChargeApiInitOrdersV2Registe = 77002008;</code>
         */
        ChargeApiInitOrdersV2Registe(19, 77002008),
        /**
         * <code>ChargeApiNotifyCloseOrdersRegiste = 77003001;</code>
         */
        ChargeApiNotifyCloseOrdersRegiste(20, 77003001),
        /**
         * <code>ChargeApiFetchCoinCardsRegiste = 77004001;</code>
         */
        ChargeApiFetchCoinCardsRegiste(21, 77004001),
        /**
         * <code>ChargeApiCoinCardRechargeRegiste = 77004002;</code>
         */
        ChargeApiCoinCardRechargeRegiste(22, 77004002),
        /**
         * <code>ChargeApiInitFinanceOrderRegiste = 77005001;</code>
         */
        ChargeApiInitFinanceOrderRegiste(23, 77005001),
        /**
         * <code>CashierApiInitCasherPayRegiste = 77008001;</code>
         */
        CashierApiInitCasherPayRegiste(24, 77008001),
        /**
         * <code>CashierApiInitCasherAppRegiste = 77008011;</code>
         */
        CashierApiInitCasherAppRegiste(25, 77008011),
        /**
         * <code>CashierApiInitCasherPlatformRegiste = 77008012;</code>
         */
        CashierApiInitCasherPlatformRegiste(26, 77008012),
        /**
         * <code>ChargeApiCashierMobilePayRegiste = 77008013;</code>
         */
        ChargeApiCashierMobilePayRegiste(27, 77008013),
        /**
         * <code>ChargeApiInitCashierRefundOrderRegiste = 77008014;</code>
         */
        ChargeApiInitCashierRefundOrderRegiste(28, 77008014),
        /**
         * Declaration order fixes each index argument, and it must stay in step with the value
         * order inside the file descriptor, since valueOf(EnumValueDescriptor) turns a
         * descriptor's position straight into an array slot.
         */
        ;

        /**
         * <code>ChargeApiInitAppItemRegiste = 77000001;</code>
         */
        public static final int ChargeApiInitAppItemRegiste_VALUE = 77000001;
        /**
         * <code>ChargeApiInitAccountRegiste = 77001001;</code>
         */
        public static final int ChargeApiInitAccountRegiste_VALUE = 77001001;
        /**
         * <code>ChargeApiFetchAccountRegiste = 77001002;</code>
         */
        public static final int ChargeApiFetchAccountRegiste_VALUE = 77001002;
        /**
         * <code>ChargeApiChangeAccBalRegiste = 77001003;</code>
         */
        public static final int ChargeApiChangeAccBalRegiste_VALUE = 77001003;
        /**
         * <code>ChargeApiAccTransferRegiste = 77001004;</code>
         */
        public static final int ChargeApiAccTransferRegiste_VALUE = 77001004;
        /**
         * <code>ChargeApiFetchAccChgLogRegiste = 77001005;</code>
         */
        public static final int ChargeApiFetchAccChgLogRegiste_VALUE = 77001005;
        /**
         * <code>ChargeApiFetchAccBankCardRegiste = 77001006;</code>
         */
        public static final int ChargeApiFetchAccBankCardRegiste_VALUE = 77001006;
        /**
         * <code>ChargeApiModifyAccBankCardRegiste = 77001007;</code>
         */
        public static final int ChargeApiModifyAccBankCardRegiste_VALUE = 77001007;
        /**
         * <code>ChargeApiBatchChangeAccBalRegiste = 77001008;</code>
         */
        public static final int ChargeApiBatchChangeAccBalRegiste_VALUE = 77001008;
        /**
         * <code>ChargeApiFetchAllAccRegiste = 77001009;</code>
         */
        public static final int ChargeApiFetchAllAccRegiste_VALUE = 77001009;
        /**
         * <code>ChargeApiFetchHasWithdrawalsrPwdRegiste = 77001010;</code>
         */
        public static final int ChargeApiFetchHasWithdrawalsrPwdRegiste_VALUE = 77001010;
        /**
         * <code>ChargeApiModifyWithdrawalsrPwdRegiste = 77001011;</code>
         */
        public static final int ChargeApiModifyWithdrawalsrPwdRegiste_VALUE = 77001011;
        /**
         * <code>ChargeApiInitOrderRegiste = 77002001;</code>
         */
        public static final int ChargeApiInitOrderRegiste_VALUE = 77002001;
        /**
         * <code>ChargeApiPayOrderRegiste = 77002002;</code>
         */
        public static final int ChargeApiPayOrderRegiste_VALUE = 77002002;
        /**
         * <code>ChargeApiMobilePayRegiste = 77002003;</code>
         */
        public static final int ChargeApiMobilePayRegiste_VALUE = 77002003;
        /**
         * <code>ChargeApiMobileRechargeRegiste = 77002004;</code>
         */
        public static final int ChargeApiMobileRechargeRegiste_VALUE = 77002004;
        /**
         * <code>ChargeApiCloseOrderRegiste = 77002005;</code>
         */
        public static final int ChargeApiCloseOrderRegiste_VALUE = 77002005;
        /**
         * <code>ChargeApiRefundOrderRegiste = 77002006;</code>
         */
        public static final int ChargeApiRefundOrderRegiste_VALUE = 77002006;
        /**
         * <code>ChargeApiInitOrdersRegiste = 77002007;</code>
         */
        public static final int ChargeApiInitOrdersRegiste_VALUE = 77002007;
        /**
         * <code>ChargeApiInitOrdersV2Registe = 77002008;</code>
         */
        public static final int ChargeApiInitOrdersV2Registe_VALUE = 77002008;
        /**
         * <code>ChargeApiNotifyCloseOrdersRegiste = 77003001;</code>
         */
        public static final int ChargeApiNotifyCloseOrdersRegiste_VALUE = 77003001;
        /**
         * <code>ChargeApiFetchCoinCardsRegiste = 77004001;</code>
         */
        public static final int ChargeApiFetchCoinCardsRegiste_VALUE = 77004001;
        /**
         * <code>ChargeApiCoinCardRechargeRegiste = 77004002;</code>
         */
        public static final int ChargeApiCoinCardRechargeRegiste_VALUE = 77004002;
        /**
         * <code>ChargeApiInitFinanceOrderRegiste = 77005001;</code>
         */
        public static final int ChargeApiInitFinanceOrderRegiste_VALUE = 77005001;
        /**
         * <code>CashierApiInitCasherPayRegiste = 77008001;</code>
         */
        public static final int CashierApiInitCasherPayRegiste_VALUE = 77008001;
        /**
         * <code>CashierApiInitCasherAppRegiste = 77008011;</code>
         */
        public static final int CashierApiInitCasherAppRegiste_VALUE = 77008011;
        /**
         * <code>CashierApiInitCasherPlatformRegiste = 77008012;</code>
         */
        public static final int CashierApiInitCasherPlatformRegiste_VALUE = 77008012;
        /**
         * <code>ChargeApiCashierMobilePayRegiste = 77008013;</code>
         */
        public static final int ChargeApiCashierMobilePayRegiste_VALUE = 77008013;
        /**
         * <code>ChargeApiInitCashierRefundOrderRegiste = 77008014;</code>
         */
        public static final int ChargeApiInitCashierRefundOrderRegiste_VALUE = 77008014;


        /**
         * Returns the wire number, not the ordinal. ChargeApiInitAccountRegiste.getNumber() is
         * 77001001 while its index and ordinal are both 1, and writers put this number on the
         * wire, so changing a constructor's second argument changes what peers receive.
         */
        public final int getNumber() {
          return value;
        }

        /**
         * Reverse lookup from wire number to constant through an explicit switch. Any number
         * without a case, such as 0 or 77001012, yields null instead of throwing. The parsing
         * constructors rely on that null to move unrecognised codes into the unknown-field set.
         */
        public static Command valueOf(int value) {
          switch (value) {
            // The case labels repeat the constructor numbers one for one. A constant added above
            // without a matching case here would still be writable, but reading it back would
            // treat it as unknown.
            case 77000001: return ChargeApiInitAppItemRegiste;
            case 77001001: return ChargeApiInitAccountRegiste;
            case 77001002: return ChargeApiFetchAccountRegiste;
            case 77001003: return ChargeApiChangeAccBalRegiste;
            case 77001004: return ChargeApiAccTransferRegiste;
            case 77001005: return ChargeApiFetchAccChgLogRegiste;
            case 77001006: return ChargeApiFetchAccBankCardRegiste;
            case 77001007: return ChargeApiModifyAccBankCardRegiste;
            case 77001008: return ChargeApiBatchChangeAccBalRegiste;
            case 77001009: return ChargeApiFetchAllAccRegiste;
            case 77001010: return ChargeApiFetchHasWithdrawalsrPwdRegiste;
            case 77001011: return ChargeApiModifyWithdrawalsrPwdRegiste;
            case 77002001: return ChargeApiInitOrderRegiste;
            case 77002002: return ChargeApiPayOrderRegiste;
            case 77002003: return ChargeApiMobilePayRegiste;
            case 77002004: return ChargeApiMobileRechargeRegiste;
            case 77002005: return ChargeApiCloseOrderRegiste;
            case 77002006: return ChargeApiRefundOrderRegiste;
            case 77002007: return ChargeApiInitOrdersRegiste;
            case 77002008: return ChargeApiInitOrdersV2Registe;
            case 77003001: return ChargeApiNotifyCloseOrdersRegiste;
            case 77004001: return ChargeApiFetchCoinCardsRegiste;
            case 77004002: return ChargeApiCoinCardRechargeRegiste;
            case 77005001: return ChargeApiInitFinanceOrderRegiste;
            case 77008001: return CashierApiInitCasherPayRegiste;
            case 77008011: return CashierApiInitCasherAppRegiste;
            case 77008012: return CashierApiInitCasherPlatformRegiste;
            case 77008013: return ChargeApiCashierMobilePayRegiste;
            case 77008014: return ChargeApiInitCashierRefundOrderRegiste;
            // Null is the only signal for an unmatched number; callers must check for it before
            // dereferencing.
            default: return null;
          }
        }

        /**
         * Exposes the number-to-constant lookup as an EnumLiteMap for runtime code that handles
         * enums generically. It inherits the null result for unmatched numbers from valueOf(int).
         */
        public static Internal.EnumLiteMap<Command>
            internalGetValueMap() {
          return internalValueMap;
        }
        /**
         * One stateless shared instance, created when the enum class initialises, that simply
         * forwards to valueOf(int).
         */
        private static Internal.EnumLiteMap<Command>
            internalValueMap =
              new Internal.EnumLiteMap<Command>() {
                public Command findValueByNumber(int number) {
                  return Command.valueOf(number);
                }
              };

        /**
         * Finds this constant's reflective descriptor by its stored index, not by its number. It
         * is correct only while the index argument equals the constant's position in the
         * descriptor's value list.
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
         * Takes enum type 0 of the file descriptor. The position is hard-coded, so the order of
         * enum types inside the descriptor must keep Command first.
         */
        public static final Descriptors.EnumDescriptor
            getDescriptor() {
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached copy of values() in declaration order, so descriptor-based lookup indexes a fixed
         * array instead of allocating a new one per call.
         */
        private static final Command[] VALUES = values();

        /**
         * Converts a reflective value descriptor back to a constant. Descriptors from any other
         * enum type are rejected by identity comparison of their type before the index is used.
         */
        public static Command valueOf(
            Descriptors.EnumValueDescriptor desc) {
          if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
          }
          // The descriptor index becomes the array slot directly. With 29 constants, valid indexes
          // are 0 to 28; the type check above keeps foreign descriptors from supplying anything
          // else.
          return VALUES[desc.getIndex()];
        }

        /**
         * Position in the descriptor's value list; read only by getValueDescriptor.
         */
        private final int index;
        /**
         * Wire number; returned by getNumber and written by writeEnum in the messages.
         */
        private final int value;

        /**
         * Both numbers come from the constant's declaration; the enum exposes no way to change
         * them later.
         */
        private Command(int index, int value) {
          this.index = index;
          this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:Command)
    }

    /**
     * Protobuf enum {@code PackageDevice}
     */
    public static enum PackageDevice
        implements ProtocolMessageEnum {
        /**
         * <code>NULL = 0;</code>
         */
        NULL(0, 0),
        /**
         * <code>WEB = 1;</code>
         */
        WEB(1, 1),
        /**
         * <code>PC = 2;</code>
         */
        PC(2, 2),
        /**
         * <code>MOBILE_IOS = 3;</code>
         */
        MOBILE_IOS(3, 3),
        /**
         * <code>MOBILE_ANDROID = 4;</code>
         */
        MOBILE_ANDROID(4, 4),
        /**
         * <code>MINI_WEB = 5;</code>
         */
        MINI_WEB(5, 5),
        /**
         * PackageDevice's index equals its number for all six constants (for example MOBILE_IOS is
         * (3, 3)), so either can stand in for the other here. That is not true of CMDResultStatus.
         */
        ;

        /**
         * <code>NULL = 0;</code>
         */
        public static final int NULL_VALUE = 0;
        /**
         * <code>WEB = 1;</code>
         */
        public static final int WEB_VALUE = 1;
        /**
         * <code>PC = 2;</code>
         */
        public static final int PC_VALUE = 2;
        /**
         * <code>MOBILE_IOS = 3;</code>
         */
        public static final int MOBILE_IOS_VALUE = 3;
        /**
         * <code>MOBILE_ANDROID = 4;</code>
         */
        public static final int MOBILE_ANDROID_VALUE = 4;
        /**
         * <code>MINI_WEB = 5;</code>
         */
        public static final int MINI_WEB_VALUE = 5;


        /**
         * Wire number written for PackageHeader's device field; NULL is 0, which is still written
         * when the field is marked present.
         */
        public final int getNumber() { return value; }

        /**
         * Maps 0 to 5 onto constants; any other number, such as -1 or 6, gives null, which
         * PackageHeader's parser keeps as unknown field 7.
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

        /**
         * Generic lookup hook over valueOf(int), with the same null result for numbers outside 0
         * to 5.
         */
        public static Internal.EnumLiteMap<PackageDevice>
            internalGetValueMap() {
          return internalValueMap;
        }
        /**
         * Shared stateless instance created with the enum class.
         */
        private static Internal.EnumLiteMap<PackageDevice>
            internalValueMap =
              new Internal.EnumLiteMap<PackageDevice>() {
                public PackageDevice findValueByNumber(int number) {
                  return PackageDevice.valueOf(number);
                }
              };

        /**
         * Uses the stored index to pick this constant's entry in the descriptor's value list.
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
         * Takes the last enum type, position 4, of the file descriptor; that position must not
         * shift.
         */
        public static final Descriptors.EnumDescriptor
            getDescriptor() {
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.getDescriptor().getEnumTypes().get(4);
        }

        /**
         * Cached values() array for descriptor-index lookups.
         */
        private static final PackageDevice[] VALUES = values();

        /**
         * Accepts only descriptors of this enum type; any other type causes
         * IllegalArgumentException before the index is read.
         */
        public static PackageDevice valueOf(
            Descriptors.EnumValueDescriptor desc) {
          if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
          }
          // Descriptor position maps straight to array slot, 0 to 5.
          return VALUES[desc.getIndex()];
        }

        /**
         * Position in the descriptor's value list.
         */
        private final int index;
        /**
         * Wire number.
         */
        private final int value;

        /**
         * Index and number are fixed at declaration.
         */
        private PackageDevice(int index, int value) {
          this.index = index;
          this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:PackageDevice)
    }

    /**
     * Protobuf enum {@code PackageEncrypt}
     */
    public static enum PackageEncrypt
        implements ProtocolMessageEnum {
        /**
         * <code>Null = 0;</code>
         */
        Null(0, 0),
        /**
         * <code>RSA = 1;</code>
         */
        RSA(1, 1),
        /**
         * <code>DES = 2;</code>
         */
        DES(2, 2),
        /**
         * <code>MD5 = 3;</code>
         */
        MD5(3, 3),
        /**
         * Encryption kinds carried in PackageHeader's encrypt field. The constant named Null is an
         * ordinary enum constant with number 0; it is not Java null and not the header's default,
         * which is RSA.
         */
        ;

        /**
         * <code>Null = 0;</code>
         */
        public static final int Null_VALUE = 0;
        /**
         * <code>RSA = 1;</code>
         */
        public static final int RSA_VALUE = 1;
        /**
         * <code>DES = 2;</code>
         */
        public static final int DES_VALUE = 2;
        /**
         * <code>MD5 = 3;</code>
         */
        public static final int MD5_VALUE = 3;


        /**
         * Returns 0 to 3; DES, for instance, goes on the wire as 2.
         */
        public final int getNumber() { return value; }

        /**
         * Numbers outside 0 to 3 give null, which PackageHeader's parser turns into unknown field
         * 2 instead of an error.
         */
        public static PackageEncrypt valueOf(int value) {
          switch (value) {
            case 0: return Null;
            case 1: return RSA;
            case 2: return DES;
            case 3: return MD5;
            default: return null;
          }
        }

        /**
         * Generic lookup hook over valueOf(int).
         */
        public static Internal.EnumLiteMap<PackageEncrypt>
            internalGetValueMap() {
          return internalValueMap;
        }
        /**
         * Shared stateless lookup instance.
         */
        private static Internal.EnumLiteMap<PackageEncrypt>
            internalValueMap =
              new Internal.EnumLiteMap<PackageEncrypt>() {
                public PackageEncrypt findValueByNumber(int number) {
                  return PackageEncrypt.valueOf(number);
                }
              };

        /**
         * Descriptor entry chosen by stored index.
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
         * Takes enum type 3 of the file descriptor; the position is fixed.
         */
        public static final Descriptors.EnumDescriptor
            getDescriptor() {
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.getDescriptor().getEnumTypes().get(3);
        }

        /**
         * Cached values() array, in declaration order.
         */
        private static final PackageEncrypt[] VALUES = values();

        /**
         * Rejects descriptors that belong to another enum type before indexing.
         */
        public static PackageEncrypt valueOf(
            Descriptors.EnumValueDescriptor desc) {
          if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
          }
          // Descriptor position 0 to 3 maps to the constant in the same slot.
          return VALUES[desc.getIndex()];
        }

        /**
         * Position in the descriptor's value list.
         */
        private final int index;
        /**
         * Wire number.
         */
        private final int value;

        /**
         * Index and number are fixed at declaration.
         */
        private PackageEncrypt(int index, int value) {
          this.index = index;
          this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:PackageEncrypt)
    }

    /**
     * Protobuf enum {@code CommandType}
     */
    public static enum CommandType
        implements ProtocolMessageEnum {
        /**
         * <code>Nil = 0;</code>
         */
        Nil(0, 0),
        /**
         * <code>Request = 1;</code>
         */
        Request(1, 1),
        /**
         * <code>Response = 2;</code>
         */
        Response(2, 2),
        /**
         * Three kinds carried in PackageCommand's type field; Nil, number 0, is what getType
         * returns when the field is absent.
         */
        ;

        /**
         * <code>Nil = 0;</code>
         */
        public static final int Nil_VALUE = 0;
        /**
         * <code>Request = 1;</code>
         */
        public static final int Request_VALUE = 1;
        /**
         * <code>Response = 2;</code>
         */
        public static final int Response_VALUE = 2;


        /**
         * Wire number: Nil 0, Request 1, Response 2.
         */
        public final int getNumber() { return value; }

        /**
         * Numbers other than 0, 1 and 2 give null; PackageCommand's parser keeps them as unknown
         * field 2.
         */
        public static CommandType valueOf(int value) {
          switch (value) {
            case 0: return Nil;
            case 1: return Request;
            case 2: return Response;
            default: return null;
          }
        }

        /**
         * Generic lookup hook over valueOf(int).
         */
        public static Internal.EnumLiteMap<CommandType>
            internalGetValueMap() {
          return internalValueMap;
        }
        /**
         * Shared stateless lookup instance.
         */
        private static Internal.EnumLiteMap<CommandType>
            internalValueMap =
              new Internal.EnumLiteMap<CommandType>() {
                public CommandType findValueByNumber(int number) {
                  return CommandType.valueOf(number);
                }
              };

        /**
         * Descriptor entry chosen by stored index.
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
         * Takes enum type 2 of the file descriptor.
         */
        public static final Descriptors.EnumDescriptor
            getDescriptor() {
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.getDescriptor().getEnumTypes().get(2);
        }

        /**
         * Cached values() array.
         */
        private static final CommandType[] VALUES = values();

        /**
         * Type-checks the descriptor before using its index.
         */
        public static CommandType valueOf(
            Descriptors.EnumValueDescriptor desc) {
          if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
          }
          // Descriptor positions 0 to 2 map to Nil, Request and Response.
          return VALUES[desc.getIndex()];
        }

        /**
         * Position in the descriptor's value list.
         */
        private final int index;
        /**
         * Wire number.
         */
        private final int value;

        /**
         * Index and number are fixed at declaration.
         */
        private CommandType(int index, int value) {
          this.index = index;
          this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:CommandType)
    }

    /**
     * Protobuf enum {@code CMDResultStatus}
     */
    public static enum CMDResultStatus
        implements ProtocolMessageEnum {
        /**
         * <code>SUCCESS = 1;</code>
         */
        SUCCESS(0, 1),
        /**
         * <code>ERROR = 0;</code>
         */
        ERROR(1, 0),
        /**
         * Index and number are crossed here: SUCCESS is declared first with index 0 but number 1,
         * and ERROR second with index 1 but number 0. An ordinal or index must therefore never be
         * used where a wire number is expected, or the two results swap.
         */
        ;

        /**
         * <code>SUCCESS = 1;</code>
         */
        public static final int SUCCESS_VALUE = 1;
        /**
         * <code>ERROR = 0;</code>
         */
        public static final int ERROR_VALUE = 0;


        /**
         * SUCCESS returns 1 and ERROR returns 0, whatever their declaration order.
         */
        public final int getNumber() { return value; }

        /**
         * Matches on wire numbers: 1 gives SUCCESS, 0 gives ERROR, and 2 or any other number gives
         * null, which Package's parser keeps as unknown field 3.
         */
        public static CMDResultStatus valueOf(int value) {
          switch (value) {
            case 1: return SUCCESS;
            case 0: return ERROR;
            default: return null;
          }
        }

        /**
         * Generic lookup hook over valueOf(int).
         */
        public static Internal.EnumLiteMap<CMDResultStatus>
            internalGetValueMap() {
          return internalValueMap;
        }
        /**
         * Shared stateless lookup instance.
         */
        private static Internal.EnumLiteMap<CMDResultStatus>
            internalValueMap =
              new Internal.EnumLiteMap<CMDResultStatus>() {
                public CMDResultStatus findValueByNumber(int number) {
                  return CMDResultStatus.valueOf(number);
                }
              };

        /**
         * Uses the index, so SUCCESS reads descriptor entry 0 even though its number is 1.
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
         * Takes enum type 1 of the file descriptor.
         */
        public static final Descriptors.EnumDescriptor
            getDescriptor() {
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.getDescriptor().getEnumTypes().get(1);
        }

        /**
         * Cached values() array: SUCCESS in slot 0, ERROR in slot 1.
         */
        private static final CMDResultStatus[] VALUES = values();

        /**
         * Type-checks the descriptor before using its index.
         */
        public static CMDResultStatus valueOf(
            Descriptors.EnumValueDescriptor desc) {
          if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
          }
          // A descriptor at position 1 yields ERROR; the number 0 plays no part in this lookup.
          return VALUES[desc.getIndex()];
        }

        /**
         * Position in the descriptor's value list, differing from the number for both constants.
         */
        private final int index;
        /**
         * Wire number.
         */
        private final int value;

        /**
         * SUCCESS(0, 1) and ERROR(1, 0) fix the crossed pairing for the life of the enum.
         */
        private CMDResultStatus(int index, int value) {
          this.index = index;
          this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:CMDResultStatus)
    }

    /**
     * Protobuf type {@code PackageScene}
     */
    public static final class PackageScene extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:PackageScene)
        PackageSceneOrBuilder {
      // Use PackageScene.newBuilder() to construct.
      private PackageScene(GeneratedMessage.Builder<?> builder) {
        // Used by Builder.buildPartial. The new instance starts with no presence bits and zero
        // field values, and buildPartial overwrites them directly afterwards.
        super(builder);
        // Takes over the builder's unknown fields, so data parsed into a builder but not
        // understood survives into the built message.
        this.unknownFields = builder.getUnknownFields();
      }
      /**
       * Used only for the default instance. Fields keep Java defaults until the static block calls
       * initFields, and unknown fields are the shared empty set.
       */
      private PackageScene(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

      /**
       * Set once in the static block; mergeFrom and the nested-field code compare against it by
       * identity.
       */
      private static final PackageScene defaultInstance;
      /**
       * Returns the shared instance with all four ids absent and reading as 0.
       */
      public static PackageScene getDefaultInstance() {
          return defaultInstance;
      }

      /**
       * Same shared instance, reachable from any PackageScene object.
       */
      public PackageScene getDefaultInstanceForType() {
          return defaultInstance;
      }

      /**
       * Tags this type does not recognise, kept with their payloads. writeTo emits them after the
       * known fields, so a read-then-write cycle keeps them.
       */
      private final UnknownFieldSet unknownFields;
      @Override
      public final UnknownFieldSet
          getUnknownFields() {
        // The set is immutable once the constructor has finished.
        return this.unknownFields;
      }
      /**
       * Reads tags until end of input (tag 0) or an end-group tag, storing each known field and
       * setting its presence bit. A field seen twice keeps the later value: two field-1 entries, 5
       * then 9, leave visitorPassportId at 9.
       */
      private PackageScene(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Defaults must be in place before the loop, because absent fields are never touched by
        // it.
        initFields();
        // Collects unrecognised tags during the loop; it is frozen into the message in the finally
        // block.
        UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            // A tag packs field number and wire type as (number << 3) | type; it is 0 only when
            // the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Written before the cases but taken only when no case matches, since Java does not
              // care about case order. parseUnknownField stores the tag and its payload and
              // returns false on an end-group tag, which ends this message.
              default: {
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              // Field 1 with wire type 0 (varint): 1 << 3 | 0 = 8. Field 1 sent with another wire
              // type produces a different tag and lands in the default branch as an unknown field.
              case 8: {
                bitField0_ |= 0x00000001;
                // ZigZag decoding: raw varint 1 becomes -1, 2 becomes 1, 3 becomes -2, so small
                // negative ids stay short on the wire.
                visitorPassportId_ = input.readSInt64();
                break;
              }
              // Field 2 varint: 2 << 3 = 16.
              case 16: {
                bitField0_ |= 0x00000002;
                visitorCorporationId_ = input.readSInt64();
                break;
              }
              // Field 3 varint: 3 << 3 = 24.
              case 24: {
                bitField0_ |= 0x00000004;
                visitorWorkerId_ = input.readSInt64();
                break;
              }
              // Field 4 varint: 4 << 3 = 32.
              case 32: {
                bitField0_ |= 0x00000008;
                visitedApplicationId_ = input.readSInt64();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Attaches the partly filled message to the exception, so Builder.mergeFrom can still
          // merge what was read before the failure.
          throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
          // Any other I/O failure is rethrown as InvalidProtocolBufferException carrying the same
          // partial message, so callers handle a single exception type.
          throw new InvalidProtocolBufferException(
              e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // Runs on success and failure alike, so unknown fields gathered up to the failure point
          // are stored even when parsing aborts.
          this.unknownFields = unknownFields.build();
          makeExtensionsImmutable();
        }
      }
      /**
       * Returns the descriptor that the outer static block stored for message-type position 0.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageScene_descriptor;
      }

      /**
       * Binds the reflective accessor table to this class and its Builder on first use; reflection
       * by field descriptor goes through it.
       */
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageScene_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.class, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.Builder.class);
      }

      /**
       * Backs every parseFrom overload. parsePartialFrom builds a message without checking
       * required fields, and the runtime's parseFrom adds that check on top.
       */
      public static Parser<PackageScene> PARSER =
          new AbstractParser<PackageScene>() {
        public PackageScene parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          // The whole read happens in the private constructor; a failure arrives as
          // InvalidProtocolBufferException with the partial message attached.
          return new PackageScene(input, extensionRegistry);
        }
      };

      @Override
      public Parser<PackageScene> getParserForType() {
        // Lets generic runtime code parse more messages of this type without naming the class.
        return PARSER;
      }

      /**
       * Presence bits in field-number order: 0x1 visitorPassportId, 0x2 visitorCorporationId, 0x4
       * visitorWorkerId, 0x8 visitedApplicationId. The has-methods, writeTo and getSerializedSize
       * all test these same bits.
       */
      private int bitField0_;
      // optional sint64 visitorPassportId = 1;
      public static final int VISITORPASSPORTID_FIELD_NUMBER = 1;
      /**
       * Holds 0 when absent; only the 0x1 bit separates "absent" from "present and 0".
       */
      private long visitorPassportId_;
      /**
       * <code>optional sint64 visitorPassportId = 1;</code>
       *
       * <pre>
       *  访客身份ID 
       * </pre>
       */
      public boolean hasVisitorPassportId() {
        // True only if the field came from the wire or was set on a builder. An explicit 0 still
        // reports true, which is how it is told apart from an absent value.
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional sint64 visitorPassportId = 1;</code>
       *
       * <pre>
       *  访客身份ID 
       * </pre>
       */
      public long getVisitorPassportId() {
        // Returns 0 when absent; pair with hasVisitorPassportId when 0 is a meaningful id.
        return visitorPassportId_;
      }

      // optional sint64 visitorCorporationId = 2;
      public static final int VISITORCORPORATIONID_FIELD_NUMBER = 2;
      /**
       * Zero when absent; the 0x2 bit records presence.
       */
      private long visitorCorporationId_;
      /**
       * <code>optional sint64 visitorCorporationId = 2;</code>
       */
      public boolean hasVisitorCorporationId() {
        // Tests bit 0x2.
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional sint64 visitorCorporationId = 2;</code>
       */
      public long getVisitorCorporationId() {
        // Returns 0 when absent.
        return visitorCorporationId_;
      }

      // optional sint64 visitorWorkerId = 3;
      public static final int VISITORWORKERID_FIELD_NUMBER = 3;
      /**
       * Zero when absent; bit 0x4 records presence.
       */
      private long visitorWorkerId_;
      /**
       * <code>optional sint64 visitorWorkerId = 3;</code>
       *
       * <pre>
       *  访客工作ID 
       * </pre>
       */
      public boolean hasVisitorWorkerId() {
        // Tests bit 0x4.
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional sint64 visitorWorkerId = 3;</code>
       *
       * <pre>
       *  访客工作ID 
       * </pre>
       */
      public long getVisitorWorkerId() {
        // Returns 0 when absent.
        return visitorWorkerId_;
      }

      // optional sint64 visitedApplicationId = 4;
      public static final int VISITEDAPPLICATIONID_FIELD_NUMBER = 4;
      /**
       * Zero when absent; bit 0x8 records presence.
       */
      private long visitedApplicationId_;
      /**
       * <code>optional sint64 visitedApplicationId = 4;</code>
       *
       * <pre>
       *  应用ID，此时此刻在访问的应用
       * </pre>
       */
      public boolean hasVisitedApplicationId() {
        // Tests bit 0x8.
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional sint64 visitedApplicationId = 4;</code>
       *
       * <pre>
       *  应用ID，此时此刻在访问的应用
       * </pre>
       */
      public long getVisitedApplicationId() {
        // Returns 0 when absent.
        return visitedApplicationId_;
      }

      /**
       * Sets all four ids to 0. The parser calls it before reading and the static block calls it
       * for the default instance; presence bits are left untouched.
       */
      private void initFields() {
        visitorPassportId_ = 0L;
        visitorCorporationId_ = 0L;
        visitorWorkerId_ = 0L;
        visitedApplicationId_ = 0L;
      }
      /**
       * Cache of isInitialized: -1 not yet computed, 0 false, 1 true.
       */
      private byte memoizedIsInitialized = -1;
      public final boolean isInitialized() {
        // Reads the cache once into a local before testing it.
        byte isInitialized = memoizedIsInitialized;
        // Once computed, the stored answer is returned without re-checking.
        if (isInitialized != -1) return isInitialized == 1;
        // With no required fields, the first call stores 1 and every later call returns true from
        // the cache.
        memoizedIsInitialized = 1;
        return true;
      }

      /**
       * Writes present fields in ascending field number, then the unknown fields. With no bits
       * set, only unknown fields are written, so a default message serialises to zero bytes.
       */
      public void writeTo(CodedOutputStream output)
                          throws java.io.IOException {
        // Computed first so the cached size is ready; the returned value itself is not used here.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          // For example, visitorPassportId -3 zigzags to 5 and is written as tag byte 8 followed
          // by 5, two bytes in total.
          output.writeSInt64(1, visitorPassportId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeSInt64(2, visitorCorporationId_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeSInt64(3, visitorWorkerId_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeSInt64(4, visitedApplicationId_);
        }
        // Unknown fields go last, after all known ones, whatever order they arrived in.
        getUnknownFields().writeTo(output);
      }

      /**
       * -1 marks the size as not yet computed; built messages are not changed afterwards, so the
       * cached value stays valid.
       */
      private int memoizedSerializedSize = -1;
      public int getSerializedSize() {
        // Returns the cached size when present, so repeated writes do not re-walk the fields.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Sums a tag byte plus the zigzag varint length for each present field. Example: only
        // visitorWorkerId 1000 set → zigzag 2000 needs 2 varint bytes (2000 < 16384), plus 1 tag
        // byte, giving 3.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += CodedOutputStream
            .computeSInt64Size(1, visitorPassportId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += CodedOutputStream
            .computeSInt64Size(2, visitorCorporationId_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += CodedOutputStream
            .computeSInt64Size(3, visitorWorkerId_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          size += CodedOutputStream
            .computeSInt64Size(4, visitedApplicationId_);
        }
        // Unknown fields count toward the size, so a message holding only unrecognised data is not
        // zero-length.
        size += getUnknownFields().getSerializedSize();
        // Cached before returning; writeTo and any enclosing message's length prefix reuse it.
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Fixed stream identifier for Java serialization.
       */
      private static final long serialVersionUID = 0L;
      @Override
      protected Object writeReplace()
          throws java.io.ObjectStreamException {
        // Delegates to GeneratedMessage, which replaces the object with a serialized-bytes form
        // for Java serialization, so the private fields are never serialized directly.
        return super.writeReplace();
      }

      /**
       * Parses an in-memory ByteString; a malformed payload throws InvalidProtocolBufferException.
       */
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      /**
       * Same as above, with a registry; this type has no extensions, so the registry does not
       * change the result.
       */
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      /**
       * Parses a whole byte array as one message.
       */
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      /**
       * Byte-array variant with a registry.
       */
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      /**
       * Reads the stream to its end as one message, so nothing after it on the same stream can be
       * read separately.
       */
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene parseFrom(InputStream input)
          throws java.io.IOException {
        return PARSER.parseFrom(input);
      }
      /**
       * Stream variant with a registry.
       */
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }
      /**
       * Expects a varint length prefix before the message, so several messages can follow one
       * another on one stream; it returns null when the stream is already at its end.
       */
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene parseDelimitedFrom(InputStream input)
          throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
      }
      /**
       * Delimited variant with a registry.
       */
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      /**
       * Reads from an existing CodedInputStream, which lets callers control size limits on the
       * stream.
       */
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene parseFrom(
          CodedInputStream input)
          throws java.io.IOException {
        return PARSER.parseFrom(input);
      }
      /**
       * CodedInputStream variant with a registry.
       */
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }

      /**
       * Starts an empty builder with no fields present.
       */
      public static Builder newBuilder() { return Builder.create(); }
      /**
       * Instance hook used by generic code; same as newBuilder().
       */
      public Builder newBuilderForType() { return newBuilder(); }
      /**
       * Starts from defaults and merges the prototype, so only fields present in the prototype
       * become present in the builder.
       */
      public static Builder newBuilder(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      /**
       * Builder holding a copy of this message's present fields; later edits to the builder do not
       * affect this message.
       */
      public Builder toBuilder() { return newBuilder(this); }

      /**
       * Used when this message is edited as the child of another builder; changes are then
       * reported to that parent through onChanged.
       */
      @Override
      protected Builder newBuilderForType(
          BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code PackageScene}
       */
      public static final class Builder extends
          GeneratedMessage.Builder<Builder> implements
          // @@protoc_insertion_point(builder_implements:PackageScene)
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageSceneOrBuilder {
        public static final Descriptors.Descriptor
            getDescriptor() {
          // Same descriptor as the message class: message-type position 0.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageScene_descriptor;
        }

        protected FieldAccessorTable
            internalGetFieldAccessorTable() {
          // Same accessor table as the message, bound to both classes on first use.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageScene_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.class, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.Builder.class);
        }

        // Construct using pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.newBuilder()
        private Builder() {
          // Plain builder without a parent, used by newBuilder().
          maybeForceBuilderInitialization();
        }

        private Builder(
            BuilderParent parent) {
          // Child builder: the parent is notified when this builder changes after having been
          // built.
          super(parent);
          maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
          // PackageScene has no message-typed fields, so this branch has nothing to create even
          // when the runtime flag is on.
          if (GeneratedMessage.alwaysUseFieldBuilders) {
          }
        }
        private static Builder create() {
          // Single creation point used by newBuilder and clone.
          return new Builder();
        }

        public Builder clear() {
          // Clears unknown fields and base-class state before the fields below.
          super.clear();
          // Each value goes back to 0 and its bit is cleared, so after clear every has-method
          // reports false.
          visitorPassportId_ = 0L;
          bitField0_ = (bitField0_ & ~0x00000001);
          visitorCorporationId_ = 0L;
          bitField0_ = (bitField0_ & ~0x00000002);
          visitorWorkerId_ = 0L;
          bitField0_ = (bitField0_ & ~0x00000004);
          visitedApplicationId_ = 0L;
          bitField0_ = (bitField0_ & ~0x00000008);
          return this;
        }

        public Builder clone() {
          // Copies through buildPartial, so the clone has the same values and presence bits but
          // its own state and no parent.
          return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
            getDescriptorForType() {
          // Descriptor for message-type position 0.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageScene_descriptor;
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene getDefaultInstanceForType() {
          // Shared default instance with nothing set.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.getDefaultInstance();
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene build() {
          // Builds first, then checks; for this type the check always passes because no field is
          // required.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene buildPartial() {
          // Copies every value unconditionally but carries over only the presence bits that are
          // set. An unset field therefore passes its default into the message and stays absent on
          // the wire.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene result = new pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene(this);
          // Builder bits are read once into a local; the builder's own bits are left as they are,
          // so the builder can keep being used.
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          result.visitorPassportId_ = visitorPassportId_;
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          result.visitorCorporationId_ = visitorCorporationId_;
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.visitorWorkerId_ = visitorWorkerId_;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.visitedApplicationId_ = visitedApplicationId_;
          // Presence bits are assigned after all values, in one step.
          result.bitField0_ = to_bitField0_;
          // Marks this builder as built so that its next change notifies the parent again.
          onBuilt();
          return result;
        }

        public Builder mergeFrom(Message other) {
          // Same-type messages take the field-by-field path below; other types go through the base
          // class's reflective merge, which matches fields by descriptor.
          if (other instanceof pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene) {
            return mergeFrom((pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        public Builder mergeFrom(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene other) {
          // The shared default has nothing set, so merging it is skipped by an identity check.
          if (other == pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.getDefaultInstance()) return this;
          // Only fields present in other overwrite this builder. Example: the builder has passport
          // 5 and worker 7, other has only worker 9; the result is passport 5, worker 9.
          if (other.hasVisitorPassportId()) {
            setVisitorPassportId(other.getVisitorPassportId());
          }
          if (other.hasVisitorCorporationId()) {
            setVisitorCorporationId(other.getVisitorCorporationId());
          }
          if (other.hasVisitorWorkerId()) {
            setVisitorWorkerId(other.getVisitorWorkerId());
          }
          if (other.hasVisitedApplicationId()) {
            setVisitedApplicationId(other.getVisitedApplicationId());
          }
          // Unknown fields from other are added to this builder's set, not substituted for it.
          this.mergeUnknownFields(other.getUnknownFields());
          return this;
        }

        public final boolean isInitialized() {
          // No required fields, so the builder is always complete.
          return true;
        }

        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          // Stays null if the parser failed before creating any message.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene parsedMessage = null;
          try {
            // Parses without a required-field check, since this type has none to enforce.
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            // The instance the parsing constructor attached in its catch blocks, filled up to the
            // failure point.
            parsedMessage = (pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene) e.getUnfinishedMessage();
            // Rethrown after the finally block has merged the partial data, so callers see the
            // error yet keep what was read.
            throw e;
          } finally {
            if (parsedMessage != null) {
              // Runs on success and on failure alike; the merge follows the field-by-field rules
              // above.
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }
        /**
         * Same bit layout as the message's bitField0_; buildPartial copies it across bit by bit.
         */
        private int bitField0_;

        // optional sint64 visitorPassportId = 1;
        private long visitorPassportId_;
        /**
         * <code>optional sint64 visitorPassportId = 1;</code>
         *
         * <pre>
         *  访客身份ID 
         * </pre>
         */
        public boolean hasVisitorPassportId() {
          // Bit 0x1 in the builder's own presence word.
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional sint64 visitorPassportId = 1;</code>
         *
         * <pre>
         *  访客身份ID 
         * </pre>
         */
        public long getVisitorPassportId() {
          // Returns 0 while the field is unset.
          return visitorPassportId_;
        }
        /**
         * <code>optional sint64 visitorPassportId = 1;</code>
         *
         * <pre>
         *  访客身份ID 
         * </pre>
         */
        public Builder setVisitorPassportId(long value) {
          // Sets the bit even for 0, so an explicit 0 is written: tag 8 plus zigzag 0, two bytes.
          bitField0_ |= 0x00000001;
          visitorPassportId_ = value;
          // Notifies the parent builder, if any, that this child has changed.
          onChanged();
          return this;
        }
        /**
         * <code>optional sint64 visitorPassportId = 1;</code>
         *
         * <pre>
         *  访客身份ID 
         * </pre>
         */
        public Builder clearVisitorPassportId() {
          // Clears bit 0x1 and sets the value back to 0, so the field is omitted again.
          bitField0_ = (bitField0_ & ~0x00000001);
          visitorPassportId_ = 0L;
          onChanged();
          return this;
        }

        // optional sint64 visitorCorporationId = 2;
        private long visitorCorporationId_;
        /**
         * <code>optional sint64 visitorCorporationId = 2;</code>
         */
        public boolean hasVisitorCorporationId() {
          // Tests bit 0x2.
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional sint64 visitorCorporationId = 2;</code>
         */
        public long getVisitorCorporationId() {
          // Returns 0 while unset.
          return visitorCorporationId_;
        }
        /**
         * <code>optional sint64 visitorCorporationId = 2;</code>
         */
        public Builder setVisitorCorporationId(long value) {
          // Any long is accepted; negative values cost as little as positive ones of similar size
          // under zigzag.
          bitField0_ |= 0x00000002;
          visitorCorporationId_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional sint64 visitorCorporationId = 2;</code>
         */
        public Builder clearVisitorCorporationId() {
          // Back to absent and 0.
          bitField0_ = (bitField0_ & ~0x00000002);
          visitorCorporationId_ = 0L;
          onChanged();
          return this;
        }

        // optional sint64 visitorWorkerId = 3;
        private long visitorWorkerId_;
        /**
         * <code>optional sint64 visitorWorkerId = 3;</code>
         *
         * <pre>
         *  访客工作ID 
         * </pre>
         */
        public boolean hasVisitorWorkerId() {
          // Tests bit 0x4.
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional sint64 visitorWorkerId = 3;</code>
         *
         * <pre>
         *  访客工作ID 
         * </pre>
         */
        public long getVisitorWorkerId() {
          // Returns 0 while unset.
          return visitorWorkerId_;
        }
        /**
         * <code>optional sint64 visitorWorkerId = 3;</code>
         *
         * <pre>
         *  访客工作ID 
         * </pre>
         */
        public Builder setVisitorWorkerId(long value) {
          // Marks visitorWorkerId present and stores the value.
          bitField0_ |= 0x00000004;
          visitorWorkerId_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional sint64 visitorWorkerId = 3;</code>
         *
         * <pre>
         *  访客工作ID 
         * </pre>
         */
        public Builder clearVisitorWorkerId() {
          // Clears bit 0x4 and resets to 0.
          bitField0_ = (bitField0_ & ~0x00000004);
          visitorWorkerId_ = 0L;
          onChanged();
          return this;
        }

        // optional sint64 visitedApplicationId = 4;
        private long visitedApplicationId_;
        /**
         * <code>optional sint64 visitedApplicationId = 4;</code>
         *
         * <pre>
         *  应用ID，此时此刻在访问的应用
         * </pre>
         */
        public boolean hasVisitedApplicationId() {
          // Tests bit 0x8.
          return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional sint64 visitedApplicationId = 4;</code>
         *
         * <pre>
         *  应用ID，此时此刻在访问的应用
         * </pre>
         */
        public long getVisitedApplicationId() {
          // Returns 0 while unset.
          return visitedApplicationId_;
        }
        /**
         * <code>optional sint64 visitedApplicationId = 4;</code>
         *
         * <pre>
         *  应用ID，此时此刻在访问的应用
         * </pre>
         */
        public Builder setVisitedApplicationId(long value) {
          // Marks visitedApplicationId present; as tag 32 it is the last known field written.
          bitField0_ |= 0x00000008;
          visitedApplicationId_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional sint64 visitedApplicationId = 4;</code>
         *
         * <pre>
         *  应用ID，此时此刻在访问的应用
         * </pre>
         */
        public Builder clearVisitedApplicationId() {
          // Clears bit 0x8 and resets to 0.
          bitField0_ = (bitField0_ & ~0x00000008);
          visitedApplicationId_ = 0L;
          onChanged();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:PackageScene)
      }

      static {
        // The default instance is built through the no-init constructor and then given defaults.
        // It backs getDefaultInstance and is the identity that mergeFrom and the merge helpers
        // compare against.
        defaultInstance = new PackageScene(true);
        defaultInstance.initFields();
      }

      // @@protoc_insertion_point(class_scope:PackageScene)
    }

    /**
     * Read-only view shared by PackageScene and its Builder, so code can read fields from either
     * one without building first.
     */
    public interface PackageSceneOrBuilder
        extends MessageOrBuilder {

      // optional sint64 visitorPassportId = 1;
      /**
       * <code>optional sint64 visitorPassportId = 1;</code>
       *
       * <pre>
       *  访客身份ID 
       * </pre>
       */
      boolean hasVisitorPassportId();
      /**
       * <code>optional sint64 visitorPassportId = 1;</code>
       *
       * <pre>
       *  访客身份ID 
       * </pre>
       */
      long getVisitorPassportId();

      // optional sint64 visitorCorporationId = 2;
      /**
       * <code>optional sint64 visitorCorporationId = 2;</code>
       */
      boolean hasVisitorCorporationId();
      /**
       * <code>optional sint64 visitorCorporationId = 2;</code>
       */
      long getVisitorCorporationId();

      // optional sint64 visitorWorkerId = 3;
      /**
       * <code>optional sint64 visitorWorkerId = 3;</code>
       *
       * <pre>
       *  访客工作ID 
       * </pre>
       */
      boolean hasVisitorWorkerId();
      /**
       * <code>optional sint64 visitorWorkerId = 3;</code>
       *
       * <pre>
       *  访客工作ID 
       * </pre>
       */
      long getVisitorWorkerId();

      // optional sint64 visitedApplicationId = 4;
      /**
       * <code>optional sint64 visitedApplicationId = 4;</code>
       *
       * <pre>
       *  应用ID，此时此刻在访问的应用
       * </pre>
       */
      boolean hasVisitedApplicationId();
      /**
       * <code>optional sint64 visitedApplicationId = 4;</code>
       *
       * <pre>
       *  应用ID，此时此刻在访问的应用
       * </pre>
       */
      long getVisitedApplicationId();
    }
    /**
     * Protobuf type {@code PackageHeader}
     */
    public static final class PackageHeader extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:PackageHeader)
        PackageHeaderOrBuilder {
      // Use PackageHeader.newBuilder() to construct.
      private PackageHeader(GeneratedMessage.Builder<?> builder) {
        // Used by Builder.buildPartial, which fills every field directly afterwards.
        super(builder);
        // Keeps the builder's unknown fields in the built header.
        this.unknownFields = builder.getUnknownFields();
      }
      /**
       * Only for the default instance; initFields then supplies "1.0", RSA, NULL and the other
       * defaults.
       */
      private PackageHeader(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

      /**
       * Shared default header, set once in the static block.
       */
      private static final PackageHeader defaultInstance;
      /**
       * Nothing present, yet getVersion returns "1.0" and getEncrypt returns RSA.
       */
      public static PackageHeader getDefaultInstance() {
          return defaultInstance;
      }

      /**
       * Same shared default header.
       */
      public PackageHeader getDefaultInstanceForType() {
          return defaultInstance;
      }

      /**
       * Unrecognised tags and enum numbers with no constant both end up here.
       */
      private final UnknownFieldSet unknownFields;
      @Override
      public final UnknownFieldSet
          getUnknownFields() {
        // Immutable once construction has finished.
        return this.unknownFields;
      }
      /**
       * Reads eight known fields. Strings are kept as raw bytes, enums are checked against their
       * constant lists, and the nested scene is parsed by PackageScene's own parser. A field seen
       * twice keeps the later value, except scene, whose repeats merge.
       */
      private PackageHeader(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Defaults first; fields absent from the input keep them.
        initFields();
        UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            // Tags follow (field << 3) | wire type, with 0 meaning end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Textually first, but taken only when no case matches. It stores unknown tags and
              // stops at an end-group tag.
              default: {
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              // Field 1 with wire type 2 (length-delimited): 1 << 3 | 2 = 10. The bytes stay a
              // ByteString until getVersion first decodes them.
              case 10: {
                bitField0_ |= 0x00000001;
                version_ = input.readBytes();
                break;
              }
              case 16: {
                // The enum arrives as a plain varint number.
                int rawValue = input.readEnum();
                // Unknown numbers, such as 9, make valueOf return null. The raw number is then
                // kept as unknown field 2 and the bit stays clear, so getEncrypt still returns RSA
                // and the 9 is re-emitted among the unknown fields.
                PackageEncrypt value = PackageEncrypt.valueOf(rawValue);
                if (value == null) {
                  unknownFields.mergeVarintField(2, rawValue);
                } else {
                  bitField0_ |= 0x00000002;
                  encrypt_ = value;
                }
                break;
              }
              // Field 3 varint with zigzag, 3 << 3 = 24.
              case 24: {
                bitField0_ |= 0x00000004;
                fromApplicationId_ = input.readSInt64();
                break;
              }
              // Field 4 length-delimited: 4 << 3 | 2 = 34.
              case 34: {
                bitField0_ |= 0x00000008;
                fromApplicationKey_ = input.readBytes();
                break;
              }
              // Field 5 length-delimited: 5 << 3 | 2 = 42.
              case 42: {
                bitField0_ |= 0x00000010;
                fromeAppliationSecure_ = input.readBytes();
                break;
              }
              // Field 6 length-delimited: 6 << 3 | 2 = 50. If scene already appeared earlier in
              // the same input, the new occurrence is merged into it: a first scene with
              // visitorPassportId 1 and a second with visitorWorkerId 2 give a scene holding both.
              case 50: {
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.Builder subBuilder = null;
                // A builder is made only when a previous scene was read; the first occurrence is
                // stored as parsed.
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                  subBuilder = scene_.toBuilder();
                }
                // readMessage parses the nested bytes with PackageScene.PARSER, limited to the
                // length prefix.
                scene_ = input.readMessage(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.PARSER, extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(scene_);
                  // buildPartial skips the initialization check, which PackageScene would pass
                  // anyway.
                  scene_ = subBuilder.buildPartial();
                }
                // The bit is set after the read, so the check above sees it only from the second
                // occurrence on.
                bitField0_ |= 0x00000020;
                break;
              }
              // Field 7 varint: 7 << 3 = 56. Device numbers outside 0 to 5 become unknown field 7,
              // and getDevice keeps returning NULL.
              case 56: {
                int rawValue = input.readEnum();
                PackageDevice value = PackageDevice.valueOf(rawValue);
                if (value == null) {
                  unknownFields.mergeVarintField(7, rawValue);
                } else {
                  bitField0_ |= 0x00000040;
                  device_ = value;
                }
                break;
              }
              // Field 8 length-delimited: 8 << 3 | 2 = 66.
              case 66: {
                bitField0_ |= 0x00000080;
                ip_ = input.readBytes();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Partial header attached for Builder.mergeFrom to merge before the error propagates.
          throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
          // Other I/O errors are wrapped the same way.
          throw new InvalidProtocolBufferException(
              e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // Unknown fields are frozen whether the loop finished or failed.
          this.unknownFields = unknownFields.build();
          makeExtensionsImmutable();
        }
      }
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Descriptor for message-type position 1.
        return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageHeader_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Binds reflection to this class and its Builder on first use.
        return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageHeader_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.class, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.Builder.class);
      }

      /**
       * Entry point for all parseFrom overloads of the header.
       */
      public static Parser<PackageHeader> PARSER =
          new AbstractParser<PackageHeader>() {
        public PackageHeader parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          // All parsing work happens in the private constructor.
          return new PackageHeader(input, extensionRegistry);
        }
      };

      @Override
      public Parser<PackageHeader> getParserForType() {
        // Generic runtime hook.
        return PARSER;
      }

      /**
       * Presence bits: 0x01 version, 0x02 encrypt, 0x04 fromApplicationId, 0x08
       * fromApplicationKey, 0x10 fromeAppliationSecure, 0x20 scene, 0x40 device, 0x80 ip.
       */
      private int bitField0_;
      // optional string version = 1 [default = "1.0"];
      public static final int VERSION_FIELD_NUMBER = 1;
      /**
       * Holds either a String or a ByteString: parsing stores bytes, and the getters convert on
       * demand and cache the result in this same field.
       */
      private Object version_;
      /**
       * <code>optional string version = 1 [default = "1.0"];</code>
       */
      public boolean hasVersion() {
        // False on the default instance even though getVersion returns "1.0" there; a default
        // value is not written unless set.
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string version = 1 [default = "1.0"];</code>
       */
      public String getVersion() {
        Object ref = version_;
        // Already decoded or set as text: returned as is.
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          // Decodes the stored bytes as UTF-8; malformed sequences come back as replacement
          // characters in the returned string.
          String s = bs.toStringUtf8();
          // The decoded String replaces the bytes only when they are valid UTF-8, so malformed
          // input keeps its original bytes for re-serialization.
          if (bs.isValidUtf8()) {
            version_ = s;
          }
          return s;
        }
      }
      /**
       * <code>optional string version = 1 [default = "1.0"];</code>
       */
      public ByteString
          getVersionBytes() {
        // Inverse of getVersion: encodes a stored String once and caches the ByteString.
        // getSerializedSize and writeTo both call this, so the encoding is done at most once.
        Object ref = version_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          version_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      // optional .PackageEncrypt encrypt = 2 [default = RSA];
      public static final int ENCRYPT_FIELD_NUMBER = 2;
      /**
       * RSA when absent, from initFields; an unknown number read from the wire does not replace
       * it.
       */
      private PackageEncrypt encrypt_;
      /**
       * <code>optional .PackageEncrypt encrypt = 2 [default = RSA];</code>
       */
      public boolean hasEncrypt() {
        // Tests bit 0x02.
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .PackageEncrypt encrypt = 2 [default = RSA];</code>
       */
      public PackageEncrypt getEncrypt() {
        // RSA when absent, not the constant named Null.
        return encrypt_;
      }

      // optional sint64 fromApplicationId = 3;
      public static final int FROMAPPLICATIONID_FIELD_NUMBER = 3;
      /**
       * Zero when absent.
       */
      private long fromApplicationId_;
      /**
       * <code>optional sint64 fromApplicationId = 3;</code>
       */
      public boolean hasFromApplicationId() {
        // Tests bit 0x04.
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional sint64 fromApplicationId = 3;</code>
       */
      public long getFromApplicationId() {
        // Returns 0 when absent.
        return fromApplicationId_;
      }

      // optional string fromApplicationKey = 4;
      public static final int FROMAPPLICATIONKEY_FIELD_NUMBER = 4;
      /**
       * String or ByteString, converted lazily like version_.
       */
      private Object fromApplicationKey_;
      /**
       * <code>optional string fromApplicationKey = 4;</code>
       */
      public boolean hasFromApplicationKey() {
        // Tests bit 0x08.
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional string fromApplicationKey = 4;</code>
       */
      public String getFromApplicationKey() {
        // Same lazy decode and conditional caching as getVersion.
        Object ref = fromApplicationKey_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            fromApplicationKey_ = s;
          }
          return s;
        }
      }
      /**
       * <code>optional string fromApplicationKey = 4;</code>
       */
      public ByteString
          getFromApplicationKeyBytes() {
        // Encodes once and caches the bytes for size and write.
        Object ref = fromApplicationKey_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          fromApplicationKey_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      // optional string fromeAppliationSecure = 5;
      public static final int FROMEAPPLIATIONSECURE_FIELD_NUMBER = 5;
      /**
       * String or ByteString, converted lazily like version_.
       */
      private Object fromeAppliationSecure_;
      /**
       * <code>optional string fromeAppliationSecure = 5;</code>
       */
      public boolean hasFromeAppliationSecure() {
        // Tests bit 0x10.
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string fromeAppliationSecure = 5;</code>
       */
      public String getFromeAppliationSecure() {
        // Same lazy decode and caching rule as getVersion: bytes are swapped for the String only
        // if valid UTF-8.
        Object ref = fromeAppliationSecure_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            fromeAppliationSecure_ = s;
          }
          return s;
        }
      }
      /**
       * <code>optional string fromeAppliationSecure = 5;</code>
       */
      public ByteString
          getFromeAppliationSecureBytes() {
        // Encodes once and caches.
        Object ref = fromeAppliationSecure_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          fromeAppliationSecure_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      // optional .PackageScene scene = 6;
      public static final int SCENE_FIELD_NUMBER = 6;
      /**
       * Never null after initFields; an absent scene reads as the shared PackageScene default
       * instance.
       */
      private pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene scene_;
      /**
       * <code>optional .PackageScene scene = 6;</code>
       */
      public boolean hasScene() {
        // Tests bit 0x20.
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional .PackageScene scene = 6;</code>
       */
      public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene getScene() {
        // Returns the default instance, not null, when hasScene() is false.
        return scene_;
      }
      /**
       * <code>optional .PackageScene scene = 6;</code>
       */
      public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageSceneOrBuilder getSceneOrBuilder() {
        // On the built message the stored scene serves as its own read-only view.
        return scene_;
      }

      // optional .PackageDevice device = 7 [default = NULL];
      public static final int DEVICE_FIELD_NUMBER = 7;
      /**
       * The NULL constant when absent; that is an enum value, not a Java null reference.
       */
      private PackageDevice device_;
      /**
       * <code>optional .PackageDevice device = 7 [default = NULL];</code>
       */
      public boolean hasDevice() {
        // Tests bit 0x40.
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional .PackageDevice device = 7 [default = NULL];</code>
       */
      public PackageDevice getDevice() {
        // Returns PackageDevice.NULL when absent.
        return device_;
      }

      // optional string ip = 8;
      public static final int IP_FIELD_NUMBER = 8;
      /**
       * String or ByteString, converted lazily like version_.
       */
      private Object ip_;
      /**
       * <code>optional string ip = 8;</code>
       *
       * <pre>
       *  请求发起的IP
       * </pre>
       */
      public boolean hasIp() {
        // Tests bit 0x80.
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional string ip = 8;</code>
       *
       * <pre>
       *  请求发起的IP
       * </pre>
       */
      public String getIp() {
        // Same lazy decode and caching rule as getVersion.
        Object ref = ip_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            ip_ = s;
          }
          return s;
        }
      }
      /**
       * <code>optional string ip = 8;</code>
       *
       * <pre>
       *  请求发起的IP
       * </pre>
       */
      public ByteString
          getIpBytes() {
        // Encodes once and caches.
        Object ref = ip_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          ip_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * Defaults for all eight fields: text fields become "1.0" or empty, encrypt becomes RSA,
       * device becomes NULL and scene becomes PackageScene's default instance. Presence bits are
       * not touched.
       */
      private void initFields() {
        version_ = "1.0";
        encrypt_ = PackageEncrypt.RSA;
        fromApplicationId_ = 0L;
        fromApplicationKey_ = "";
        fromeAppliationSecure_ = "";
        scene_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.getDefaultInstance();
        device_ = PackageDevice.NULL;
        ip_ = "";
      }
      /**
       * Cache of isInitialized: -1 not yet computed, 0 false, 1 true.
       */
      private byte memoizedIsInitialized = -1;
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        // Returns the stored answer on repeated calls.
        if (isInitialized != -1) return isInitialized == 1;
        // Neither the header nor PackageScene has required fields, so the answer is always true.
        memoizedIsInitialized = 1;
        return true;
      }

      public void writeTo(CodedOutputStream output)
                          throws java.io.IOException {
        // Fills the cached size first; as a side effect, string fields are left in byte form,
        // ready for the writes below.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          // Reuses the bytes cached by getSerializedSize instead of encoding the String again.
          output.writeBytes(1, getVersionBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          // Writes the number, not the index: DES goes out as 2.
          output.writeEnum(2, encrypt_.getNumber());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeSInt64(3, fromApplicationId_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeBytes(4, getFromApplicationKeyBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeBytes(5, getFromeAppliationSecureBytes());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          // Nested scene as tag 50, a length prefix taken from the scene's cached size, then its
          // bytes.
          output.writeMessage(6, scene_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          // Device number 0 to 5; NULL is still written as 0 when its bit is set.
          output.writeEnum(7, device_.getNumber());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          output.writeBytes(8, getIpBytes());
        }
        // Unknown fields, including unrecognised enum numbers, follow all known fields.
        getUnknownFields().writeTo(output);
      }

      /**
       * -1 until the first call.
       */
      private int memoizedSerializedSize = -1;
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Example: only version "1.0" set gives tag 1 + length 1 + 3 text bytes = 5. Adding device
        // MOBILE_ANDROID adds tag 1 + value 1 = 2, for 7 in total.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += CodedOutputStream
            .computeBytesSize(1, getVersionBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += CodedOutputStream
            .computeEnumSize(2, encrypt_.getNumber());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += CodedOutputStream
            .computeSInt64Size(3, fromApplicationId_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          size += CodedOutputStream
            .computeBytesSize(4, getFromApplicationKeyBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          size += CodedOutputStream
            .computeBytesSize(5, getFromeAppliationSecureBytes());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          // Tag byte plus length varint plus nested size, so a present but empty scene costs 2
          // bytes: tag 50 and length 0.
          size += CodedOutputStream
            .computeMessageSize(6, scene_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          size += CodedOutputStream
            .computeEnumSize(7, device_.getNumber());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          size += CodedOutputStream
            .computeBytesSize(8, getIpBytes());
        }
        // Unknown fields add their own encoded length.
        size += getUnknownFields().getSerializedSize();
        // Cached for writeTo and for Package's length prefix around this header.
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Fixed stream identifier for Java serialization.
       */
      private static final long serialVersionUID = 0L;
      @Override
      protected Object writeReplace()
          throws java.io.ObjectStreamException {
        // Replaces the object with its serialized-bytes form for Java serialization.
        return super.writeReplace();
      }

      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        // Parses a ByteString; malformed input throws.
        return PARSER.parseFrom(data);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // With a registry; the header defines no extensions.
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        // Whole byte array as one header.
        return PARSER.parseFrom(data);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Byte array with a registry.
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader parseFrom(InputStream input)
          throws java.io.IOException {
        // Consumes the stream to its end.
        return PARSER.parseFrom(input);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Stream with a registry.
        return PARSER.parseFrom(input, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader parseDelimitedFrom(InputStream input)
          throws java.io.IOException {
        // Reads one varint-length-prefixed header; returns null when the stream is already at its
        // end.
        return PARSER.parseDelimitedFrom(input);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Delimited with a registry.
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader parseFrom(
          CodedInputStream input)
          throws java.io.IOException {
        // From an existing CodedInputStream.
        return PARSER.parseFrom(input);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // CodedInputStream with a registry.
        return PARSER.parseFrom(input, extensionRegistry);
      }

      /**
       * Empty header builder: nothing present, defaults as in initFields.
       */
      public static Builder newBuilder() { return Builder.create(); }
      /**
       * Generic hook, same as newBuilder().
       */
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader prototype) {
        // Copies only fields present in the prototype; scene is merged into the fresh default
        // rather than shared builder state.
        return newBuilder().mergeFrom(prototype);
      }
      /**
       * Editable copy of this header.
       */
      public Builder toBuilder() { return newBuilder(this); }

      @Override
      protected Builder newBuilderForType(
          BuilderParent parent) {
        // Child builder that reports changes to its parent, used when the header is edited inside
        // a Package builder.
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code PackageHeader}
       */
      public static final class Builder extends
          GeneratedMessage.Builder<Builder> implements
          // @@protoc_insertion_point(builder_implements:PackageHeader)
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeaderOrBuilder {
        public static final Descriptors.Descriptor
            getDescriptor() {
          // Descriptor for message-type position 1.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageHeader_descriptor;
        }

        protected FieldAccessorTable
            internalGetFieldAccessorTable() {
          // Shared accessor table, bound on first use.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageHeader_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.class, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.Builder.class);
        }

        // Construct using pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.newBuilder()
        private Builder() {
          // Parentless builder for newBuilder().
          maybeForceBuilderInitialization();
        }

        private Builder(
            BuilderParent parent) {
          // Registers the parent for change notifications.
          super(parent);
          maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
          // When the runtime flag is on, the scene field builder is created up front instead of on
          // the first getSceneBuilder call.
          if (GeneratedMessage.alwaysUseFieldBuilders) {
            getSceneFieldBuilder();
          }
        }
        private static Builder create() {
          // Single creation point for builders.
          return new Builder();
        }

        public Builder clear() {
          // Base-class state and unknown fields are cleared first.
          super.clear();
          // Each field returns to its initFields default with its bit cleared; version becomes
          // "1.0" again, not empty.
          version_ = "1.0";
          bitField0_ = (bitField0_ & ~0x00000001);
          encrypt_ = PackageEncrypt.RSA;
          bitField0_ = (bitField0_ & ~0x00000002);
          fromApplicationId_ = 0L;
          bitField0_ = (bitField0_ & ~0x00000004);
          fromApplicationKey_ = "";
          bitField0_ = (bitField0_ & ~0x00000008);
          fromeAppliationSecure_ = "";
          bitField0_ = (bitField0_ & ~0x00000010);
          // If a field builder exists it is cleared in place rather than dropped, so a scene
          // builder obtained earlier stays attached to this header.
          if (sceneBuilder_ == null) {
            scene_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.getDefaultInstance();
          } else {
            sceneBuilder_.clear();
          }
          bitField0_ = (bitField0_ & ~0x00000020);
          device_ = PackageDevice.NULL;
          bitField0_ = (bitField0_ & ~0x00000040);
          ip_ = "";
          bitField0_ = (bitField0_ & ~0x00000080);
          return this;
        }

        public Builder clone() {
          // Builds a snapshot and merges it into a new builder; no parent link is carried over.
          return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
            getDescriptorForType() {
          // Descriptor for message-type position 1.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageHeader_descriptor;
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader getDefaultInstanceForType() {
          // Shared default header.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.getDefaultInstance();
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader build() {
          // The initialization check below never fails for a header.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader buildPartial() {
          // Same rule as PackageScene's buildPartial: values always copied, presence bits only
          // where set.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader result = new pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader(this);
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          // Copies the String or ByteString reference as it stands; the built header may decode it
          // later.
          result.version_ = version_;
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          result.encrypt_ = encrypt_;
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.fromApplicationId_ = fromApplicationId_;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.fromApplicationKey_ = fromApplicationKey_;
          if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000010;
          }
          result.fromeAppliationSecure_ = fromeAppliationSecure_;
          if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
            to_bitField0_ |= 0x00000020;
          }
          // Without a field builder, the plain scene reference is copied as is.
          if (sceneBuilder_ == null) {
            result.scene_ = scene_;
          } else {
            // With a field builder, the child is built from it, so edits made through
            // getSceneBuilder appear in the result.
            result.scene_ = sceneBuilder_.build();
          }
          if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
            to_bitField0_ |= 0x00000040;
          }
          result.device_ = device_;
          if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
            to_bitField0_ |= 0x00000080;
          }
          result.ip_ = ip_;
          // All presence bits assigned in one step after the values.
          result.bitField0_ = to_bitField0_;
          // Marks this builder as built for change tracking.
          onBuilt();
          return result;
        }

        public Builder mergeFrom(Message other) {
          // Same-type fast path; other types use the reflective merge.
          if (other instanceof pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader) {
            return mergeFrom((pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        public Builder mergeFrom(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader other) {
          // Merging the shared default is a no-op, skipped by identity.
          if (other == pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.getDefaultInstance()) return this;
          if (other.hasVersion()) {
            // Assigned directly instead of through setVersion, so a ByteString from other is
            // copied without being decoded.
            bitField0_ |= 0x00000001;
            version_ = other.version_;
            onChanged();
          }
          if (other.hasEncrypt()) {
            // Enum and number fields simply overwrite the builder's values.
            setEncrypt(other.getEncrypt());
          }
          if (other.hasFromApplicationId()) {
            setFromApplicationId(other.getFromApplicationId());
          }
          if (other.hasFromApplicationKey()) {
            // Raw String or ByteString copied as is, as for version.
            bitField0_ |= 0x00000008;
            fromApplicationKey_ = other.fromApplicationKey_;
            onChanged();
          }
          if (other.hasFromeAppliationSecure()) {
            // Raw copy, as for version.
            bitField0_ |= 0x00000010;
            fromeAppliationSecure_ = other.fromeAppliationSecure_;
            onChanged();
          }
          if (other.hasScene()) {
            // Scene is merged field by field through mergeScene, not replaced.
            mergeScene(other.getScene());
          }
          if (other.hasDevice()) {
            setDevice(other.getDevice());
          }
          if (other.hasIp()) {
            // Raw copy, as for version.
            bitField0_ |= 0x00000080;
            ip_ = other.ip_;
            onChanged();
          }
          // Unknown fields from other are added to this builder's set.
          this.mergeUnknownFields(other.getUnknownFields());
          return this;
        }

        public final boolean isInitialized() {
          // No required fields anywhere in a header.
          return true;
        }

        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          // Null only if parsing failed before any message was created.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader parsedMessage = null;
          try {
            // Reads without a required-field check.
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            // Partial header from the parsing constructor's catch blocks.
            parsedMessage = (pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              // Whatever was parsed is merged, even when an exception follows.
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }
        /**
         * Same bit layout as the message's presence word.
         */
        private int bitField0_;

        // optional string version = 1 [default = "1.0"];
        private Object version_ = "1.0";
        /**
         * <code>optional string version = 1 [default = "1.0"];</code>
         */
        public boolean hasVersion() {
          // Tests bit 0x01.
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional string version = 1 [default = "1.0"];</code>
         */
        public String getVersion() {
          // Unlike the message getter, the builder stores the decoded String whatever the UTF-8
          // validity of the bytes, so later writes re-encode that String.
          Object ref = version_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            version_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>optional string version = 1 [default = "1.0"];</code>
         */
        public ByteString
            getVersionBytes() {
          // Encodes once and keeps the bytes until the next setVersion.
          Object ref = version_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            version_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>optional string version = 1 [default = "1.0"];</code>
         */
        public Builder setVersion(
            String value) {
          // Null is rejected before any state changes; an empty string is accepted and marks the
          // field present.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
          version_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional string version = 1 [default = "1.0"];</code>
         */
        public Builder clearVersion() {
          // Restores "1.0" from the default instance's getter and clears the bit, so the field is
          // omitted again.
          bitField0_ = (bitField0_ & ~0x00000001);
          version_ = getDefaultInstance().getVersion();
          onChanged();
          return this;
        }
        /**
         * <code>optional string version = 1 [default = "1.0"];</code>
         */
        public Builder setVersionBytes(
            ByteString value) {
          // Stores the bytes as given, without checking UTF-8; decoding happens in getVersion.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
          version_ = value;
          onChanged();
          return this;
        }

        // optional .PackageEncrypt encrypt = 2 [default = RSA];
        private PackageEncrypt encrypt_ = PackageEncrypt.RSA;
        /**
         * <code>optional .PackageEncrypt encrypt = 2 [default = RSA];</code>
         */
        public boolean hasEncrypt() {
          // Tests bit 0x02.
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional .PackageEncrypt encrypt = 2 [default = RSA];</code>
         */
        public PackageEncrypt getEncrypt() {
          // RSA until set.
          return encrypt_;
        }
        /**
         * <code>optional .PackageEncrypt encrypt = 2 [default = RSA];</code>
         */
        public Builder setEncrypt(PackageEncrypt value) {
          // Null is rejected; any constant, including Null, is accepted and marks the field
          // present.
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000002;
          encrypt_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional .PackageEncrypt encrypt = 2 [default = RSA];</code>
         */
        public Builder clearEncrypt() {
          // Back to RSA, not Null, and absent.
          bitField0_ = (bitField0_ & ~0x00000002);
          encrypt_ = PackageEncrypt.RSA;
          onChanged();
          return this;
        }

        // optional sint64 fromApplicationId = 3;
        private long fromApplicationId_;
        /**
         * <code>optional sint64 fromApplicationId = 3;</code>
         */
        public boolean hasFromApplicationId() {
          // Tests bit 0x04.
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional sint64 fromApplicationId = 3;</code>
         */
        public long getFromApplicationId() {
          // Returns 0 until set.
          return fromApplicationId_;
        }
        /**
         * <code>optional sint64 fromApplicationId = 3;</code>
         */
        public Builder setFromApplicationId(long value) {
          // Marks fromApplicationId present, even for 0.
          bitField0_ |= 0x00000004;
          fromApplicationId_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional sint64 fromApplicationId = 3;</code>
         */
        public Builder clearFromApplicationId() {
          // Clears bit 0x04 and resets to 0.
          bitField0_ = (bitField0_ & ~0x00000004);
          fromApplicationId_ = 0L;
          onChanged();
          return this;
        }

        // optional string fromApplicationKey = 4;
        private Object fromApplicationKey_ = "";
        /**
         * <code>optional string fromApplicationKey = 4;</code>
         */
        public boolean hasFromApplicationKey() {
          // Tests bit 0x08.
          return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional string fromApplicationKey = 4;</code>
         */
        public String getFromApplicationKey() {
          // Decodes stored bytes and keeps the String, as in getVersion.
          Object ref = fromApplicationKey_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            fromApplicationKey_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>optional string fromApplicationKey = 4;</code>
         */
        public ByteString
            getFromApplicationKeyBytes() {
          // Encodes once and caches.
          Object ref = fromApplicationKey_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            fromApplicationKey_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>optional string fromApplicationKey = 4;</code>
         */
        public Builder setFromApplicationKey(
            String value) {
          // Null is rejected; an empty string counts as present.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
          fromApplicationKey_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional string fromApplicationKey = 4;</code>
         */
        public Builder clearFromApplicationKey() {
          // Resets to the default instance's value, an empty string, and clears the bit.
          bitField0_ = (bitField0_ & ~0x00000008);
          fromApplicationKey_ = getDefaultInstance().getFromApplicationKey();
          onChanged();
          return this;
        }
        /**
         * <code>optional string fromApplicationKey = 4;</code>
         */
        public Builder setFromApplicationKeyBytes(
            ByteString value) {
          // Bytes stored unchecked.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
          fromApplicationKey_ = value;
          onChanged();
          return this;
        }

        // optional string fromeAppliationSecure = 5;
        private Object fromeAppliationSecure_ = "";
        /**
         * <code>optional string fromeAppliationSecure = 5;</code>
         */
        public boolean hasFromeAppliationSecure() {
          // Tests bit 0x10.
          return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional string fromeAppliationSecure = 5;</code>
         */
        public String getFromeAppliationSecure() {
          // Decodes and keeps the String.
          Object ref = fromeAppliationSecure_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            fromeAppliationSecure_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>optional string fromeAppliationSecure = 5;</code>
         */
        public ByteString
            getFromeAppliationSecureBytes() {
          // Encodes once and caches.
          Object ref = fromeAppliationSecure_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            fromeAppliationSecure_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>optional string fromeAppliationSecure = 5;</code>
         */
        public Builder setFromeAppliationSecure(
            String value) {
          // Null is rejected before any state changes.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
          fromeAppliationSecure_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional string fromeAppliationSecure = 5;</code>
         */
        public Builder clearFromeAppliationSecure() {
          // Resets to empty and clears bit 0x10.
          bitField0_ = (bitField0_ & ~0x00000010);
          fromeAppliationSecure_ = getDefaultInstance().getFromeAppliationSecure();
          onChanged();
          return this;
        }
        /**
         * <code>optional string fromeAppliationSecure = 5;</code>
         */
        public Builder setFromeAppliationSecureBytes(
            ByteString value) {
          // Bytes stored unchecked.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
          fromeAppliationSecure_ = value;
          onChanged();
          return this;
        }

        // optional .PackageScene scene = 6;
        private pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene scene_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.getDefaultInstance();
        /**
         * Created lazily. Once it exists it owns the child value and scene_ is null, so every
         * scene accessor below checks which of the two is in use.
         */
        private SingleFieldBuilder<
            pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.Builder, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageSceneOrBuilder> sceneBuilder_;
        /**
         * <code>optional .PackageScene scene = 6;</code>
         */
        public boolean hasScene() {
          // Tests bit 0x20.
          return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>optional .PackageScene scene = 6;</code>
         */
        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene getScene() {
          if (sceneBuilder_ == null) {
            // No field builder yet: the plain stored message is returned.
            return scene_;
          } else {
            // Field builder in use: the current child is obtained from it.
            return sceneBuilder_.getMessage();
          }
        }
        /**
         * <code>optional .PackageScene scene = 6;</code>
         */
        public Builder setScene(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene value) {
          if (sceneBuilder_ == null) {
            // This null check applies only on the path without a field builder.
            if (value == null) {
              throw new NullPointerException();
            }
            scene_ = value;
            onChanged();
          } else {
            sceneBuilder_.setMessage(value);
          }
          // Marked present whichever path stored the value.
          bitField0_ |= 0x00000020;
          return this;
        }
        /**
         * <code>optional .PackageScene scene = 6;</code>
         */
        public Builder setScene(
            pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.Builder builderForValue) {
          if (sceneBuilder_ == null) {
            // The given builder is built immediately, so later edits to builderForValue do not
            // reach this header.
            scene_ = builderForValue.build();
            onChanged();
          } else {
            sceneBuilder_.setMessage(builderForValue.build());
          }
          bitField0_ |= 0x00000020;
          return this;
        }
        /**
         * <code>optional .PackageScene scene = 6;</code>
         */
        public Builder mergeScene(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene value) {
          if (sceneBuilder_ == null) {
            // Merges into the existing scene only if one is present and it is not the shared
            // default; otherwise value replaces it. Example: existing visitorPassportId 4, value
            // with only visitedApplicationId 8 → scene with both.
            if (((bitField0_ & 0x00000020) == 0x00000020) &&
                scene_ != pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.getDefaultInstance()) {
              scene_ =
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.newBuilder(scene_).mergeFrom(value).buildPartial();
            } else {
              scene_ = value;
            }
            onChanged();
          } else {
            // With a field builder, the merge happens inside it.
            sceneBuilder_.mergeFrom(value);
          }
          // Present after any merge, even when value was empty.
          bitField0_ |= 0x00000020;
          return this;
        }
        /**
         * <code>optional .PackageScene scene = 6;</code>
         */
        public Builder clearScene() {
          if (sceneBuilder_ == null) {
            // Without a field builder, the default scene is restored.
            scene_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.getDefaultInstance();
            onChanged();
          } else {
            // An existing field builder is cleared in place and stays attached.
            sceneBuilder_.clear();
          }
          bitField0_ = (bitField0_ & ~0x00000020);
          return this;
        }
        /**
         * <code>optional .PackageScene scene = 6;</code>
         */
        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.Builder getSceneBuilder() {
          // Marks scene present straight away, even if the caller never edits the returned
          // builder, so an empty scene (2 bytes) will be written.
          bitField0_ |= 0x00000020;
          onChanged();
          // Switches the field to builder mode on first use, then hands out the child builder.
          return getSceneFieldBuilder().getBuilder();
        }
        /**
         * <code>optional .PackageScene scene = 6;</code>
         */
        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageSceneOrBuilder getSceneOrBuilder() {
          // Field builder present: returns its current message or builder view without building.
          if (sceneBuilder_ != null) {
            return sceneBuilder_.getMessageOrBuilder();
          } else {
            return scene_;
          }
        }
        /**
         * <code>optional .PackageScene scene = 6;</code>
         */
        private SingleFieldBuilder<
            pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.Builder, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageSceneOrBuilder> 
            getSceneFieldBuilder() {
          // Moves ownership of the child from scene_ into a SingleFieldBuilder. This builder is
          // passed as parent, so edits to the child call back into its change tracking, and
          // isClean() tells it whether this builder was already built.
          if (sceneBuilder_ == null) {
            sceneBuilder_ = new SingleFieldBuilder<
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene.Builder, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageSceneOrBuilder>(
                    scene_,
                    getParentForChildren(),
                    isClean());
            // Cleared so that only the field builder holds the scene from now on.
            scene_ = null;
          }
          return sceneBuilder_;
        }

        // optional .PackageDevice device = 7 [default = NULL];
        private PackageDevice device_ = PackageDevice.NULL;
        /**
         * <code>optional .PackageDevice device = 7 [default = NULL];</code>
         */
        public boolean hasDevice() {
          // Tests bit 0x40.
          return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional .PackageDevice device = 7 [default = NULL];</code>
         */
        public PackageDevice getDevice() {
          // NULL until set.
          return device_;
        }
        /**
         * <code>optional .PackageDevice device = 7 [default = NULL];</code>
         */
        public Builder setDevice(PackageDevice value) {
          // Null reference rejected; the NULL constant is accepted and marks the field present.
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000040;
          device_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional .PackageDevice device = 7 [default = NULL];</code>
         */
        public Builder clearDevice() {
          // Back to the NULL constant and absent.
          bitField0_ = (bitField0_ & ~0x00000040);
          device_ = PackageDevice.NULL;
          onChanged();
          return this;
        }

        // optional string ip = 8;
        private Object ip_ = "";
        /**
         * <code>optional string ip = 8;</code>
         *
         * <pre>
         *  请求发起的IP
         * </pre>
         */
        public boolean hasIp() {
          // Tests bit 0x80.
          return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
         * <code>optional string ip = 8;</code>
         *
         * <pre>
         *  请求发起的IP
         * </pre>
         */
        public String getIp() {
          // Decodes and keeps the String.
          Object ref = ip_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            ip_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>optional string ip = 8;</code>
         *
         * <pre>
         *  请求发起的IP
         * </pre>
         */
        public ByteString
            getIpBytes() {
          // Encodes once and caches.
          Object ref = ip_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            ip_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>optional string ip = 8;</code>
         *
         * <pre>
         *  请求发起的IP
         * </pre>
         */
        public Builder setIp(
            String value) {
          // Null is rejected; no format check is applied to the text.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
          ip_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional string ip = 8;</code>
         *
         * <pre>
         *  请求发起的IP
         * </pre>
         */
        public Builder clearIp() {
          // Resets to empty and clears bit 0x80.
          bitField0_ = (bitField0_ & ~0x00000080);
          ip_ = getDefaultInstance().getIp();
          onChanged();
          return this;
        }
        /**
         * <code>optional string ip = 8;</code>
         *
         * <pre>
         *  请求发起的IP
         * </pre>
         */
        public Builder setIpBytes(
            ByteString value) {
          // Bytes stored unchecked.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
          ip_ = value;
          onChanged();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:PackageHeader)
      }

      static {
        // Shared default header, made without parsing and then given initFields defaults.
        defaultInstance = new PackageHeader(true);
        defaultInstance.initFields();
      }

      // @@protoc_insertion_point(class_scope:PackageHeader)
    }

    /**
     * Read-only view shared by PackageHeader and its Builder, including the byte-form getters for
     * each text field.
     */
    public interface PackageHeaderOrBuilder
        extends MessageOrBuilder {

      // optional string version = 1 [default = "1.0"];
      /**
       * <code>optional string version = 1 [default = "1.0"];</code>
       */
      boolean hasVersion();
      /**
       * <code>optional string version = 1 [default = "1.0"];</code>
       */
      String getVersion();
      /**
       * <code>optional string version = 1 [default = "1.0"];</code>
       */
      ByteString
          getVersionBytes();

      // optional .PackageEncrypt encrypt = 2 [default = RSA];
      /**
       * <code>optional .PackageEncrypt encrypt = 2 [default = RSA];</code>
       */
      boolean hasEncrypt();
      /**
       * <code>optional .PackageEncrypt encrypt = 2 [default = RSA];</code>
       */
      PackageEncrypt getEncrypt();

      // optional sint64 fromApplicationId = 3;
      /**
       * <code>optional sint64 fromApplicationId = 3;</code>
       */
      boolean hasFromApplicationId();
      /**
       * <code>optional sint64 fromApplicationId = 3;</code>
       */
      long getFromApplicationId();

      // optional string fromApplicationKey = 4;
      /**
       * <code>optional string fromApplicationKey = 4;</code>
       */
      boolean hasFromApplicationKey();
      /**
       * <code>optional string fromApplicationKey = 4;</code>
       */
      String getFromApplicationKey();
      /**
       * <code>optional string fromApplicationKey = 4;</code>
       */
      ByteString
          getFromApplicationKeyBytes();

      // optional string fromeAppliationSecure = 5;
      /**
       * <code>optional string fromeAppliationSecure = 5;</code>
       */
      boolean hasFromeAppliationSecure();
      /**
       * <code>optional string fromeAppliationSecure = 5;</code>
       */
      String getFromeAppliationSecure();
      /**
       * <code>optional string fromeAppliationSecure = 5;</code>
       */
      ByteString
          getFromeAppliationSecureBytes();

      // optional .PackageScene scene = 6;
      /**
       * <code>optional .PackageScene scene = 6;</code>
       */
      boolean hasScene();
      /**
       * <code>optional .PackageScene scene = 6;</code>
       */
      pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene getScene();
      /**
       * <code>optional .PackageScene scene = 6;</code>
       */
      pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageSceneOrBuilder getSceneOrBuilder();

      // optional .PackageDevice device = 7 [default = NULL];
      /**
       * <code>optional .PackageDevice device = 7 [default = NULL];</code>
       */
      boolean hasDevice();
      /**
       * <code>optional .PackageDevice device = 7 [default = NULL];</code>
       */
      PackageDevice getDevice();

      // optional string ip = 8;
      /**
       * <code>optional string ip = 8;</code>
       *
       * <pre>
       *  请求发起的IP
       * </pre>
       */
      boolean hasIp();
      /**
       * <code>optional string ip = 8;</code>
       *
       * <pre>
       *  请求发起的IP
       * </pre>
       */
      String getIp();
      /**
       * <code>optional string ip = 8;</code>
       *
       * <pre>
       *  请求发起的IP
       * </pre>
       */
      ByteString
          getIpBytes();
    }
    /**
     * Protobuf type {@code PackageCommand}
     */
    public static final class PackageCommand extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:PackageCommand)
        PackageCommandOrBuilder {
      // Use PackageCommand.newBuilder() to construct.
      private PackageCommand(GeneratedMessage.Builder<?> builder) {
        // Used by Builder.buildPartial, which then sets all fields.
        super(builder);
        // Unknown fields carried over from the builder.
        this.unknownFields = builder.getUnknownFields();
      }
      /**
       * Only for the default instance, which gets initFields values in the static block.
       */
      private PackageCommand(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

      /**
       * Shared default command, with no command set and therefore not initialized.
       */
      private static final PackageCommand defaultInstance;
      /**
       * Note that isInitialized() on this instance is false, because command is absent.
       */
      public static PackageCommand getDefaultInstance() {
          return defaultInstance;
      }

      /**
       * Same shared default.
       */
      public PackageCommand getDefaultInstanceForType() {
          return defaultInstance;
      }

      /**
       * Unrecognised tags and unmatched enum numbers.
       */
      private final UnknownFieldSet unknownFields;
      @Override
      public final UnknownFieldSet
          getUnknownFields() {
        // Immutable once construction has finished.
        return this.unknownFields;
      }
      /**
       * Reads eight known fields. Enum fields are checked against their constant lists, and the
       * numeric fields use zigzag decoding. Required-field checks are not done here; they belong
       * to isInitialized.
       */
      private PackageCommand(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Defaults first.
        initFields();
        UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            // End of input gives tag 0.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Unmatched tags are stored; an end-group tag stops the loop.
              default: {
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              // Field 1 varint, tag 8. Command numbers are large: 77000001 needs a 4-byte varint
              // (between 2^21 and 2^28), so each command costs 5 bytes with its tag.
              case 8: {
                int rawValue = input.readEnum();
                Command value = Command.valueOf(rawValue);
                // A number with no constant goes to unknown field 1 and leaves hasCommand() false.
                // The parsed message then fails isInitialized, and the parseFrom variants reject
                // it.
                if (value == null) {
                  unknownFields.mergeVarintField(1, rawValue);
                } else {
                  bitField0_ |= 0x00000001;
                  command_ = value;
                }
                break;
              }
              // Field 2 varint, tag 16; numbers other than 0 to 2 become unknown field 2.
              case 16: {
                int rawValue = input.readEnum();
                CommandType value = CommandType.valueOf(rawValue);
                if (value == null) {
                  unknownFields.mergeVarintField(2, rawValue);
                } else {
                  bitField0_ |= 0x00000002;
                  type_ = value;
                }
                break;
              }
              // Field 3 varint, tag 24, zigzag 64-bit.
              case 24: {
                bitField0_ |= 0x00000004;
                timestamp_ = input.readSInt64();
                break;
              }
              // Field 4 varint, tag 32, zigzag 32-bit: raw 1 decodes to -1, raw 4 to 2.
              case 32: {
                bitField0_ |= 0x00000008;
                nonce_ = input.readSInt32();
                break;
              }
              // Field 5 length-delimited, 5 << 3 | 2 = 42; bytes are kept for later decoding.
              case 42: {
                bitField0_ |= 0x00000010;
                signature_ = input.readBytes();
                break;
              }
              // Field 6 length-delimited, tag 50.
              case 50: {
                bitField0_ |= 0x00000020;
                session_ = input.readBytes();
                break;
              }
              // Field 7 varint, tag 56, zigzag 32-bit.
              case 56: {
                bitField0_ |= 0x00000040;
                errorCode_ = input.readSInt32();
                break;
              }
              // Field 8 length-delimited, tag 66.
              case 66: {
                bitField0_ |= 0x00000080;
                detail_ = input.readBytes();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Partial command attached for Builder.mergeFrom.
          throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
          // Other I/O errors wrapped with the same partial message.
          throw new InvalidProtocolBufferException(
              e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // Unknown fields frozen on every exit path.
          this.unknownFields = unknownFields.build();
          makeExtensionsImmutable();
        }
      }
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Descriptor for message-type position 2.
        return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageCommand_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Binds reflection to this class and its Builder on first use.
        return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageCommand_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.class, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.Builder.class);
      }

      /**
       * Backs the parseFrom overloads, which reject a command without field 1.
       */
      public static Parser<PackageCommand> PARSER =
          new AbstractParser<PackageCommand>() {
        public PackageCommand parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          // Parses without checking the required field.
          return new PackageCommand(input, extensionRegistry);
        }
      };

      @Override
      public Parser<PackageCommand> getParserForType() {
        // Generic runtime hook.
        return PARSER;
      }

      /**
       * Presence bits: 0x01 command, 0x02 type, 0x04 timestamp, 0x08 nonce, 0x10 signature, 0x20
       * session, 0x40 errorCode, 0x80 detail.
       */
      private int bitField0_;
      // required .Command command = 1;
      public static final int COMMAND_FIELD_NUMBER = 1;
      /**
       * The only required field: the message counts as initialized only when bit 0x01 is set.
       */
      private Command command_;
      /**
       * <code>required .Command command = 1;</code>
       */
      public boolean hasCommand() {
        // Tests bit 0x01; false also when the wire carried a number with no constant.
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required .Command command = 1;</code>
       */
      public Command getCommand() {
        // Returns ChargeApiInitAppItemRegiste when absent, so check hasCommand first to tell a
        // real first-constant request from a missing one.
        return command_;
      }

      // optional .CommandType type = 2;
      public static final int TYPE_FIELD_NUMBER = 2;
      /**
       * Nil when absent.
       */
      private CommandType type_;
      /**
       * <code>optional .CommandType type = 2;</code>
       */
      public boolean hasType() {
        // Tests bit 0x02.
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .CommandType type = 2;</code>
       */
      public CommandType getType() {
        // Returns Nil when absent or when the wire number was unmatched.
        return type_;
      }

      // optional sint64 timestamp = 3;
      public static final int TIMESTAMP_FIELD_NUMBER = 3;
      /**
       * Zero when absent.
       */
      private long timestamp_;
      /**
       * <code>optional sint64 timestamp = 3;</code>
       */
      public boolean hasTimestamp() {
        // Tests bit 0x04.
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional sint64 timestamp = 3;</code>
       */
      public long getTimestamp() {
        // Returns 0 when absent.
        return timestamp_;
      }

      // optional sint32 nonce = 4;
      public static final int NONCE_FIELD_NUMBER = 4;
      /**
       * 32-bit zigzag value; zero when absent.
       */
      private int nonce_;
      /**
       * <code>optional sint32 nonce = 4;</code>
       */
      public boolean hasNonce() {
        // Tests bit 0x08.
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional sint32 nonce = 4;</code>
       */
      public int getNonce() {
        // Returns 0 when absent.
        return nonce_;
      }

      // optional string signature = 5;
      public static final int SIGNATURE_FIELD_NUMBER = 5;
      /**
       * String or ByteString, converted lazily.
       */
      private Object signature_;
      /**
       * <code>optional string signature = 5;</code>
       *
       * <pre>
       *  数据包签名
       * </pre>
       */
      public boolean hasSignature() {
        // Tests bit 0x10.
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string signature = 5;</code>
       *
       * <pre>
       *  数据包签名
       * </pre>
       */
      public String getSignature() {
        // Decodes on demand; caches the String only if the bytes are valid UTF-8, keeping
        // malformed bytes intact for re-serialization.
        Object ref = signature_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            signature_ = s;
          }
          return s;
        }
      }
      /**
       * <code>optional string signature = 5;</code>
       *
       * <pre>
       *  数据包签名
       * </pre>
       */
      public ByteString
          getSignatureBytes() {
        // Encodes once and caches for size and write.
        Object ref = signature_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          signature_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      // optional string session = 6;
      public static final int SESSION_FIELD_NUMBER = 6;
      /**
       * String or ByteString, converted lazily.
       */
      private Object session_;
      /**
       * <code>optional string session = 6;</code>
       */
      public boolean hasSession() {
        // Tests bit 0x20.
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional string session = 6;</code>
       */
      public String getSession() {
        // Same decode and caching rule as getSignature.
        Object ref = session_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            session_ = s;
          }
          return s;
        }
      }
      /**
       * <code>optional string session = 6;</code>
       */
      public ByteString
          getSessionBytes() {
        // Encodes once and caches.
        Object ref = session_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          session_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      // optional sint32 errorCode = 7;
      public static final int ERRORCODE_FIELD_NUMBER = 7;
      /**
       * Zero when absent.
       */
      private int errorCode_;
      /**
       * <code>optional sint32 errorCode = 7;</code>
       */
      public boolean hasErrorCode() {
        // Tests bit 0x40.
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional sint32 errorCode = 7;</code>
       */
      public int getErrorCode() {
        // Returns 0 when absent; a present 0 is still distinguishable through hasErrorCode.
        return errorCode_;
      }

      // optional string detail = 8;
      public static final int DETAIL_FIELD_NUMBER = 8;
      /**
       * String or ByteString, converted lazily.
       */
      private Object detail_;
      /**
       * <code>optional string detail = 8;</code>
       */
      public boolean hasDetail() {
        // Tests bit 0x80.
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional string detail = 8;</code>
       */
      public String getDetail() {
        // Same decode and caching rule as getSignature.
        Object ref = detail_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            detail_ = s;
          }
          return s;
        }
      }
      /**
       * <code>optional string detail = 8;</code>
       */
      public ByteString
          getDetailBytes() {
        // Encodes once and caches.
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
       * Sets command to the first constant and type to Nil, with numbers at 0 and text empty;
       * presence bits stay clear.
       */
      private void initFields() {
        command_ = Command.ChargeApiInitAppItemRegiste;
        type_ = CommandType.Nil;
        timestamp_ = 0L;
        nonce_ = 0;
        signature_ = "";
        session_ = "";
        errorCode_ = 0;
        detail_ = "";
      }
      /**
       * Cache of isInitialized: -1 unknown, 0 false, 1 true.
       */
      private byte memoizedIsInitialized = -1;
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        // Returns the stored answer on repeated calls.
        if (isInitialized != -1) return isInitialized == 1;

        // A missing command stores 0 and fails; the stored answer cannot go stale, as a built
        // message is not altered afterwards.
        if (!hasCommand()) {
          memoizedIsInitialized = 0;
          return false;
        }
        // Command present: stores 1.
        memoizedIsInitialized = 1;
        return true;
      }

      public void writeTo(CodedOutputStream output)
                          throws java.io.IOException {
        // Caches sizes and byte forms; writeTo itself does not check the required field.
        getSerializedSize();
        // Command is written only if its bit is set, so a partial message without it serialises
        // without field 1.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          // Writes the wire number, such as 77002002 for ChargeApiPayOrderRegiste.
          output.writeEnum(1, command_.getNumber());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          // Type number 0 to 2.
          output.writeEnum(2, type_.getNumber());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeSInt64(3, timestamp_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          // Zigzag 32-bit: nonce -1 is written as 1.
          output.writeSInt32(4, nonce_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          // Cached bytes from getSerializedSize.
          output.writeBytes(5, getSignatureBytes());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          output.writeBytes(6, getSessionBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          // Zigzag 32-bit, as for nonce.
          output.writeSInt32(7, errorCode_);
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          output.writeBytes(8, getDetailBytes());
        }
        // Unknown fields, including unmatched enum numbers, go last.
        getUnknownFields().writeTo(output);
      }

      /**
       * -1 until the first call.
       */
      private int memoizedSerializedSize = -1;
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Example: command ChargeApiInitAppItemRegiste (tag 1 + 4 varint bytes = 5), type Request
        // (2) and nonce -1 (zigzag 1, so 2) total 9 bytes.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += CodedOutputStream
            .computeEnumSize(1, command_.getNumber());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += CodedOutputStream
            .computeEnumSize(2, type_.getNumber());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += CodedOutputStream
            .computeSInt64Size(3, timestamp_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          size += CodedOutputStream
            .computeSInt32Size(4, nonce_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          size += CodedOutputStream
            .computeBytesSize(5, getSignatureBytes());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          size += CodedOutputStream
            .computeBytesSize(6, getSessionBytes());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          size += CodedOutputStream
            .computeSInt32Size(7, errorCode_);
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          size += CodedOutputStream
            .computeBytesSize(8, getDetailBytes());
        }
        // Unknown fields add their own encoded length.
        size += getUnknownFields().getSerializedSize();
        // Cached for writeTo and Package's length prefix.
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Fixed stream identifier for Java serialization.
       */
      private static final long serialVersionUID = 0L;
      @Override
      protected Object writeReplace()
          throws java.io.ObjectStreamException {
        // Serialized-bytes form replaces the object for Java serialization.
        return super.writeReplace();
      }

      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        // Rejects a command without field 1; PARSER.parsePartialFrom or Builder.mergeFrom accept
        // one.
        return PARSER.parseFrom(data);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // With a registry; no extensions exist here.
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        // Whole byte array as one command, checked for the required field.
        return PARSER.parseFrom(data);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Byte array with a registry.
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand parseFrom(InputStream input)
          throws java.io.IOException {
        // Consumes the stream to its end.
        return PARSER.parseFrom(input);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Stream with a registry.
        return PARSER.parseFrom(input, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand parseDelimitedFrom(InputStream input)
          throws java.io.IOException {
        // One length-prefixed command; null at end of stream.
        return PARSER.parseDelimitedFrom(input);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Delimited with a registry.
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand parseFrom(
          CodedInputStream input)
          throws java.io.IOException {
        // From an existing CodedInputStream.
        return PARSER.parseFrom(input);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // CodedInputStream with a registry.
        return PARSER.parseFrom(input, extensionRegistry);
      }

      /**
       * Empty builder; build() fails until setCommand is called.
       */
      public static Builder newBuilder() { return Builder.create(); }
      /**
       * Generic hook, same as newBuilder().
       */
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand prototype) {
        // Copies the prototype's present fields, including a missing command staying missing.
        return newBuilder().mergeFrom(prototype);
      }
      /**
       * Editable copy of this command.
       */
      public Builder toBuilder() { return newBuilder(this); }

      @Override
      protected Builder newBuilderForType(
          BuilderParent parent) {
        // Child builder reporting changes to its parent, used inside a Package builder.
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code PackageCommand}
       */
      public static final class Builder extends
          GeneratedMessage.Builder<Builder> implements
          // @@protoc_insertion_point(builder_implements:PackageCommand)
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommandOrBuilder {
        public static final Descriptors.Descriptor
            getDescriptor() {
          // Descriptor for message-type position 2.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageCommand_descriptor;
        }

        protected FieldAccessorTable
            internalGetFieldAccessorTable() {
          // Shared accessor table, bound on first use.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageCommand_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.class, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.Builder.class);
        }

        // Construct using pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.newBuilder()
        private Builder() {
          // Parentless builder.
          maybeForceBuilderInitialization();
        }

        private Builder(
            BuilderParent parent) {
          // Registers the parent for change notifications.
          super(parent);
          maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
          // No message-typed fields, so nothing is created even with the runtime flag on.
          if (GeneratedMessage.alwaysUseFieldBuilders) {
          }
        }
        private static Builder create() {
          // Single creation point for builders.
          return new Builder();
        }

        public Builder clear() {
          // Base-class state and unknown fields cleared first.
          super.clear();
          // Command reset to the first constant with bit 0x01 cleared, so build() fails until a
          // command is set again.
          command_ = Command.ChargeApiInitAppItemRegiste;
          bitField0_ = (bitField0_ & ~0x00000001);
          type_ = CommandType.Nil;
          bitField0_ = (bitField0_ & ~0x00000002);
          timestamp_ = 0L;
          bitField0_ = (bitField0_ & ~0x00000004);
          nonce_ = 0;
          bitField0_ = (bitField0_ & ~0x00000008);
          signature_ = "";
          bitField0_ = (bitField0_ & ~0x00000010);
          session_ = "";
          bitField0_ = (bitField0_ & ~0x00000020);
          errorCode_ = 0;
          bitField0_ = (bitField0_ & ~0x00000040);
          detail_ = "";
          bitField0_ = (bitField0_ & ~0x00000080);
          return this;
        }

        public Builder clone() {
          // Snapshot via buildPartial, so cloning a builder without a command does not throw.
          return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
            getDescriptorForType() {
          // Descriptor for message-type position 2.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_PackageCommand_descriptor;
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand getDefaultInstanceForType() {
          // Shared default command.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.getDefaultInstance();
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand build() {
          // Builds without checks first.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand result = buildPartial();
          // With no command set this throws an UninitializedMessageException; buildPartial skips
          // the check.
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand buildPartial() {
          // Values always copied, presence bits only where set.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand result = new pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand(this);
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          // The first constant is copied even when unset, yet the cleared bit keeps it off the
          // wire.
          result.command_ = command_;
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          result.type_ = type_;
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.timestamp_ = timestamp_;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.nonce_ = nonce_;
          if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000010;
          }
          // String or ByteString reference copied as is.
          result.signature_ = signature_;
          if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
            to_bitField0_ |= 0x00000020;
          }
          result.session_ = session_;
          if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
            to_bitField0_ |= 0x00000040;
          }
          result.errorCode_ = errorCode_;
          if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
            to_bitField0_ |= 0x00000080;
          }
          result.detail_ = detail_;
          // All presence bits assigned in one step.
          result.bitField0_ = to_bitField0_;
          // Marks this builder as built for change tracking.
          onBuilt();
          return result;
        }

        public Builder mergeFrom(Message other) {
          // Same-type fast path; other types use the reflective merge.
          if (other instanceof pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand) {
            return mergeFrom((pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        public Builder mergeFrom(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand other) {
          // Merging the shared default is a no-op.
          if (other == pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.getDefaultInstance()) return this;
          // Present fields in other overwrite this builder's. Example: this has nonce 5 and
          // timestamp 100, other has only nonce 6; the result is nonce 6, timestamp 100.
          if (other.hasCommand()) {
            setCommand(other.getCommand());
          }
          if (other.hasType()) {
            setType(other.getType());
          }
          if (other.hasTimestamp()) {
            setTimestamp(other.getTimestamp());
          }
          if (other.hasNonce()) {
            setNonce(other.getNonce());
          }
          if (other.hasSignature()) {
            // Raw String or ByteString copied without decoding.
            bitField0_ |= 0x00000010;
            signature_ = other.signature_;
            onChanged();
          }
          if (other.hasSession()) {
            // Raw copy, as for signature.
            bitField0_ |= 0x00000020;
            session_ = other.session_;
            onChanged();
          }
          if (other.hasErrorCode()) {
            setErrorCode(other.getErrorCode());
          }
          if (other.hasDetail()) {
            // Raw copy, as for signature.
            bitField0_ |= 0x00000080;
            detail_ = other.detail_;
            onChanged();
          }
          // Unknown fields added to this builder's set.
          this.mergeUnknownFields(other.getUnknownFields());
          return this;
        }

        public final boolean isInitialized() {
          // Same rule as the message: a builder without command is incomplete.
          if (!hasCommand()) {
            
            return false;
          }
          return true;
        }

        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          // Null only if parsing failed before any message was created.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand parsedMessage = null;
          try {
            // Partial parse, so a missing command does not stop the merge; build() later enforces
            // it.
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            // Partial command from the parsing constructor's catch blocks.
            parsedMessage = (pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              // Whatever was read is merged before any exception continues.
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }
        /**
         * Same bit layout as the message's presence word.
         */
        private int bitField0_;

        // required .Command command = 1;
        private Command command_ = Command.ChargeApiInitAppItemRegiste;
        /**
         * <code>required .Command command = 1;</code>
         */
        public boolean hasCommand() {
          // Tests bit 0x01.
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required .Command command = 1;</code>
         */
        public Command getCommand() {
          // First constant until set.
          return command_;
        }
        /**
         * <code>required .Command command = 1;</code>
         */
        public Builder setCommand(Command value) {
          // Null is rejected; any constant marks the required field as present.
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000001;
          command_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>required .Command command = 1;</code>
         */
        public Builder clearCommand() {
          // Clears the required field, so build() throws until setCommand is called again.
          bitField0_ = (bitField0_ & ~0x00000001);
          command_ = Command.ChargeApiInitAppItemRegiste;
          onChanged();
          return this;
        }

        // optional .CommandType type = 2;
        private CommandType type_ = CommandType.Nil;
        /**
         * <code>optional .CommandType type = 2;</code>
         */
        public boolean hasType() {
          // Tests bit 0x02.
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional .CommandType type = 2;</code>
         */
        public CommandType getType() {
          // Nil until set.
          return type_;
        }
        /**
         * <code>optional .CommandType type = 2;</code>
         */
        public Builder setType(CommandType value) {
          // Null is rejected before any state changes.
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000002;
          type_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional .CommandType type = 2;</code>
         */
        public Builder clearType() {
          // Back to Nil and absent.
          bitField0_ = (bitField0_ & ~0x00000002);
          type_ = CommandType.Nil;
          onChanged();
          return this;
        }

        // optional sint64 timestamp = 3;
        private long timestamp_;
        /**
         * <code>optional sint64 timestamp = 3;</code>
         */
        public boolean hasTimestamp() {
          // Tests bit 0x04.
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional sint64 timestamp = 3;</code>
         */
        public long getTimestamp() {
          // Returns 0 until set.
          return timestamp_;
        }
        /**
         * <code>optional sint64 timestamp = 3;</code>
         */
        public Builder setTimestamp(long value) {
          // Any long accepted; stored as given and zigzag-encoded on write.
          bitField0_ |= 0x00000004;
          timestamp_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional sint64 timestamp = 3;</code>
         */
        public Builder clearTimestamp() {
          // Clears bit 0x04 and resets to 0.
          bitField0_ = (bitField0_ & ~0x00000004);
          timestamp_ = 0L;
          onChanged();
          return this;
        }

        // optional sint32 nonce = 4;
        private int nonce_;
        /**
         * <code>optional sint32 nonce = 4;</code>
         */
        public boolean hasNonce() {
          // Tests bit 0x08.
          return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional sint32 nonce = 4;</code>
         */
        public int getNonce() {
          // Returns 0 until set.
          return nonce_;
        }
        /**
         * <code>optional sint32 nonce = 4;</code>
         */
        public Builder setNonce(int value) {
          // Any int accepted; zigzag keeps small negative values to one varint byte.
          bitField0_ |= 0x00000008;
          nonce_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional sint32 nonce = 4;</code>
         */
        public Builder clearNonce() {
          // Clears bit 0x08 and resets to 0.
          bitField0_ = (bitField0_ & ~0x00000008);
          nonce_ = 0;
          onChanged();
          return this;
        }

        // optional string signature = 5;
        private Object signature_ = "";
        /**
         * <code>optional string signature = 5;</code>
         *
         * <pre>
         *  数据包签名
         * </pre>
         */
        public boolean hasSignature() {
          // Tests bit 0x10.
          return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional string signature = 5;</code>
         *
         * <pre>
         *  数据包签名
         * </pre>
         */
        public String getSignature() {
          // Decodes and stores the String without a UTF-8 validity check.
          Object ref = signature_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            signature_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>optional string signature = 5;</code>
         *
         * <pre>
         *  数据包签名
         * </pre>
         */
        public ByteString
            getSignatureBytes() {
          // Encodes once and caches.
          Object ref = signature_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            signature_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>optional string signature = 5;</code>
         *
         * <pre>
         *  数据包签名
         * </pre>
         */
        public Builder setSignature(
            String value) {
          // Null is rejected; an empty string counts as present and is written as tag 42 with
          // length 0.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
          signature_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional string signature = 5;</code>
         *
         * <pre>
         *  数据包签名
         * </pre>
         */
        public Builder clearSignature() {
          // Resets to the default instance's empty value and clears bit 0x10.
          bitField0_ = (bitField0_ & ~0x00000010);
          signature_ = getDefaultInstance().getSignature();
          onChanged();
          return this;
        }
        /**
         * <code>optional string signature = 5;</code>
         *
         * <pre>
         *  数据包签名
         * </pre>
         */
        public Builder setSignatureBytes(
            ByteString value) {
          // Bytes stored unchecked.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
          signature_ = value;
          onChanged();
          return this;
        }

        // optional string session = 6;
        private Object session_ = "";
        /**
         * <code>optional string session = 6;</code>
         */
        public boolean hasSession() {
          // Tests bit 0x20.
          return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>optional string session = 6;</code>
         */
        public String getSession() {
          // Decodes and stores the String.
          Object ref = session_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            session_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>optional string session = 6;</code>
         */
        public ByteString
            getSessionBytes() {
          // Encodes once and caches.
          Object ref = session_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            session_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>optional string session = 6;</code>
         */
        public Builder setSession(
            String value) {
          // Null is rejected before any state changes.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
          session_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional string session = 6;</code>
         */
        public Builder clearSession() {
          // Resets to empty and clears bit 0x20.
          bitField0_ = (bitField0_ & ~0x00000020);
          session_ = getDefaultInstance().getSession();
          onChanged();
          return this;
        }
        /**
         * <code>optional string session = 6;</code>
         */
        public Builder setSessionBytes(
            ByteString value) {
          // Bytes stored unchecked.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
          session_ = value;
          onChanged();
          return this;
        }

        // optional sint32 errorCode = 7;
        private int errorCode_;
        /**
         * <code>optional sint32 errorCode = 7;</code>
         */
        public boolean hasErrorCode() {
          // Tests bit 0x40.
          return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional sint32 errorCode = 7;</code>
         */
        public int getErrorCode() {
          // Returns 0 until set.
          return errorCode_;
        }
        /**
         * <code>optional sint32 errorCode = 7;</code>
         */
        public Builder setErrorCode(int value) {
          // Marks errorCode present, even for 0.
          bitField0_ |= 0x00000040;
          errorCode_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional sint32 errorCode = 7;</code>
         */
        public Builder clearErrorCode() {
          // Clears bit 0x40 and resets to 0.
          bitField0_ = (bitField0_ & ~0x00000040);
          errorCode_ = 0;
          onChanged();
          return this;
        }

        // optional string detail = 8;
        private Object detail_ = "";
        /**
         * <code>optional string detail = 8;</code>
         */
        public boolean hasDetail() {
          // Tests bit 0x80.
          return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
         * <code>optional string detail = 8;</code>
         */
        public String getDetail() {
          // Decodes and stores the String.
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
         * <code>optional string detail = 8;</code>
         */
        public ByteString
            getDetailBytes() {
          // Encodes once and caches.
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
         * <code>optional string detail = 8;</code>
         */
        public Builder setDetail(
            String value) {
          // Null is rejected before any state changes.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
          detail_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional string detail = 8;</code>
         */
        public Builder clearDetail() {
          // Resets to empty and clears bit 0x80.
          bitField0_ = (bitField0_ & ~0x00000080);
          detail_ = getDefaultInstance().getDetail();
          onChanged();
          return this;
        }
        /**
         * <code>optional string detail = 8;</code>
         */
        public Builder setDetailBytes(
            ByteString value) {
          // Bytes stored unchecked.
          if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
          detail_ = value;
          onChanged();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:PackageCommand)
      }

      static {
        // Shared default command with defaults from initFields and no command present.
        defaultInstance = new PackageCommand(true);
        defaultInstance.initFields();
      }

      // @@protoc_insertion_point(class_scope:PackageCommand)
    }

    /**
     * Read-only view shared by PackageCommand and its Builder.
     */
    public interface PackageCommandOrBuilder
        extends MessageOrBuilder {

      // required .Command command = 1;
      /**
       * <code>required .Command command = 1;</code>
       */
      boolean hasCommand();
      /**
       * <code>required .Command command = 1;</code>
       */
      Command getCommand();

      // optional .CommandType type = 2;
      /**
       * <code>optional .CommandType type = 2;</code>
       */
      boolean hasType();
      /**
       * <code>optional .CommandType type = 2;</code>
       */
      CommandType getType();

      // optional sint64 timestamp = 3;
      /**
       * <code>optional sint64 timestamp = 3;</code>
       */
      boolean hasTimestamp();
      /**
       * <code>optional sint64 timestamp = 3;</code>
       */
      long getTimestamp();

      // optional sint32 nonce = 4;
      /**
       * <code>optional sint32 nonce = 4;</code>
       */
      boolean hasNonce();
      /**
       * <code>optional sint32 nonce = 4;</code>
       */
      int getNonce();

      // optional string signature = 5;
      /**
       * <code>optional string signature = 5;</code>
       *
       * <pre>
       *  数据包签名
       * </pre>
       */
      boolean hasSignature();
      /**
       * <code>optional string signature = 5;</code>
       *
       * <pre>
       *  数据包签名
       * </pre>
       */
      String getSignature();
      /**
       * <code>optional string signature = 5;</code>
       *
       * <pre>
       *  数据包签名
       * </pre>
       */
      ByteString
          getSignatureBytes();

      // optional string session = 6;
      /**
       * <code>optional string session = 6;</code>
       */
      boolean hasSession();
      /**
       * <code>optional string session = 6;</code>
       */
      String getSession();
      /**
       * <code>optional string session = 6;</code>
       */
      ByteString
          getSessionBytes();

      // optional sint32 errorCode = 7;
      /**
       * <code>optional sint32 errorCode = 7;</code>
       */
      boolean hasErrorCode();
      /**
       * <code>optional sint32 errorCode = 7;</code>
       */
      int getErrorCode();

      // optional string detail = 8;
      /**
       * <code>optional string detail = 8;</code>
       */
      boolean hasDetail();
      /**
       * <code>optional string detail = 8;</code>
       */
      String getDetail();
      /**
       * <code>optional string detail = 8;</code>
       */
      ByteString
          getDetailBytes();
    }
    /**
     * Protobuf type {@code Package}
     */
    public static final class Package extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:Package)
        PackageOrBuilder {
      // Use Package.newBuilder() to construct.
      private Package(GeneratedMessage.Builder<?> builder) {
        // Used by Builder.buildPartial, which then sets all four fields.
        super(builder);
        // Unknown fields carried over from the builder.
        this.unknownFields = builder.getUnknownFields();
      }
      /**
       * Only for the default instance.
       */
      private Package(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

      /**
       * Shared default envelope with nothing present.
       */
      private static final Package defaultInstance;
      /**
       * Its nested getters return the header and command default instances, never null.
       */
      public static Package getDefaultInstance() {
          return defaultInstance;
      }

      /**
       * Same shared default.
       */
      public Package getDefaultInstanceForType() {
          return defaultInstance;
      }

      /**
       * Unrecognised tags and unmatched status numbers.
       */
      private final UnknownFieldSet unknownFields;
      @Override
      public final UnknownFieldSet
          getUnknownFields() {
        // Immutable once construction has finished.
        return this.unknownFields;
      }
      /**
       * Reads the two nested messages with their own parsers, plus a status enum and raw bytes.
       * Nested messages seen more than once are merged; status and extra data keep their last
       * occurrence.
       */
      private Package(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Defaults first.
        initFields();
        UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            // Tag 0 ends the loop at end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Unmatched tags stored; an end-group tag stops the loop.
              default: {
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              // Field 1 length-delimited, 1 << 3 | 2 = 10: the header. A repeated header merges
              // into the first, following PackageHeader's merge rules.
              case 10: {
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.Builder subBuilder = null;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                  subBuilder = packageHeader_.toBuilder();
                }
                // Header bytes limited to their length prefix and parsed by PackageHeader.PARSER.
                packageHeader_ = input.readMessage(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.PARSER, extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(packageHeader_);
                  packageHeader_ = subBuilder.buildPartial();
                }
                // Bit set after reading, so only later occurrences merge.
                bitField0_ |= 0x00000001;
                break;
              }
              // Field 2 length-delimited, 2 << 3 | 2 = 18: the command. It is read with
              // parsePartialFrom semantics, so a nested command without field 1 is accepted here
              // and caught only by this envelope's isInitialized.
              case 18: {
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.Builder subBuilder = null;
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                  subBuilder = packageCommand_.toBuilder();
                }
                packageCommand_ = input.readMessage(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.PARSER, extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(packageCommand_);
                  // buildPartial keeps a merged command even if it still lacks its required field.
                  packageCommand_ = subBuilder.buildPartial();
                }
                bitField0_ |= 0x00000002;
                break;
              }
              // Field 3 varint, tag 24. Numbers other than 0 and 1 become unknown field 3, and
              // getStatus stays SUCCESS.
              case 24: {
                int rawValue = input.readEnum();
                CMDResultStatus value = CMDResultStatus.valueOf(rawValue);
                if (value == null) {
                  unknownFields.mergeVarintField(3, rawValue);
                } else {
                  bitField0_ |= 0x00000004;
                  status_ = value;
                }
                break;
              }
              // Field 4 length-delimited, tag 34: bytes kept exactly as received, with no
              // decoding.
              case 34: {
                bitField0_ |= 0x00000008;
                packageExtData_ = input.readBytes();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Partial envelope attached for Builder.mergeFrom.
          throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
          // Other I/O errors wrapped with the same partial message.
          throw new InvalidProtocolBufferException(
              e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // Unknown fields frozen on every exit path.
          this.unknownFields = unknownFields.build();
          makeExtensionsImmutable();
        }
      }
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Descriptor for message-type position 3.
        return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_Package_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Binds reflection to this class and its Builder on first use.
        return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_Package_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                pb.pay.ali.jpkg.SolviniaPBPackageStub.Package.class, pb.pay.ali.jpkg.SolviniaPBPackageStub.Package.Builder.class);
      }

      /**
       * Backs the parseFrom overloads; they reject an envelope whose present command lacks its
       * command field.
       */
      public static Parser<Package> PARSER =
          new AbstractParser<Package>() {
        public Package parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          // Parses without the required-field check.
          return new Package(input, extensionRegistry);
        }
      };

      @Override
      public Parser<Package> getParserForType() {
        // Generic runtime hook.
        return PARSER;
      }

      /**
       * Presence bits: 0x1 packageHeader, 0x2 packageCommand, 0x4 status, 0x8 packageExtData.
       */
      private int bitField0_;
      // optional .PackageHeader packageHeader = 1;
      public static final int PACKAGEHEADER_FIELD_NUMBER = 1;
      /**
       * Header default instance when absent, never null.
       */
      private pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader packageHeader_;
      /**
       * <code>optional .PackageHeader packageHeader = 1;</code>
       */
      public boolean hasPackageHeader() {
        // Tests bit 0x1.
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional .PackageHeader packageHeader = 1;</code>
       */
      public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader getPackageHeader() {
        // Returns PackageHeader's default when absent; check hasPackageHeader to tell the two
        // apart.
        return packageHeader_;
      }
      /**
       * <code>optional .PackageHeader packageHeader = 1;</code>
       */
      public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeaderOrBuilder getPackageHeaderOrBuilder() {
        // The stored header doubles as its own read-only view.
        return packageHeader_;
      }

      // optional .PackageCommand packageCommand = 2;
      public static final int PACKAGECOMMAND_FIELD_NUMBER = 2;
      /**
       * Command default instance when absent, never null.
       */
      private pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand packageCommand_;
      /**
       * <code>optional .PackageCommand packageCommand = 2;</code>
       */
      public boolean hasPackageCommand() {
        // Tests bit 0x2.
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .PackageCommand packageCommand = 2;</code>
       */
      public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand getPackageCommand() {
        // Returns PackageCommand's default when absent; that default itself reports
        // isInitialized() false.
        return packageCommand_;
      }
      /**
       * <code>optional .PackageCommand packageCommand = 2;</code>
       */
      public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommandOrBuilder getPackageCommandOrBuilder() {
        // Stored command as a read-only view.
        return packageCommand_;
      }

      // optional .CMDResultStatus status = 3;
      public static final int STATUS_FIELD_NUMBER = 3;
      /**
       * SUCCESS when absent.
       */
      private CMDResultStatus status_;
      /**
       * <code>optional .CMDResultStatus status = 3;</code>
       */
      public boolean hasStatus() {
        // Tests bit 0x4.
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional .CMDResultStatus status = 3;</code>
       */
      public CMDResultStatus getStatus() {
        // Returns SUCCESS when absent, although SUCCESS's wire number is 1 and ERROR's is 0.
        return status_;
      }

      // optional bytes packageExtData = 4;
      public static final int PACKAGEEXTDATA_FIELD_NUMBER = 4;
      /**
       * ByteString.EMPTY when absent.
       */
      private ByteString packageExtData_;
      /**
       * <code>optional bytes packageExtData = 4;</code>
       */
      public boolean hasPackageExtData() {
        // Tests bit 0x8; a present but empty value reports true.
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional bytes packageExtData = 4;</code>
       */
      public ByteString getPackageExtData() {
        // Returns the raw bytes; this type applies no interpretation to them.
        return packageExtData_;
      }

      /**
       * Nested fields point at the shared default instances, status at SUCCESS and the extra data
       * at the empty ByteString.
       */
      private void initFields() {
        packageHeader_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.getDefaultInstance();
        packageCommand_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.getDefaultInstance();
        status_ = CMDResultStatus.SUCCESS;
        packageExtData_ = ByteString.EMPTY;
      }
      /**
       * Cache of isInitialized: -1 unknown, 0 false, 1 true.
       */
      private byte memoizedIsInitialized = -1;
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        // Returns the stored answer on repeated calls.
        if (isInitialized != -1) return isInitialized == 1;

        // Only the nested command is checked, and only when present. A Package with no
        // packageCommand is initialized, while one whose packageCommand lacks its command field is
        // not. Headers are not checked, since neither they nor PackageScene have required fields.
        if (hasPackageCommand()) {
          if (!getPackageCommand().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
          }
        }
        // All checks passed: stores 1.
        memoizedIsInitialized = 1;
        return true;
      }

      public void writeTo(CodedOutputStream output)
                          throws java.io.IOException {
        // Caches all nested sizes before writing.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          // Tag 10, length prefix from the header's cached size, then the header's bytes.
          output.writeMessage(1, packageHeader_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          // Tag 18, length from the command's cached size, then its bytes.
          output.writeMessage(2, packageCommand_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          // Writes the status number; ERROR goes out as 0 when its bit is set.
          output.writeEnum(3, status_.getNumber());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          // Tag 34, length, then the bytes unchanged.
          output.writeBytes(4, packageExtData_);
        }
        // Unknown fields after all known fields.
        getUnknownFields().writeTo(output);
      }

      /**
       * -1 until the first call.
       */
      private int memoizedSerializedSize = -1;
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Example: a command holding only its command field (5 bytes) gives 1 tag + 1 length + 5 =
        // 7; status ERROR adds tag 1 + value 1 = 2, for 9 in total.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += CodedOutputStream
            .computeMessageSize(1, packageHeader_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += CodedOutputStream
            .computeMessageSize(2, packageCommand_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += CodedOutputStream
            .computeEnumSize(3, status_.getNumber());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          // Tag, length varint and raw byte count; 200 bytes of extra data cost 1 + 2 + 200 = 203.
          size += CodedOutputStream
            .computeBytesSize(4, packageExtData_);
        }
        // Unknown fields add their own encoded length.
        size += getUnknownFields().getSerializedSize();
        // Cached for writeTo and any enclosing length prefix.
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Fixed stream identifier for Java serialization.
       */
      private static final long serialVersionUID = 0L;
      @Override
      protected Object writeReplace()
          throws java.io.ObjectStreamException {
        // Serialized-bytes form replaces the object for Java serialization.
        return super.writeReplace();
      }

      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.Package parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        // Rejects an envelope whose present command lacks field 1.
        return PARSER.parseFrom(data);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.Package parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // With a registry; no extensions exist here.
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.Package parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        // Whole byte array as one envelope.
        return PARSER.parseFrom(data);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.Package parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Byte array with a registry.
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.Package parseFrom(InputStream input)
          throws java.io.IOException {
        // Consumes the stream to its end.
        return PARSER.parseFrom(input);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.Package parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Stream with a registry.
        return PARSER.parseFrom(input, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.Package parseDelimitedFrom(InputStream input)
          throws java.io.IOException {
        // One length-prefixed envelope; null at end of stream, which suits reading a sequence of
        // envelopes from one connection.
        return PARSER.parseDelimitedFrom(input);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.Package parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Delimited with a registry.
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.Package parseFrom(
          CodedInputStream input)
          throws java.io.IOException {
        // From an existing CodedInputStream.
        return PARSER.parseFrom(input);
      }
      public static pb.pay.ali.jpkg.SolviniaPBPackageStub.Package parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // CodedInputStream with a registry.
        return PARSER.parseFrom(input, extensionRegistry);
      }

      /**
       * Empty envelope builder.
       */
      public static Builder newBuilder() { return Builder.create(); }
      /**
       * Generic hook, same as newBuilder().
       */
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder(pb.pay.ali.jpkg.SolviniaPBPackageStub.Package prototype) {
        // Copies present fields; nested messages are merged into the fresh defaults.
        return newBuilder().mergeFrom(prototype);
      }
      /**
       * Editable copy of this envelope.
       */
      public Builder toBuilder() { return newBuilder(this); }

      @Override
      protected Builder newBuilderForType(
          BuilderParent parent) {
        // Child builder reporting to a parent.
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code Package}
       */
      public static final class Builder extends
          GeneratedMessage.Builder<Builder> implements
          // @@protoc_insertion_point(builder_implements:Package)
          pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageOrBuilder {
        public static final Descriptors.Descriptor
            getDescriptor() {
          // Descriptor for message-type position 3.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_Package_descriptor;
        }

        protected FieldAccessorTable
            internalGetFieldAccessorTable() {
          // Shared accessor table, bound on first use.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_Package_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  pb.pay.ali.jpkg.SolviniaPBPackageStub.Package.class, pb.pay.ali.jpkg.SolviniaPBPackageStub.Package.Builder.class);
        }

        // Construct using pb.pay.ali.jpkg.SolviniaPBPackageStub.Package.newBuilder()
        private Builder() {
          // Parentless builder.
          maybeForceBuilderInitialization();
        }

        private Builder(
            BuilderParent parent) {
          // Registers the parent for change notifications.
          super(parent);
          maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
          // When the runtime flag is on, both nested field builders are created up front.
          if (GeneratedMessage.alwaysUseFieldBuilders) {
            getPackageHeaderFieldBuilder();
            getPackageCommandFieldBuilder();
          }
        }
        private static Builder create() {
          // Single creation point for builders.
          return new Builder();
        }

        public Builder clear() {
          // Base-class state and unknown fields cleared first.
          super.clear();
          // Each nested field is either reset to its default or, if a field builder exists,
          // cleared in place so builders handed out earlier stay attached.
          if (packageHeaderBuilder_ == null) {
            packageHeader_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.getDefaultInstance();
          } else {
            packageHeaderBuilder_.clear();
          }
          bitField0_ = (bitField0_ & ~0x00000001);
          if (packageCommandBuilder_ == null) {
            packageCommand_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.getDefaultInstance();
          } else {
            packageCommandBuilder_.clear();
          }
          bitField0_ = (bitField0_ & ~0x00000002);
          // Status back to SUCCESS and extra data to empty, both absent.
          status_ = CMDResultStatus.SUCCESS;
          bitField0_ = (bitField0_ & ~0x00000004);
          packageExtData_ = ByteString.EMPTY;
          bitField0_ = (bitField0_ & ~0x00000008);
          return this;
        }

        public Builder clone() {
          // Snapshot via buildPartial, so no initialization check runs during cloning.
          return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
            getDescriptorForType() {
          // Descriptor for message-type position 3.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.internal_static_Package_descriptor;
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.Package getDefaultInstanceForType() {
          // Shared default envelope.
          return pb.pay.ali.jpkg.SolviniaPBPackageStub.Package.getDefaultInstance();
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.Package build() {
          // Builds without checks first.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.Package result = buildPartial();
          // Fails when a present packageCommand has no command field; an absent packageCommand
          // passes.
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        public pb.pay.ali.jpkg.SolviniaPBPackageStub.Package buildPartial() {
          // Values always copied, presence bits only where set.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.Package result = new pb.pay.ali.jpkg.SolviniaPBPackageStub.Package(this);
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          // Plain reference copied when no header field builder exists.
          if (packageHeaderBuilder_ == null) {
            result.packageHeader_ = packageHeader_;
          } else {
            // Otherwise the header is built from its field builder, picking up edits made through
            // getPackageHeaderBuilder.
            result.packageHeader_ = packageHeaderBuilder_.build();
          }
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          // Same plain-or-built choice for the command.
          if (packageCommandBuilder_ == null) {
            result.packageCommand_ = packageCommand_;
          } else {
            result.packageCommand_ = packageCommandBuilder_.build();
          }
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.status_ = status_;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.packageExtData_ = packageExtData_;
          // All presence bits assigned in one step.
          result.bitField0_ = to_bitField0_;
          // Marks this builder as built for change tracking.
          onBuilt();
          return result;
        }

        public Builder mergeFrom(Message other) {
          // Same-type fast path; other types use the reflective merge.
          if (other instanceof pb.pay.ali.jpkg.SolviniaPBPackageStub.Package) {
            return mergeFrom((pb.pay.ali.jpkg.SolviniaPBPackageStub.Package)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        public Builder mergeFrom(pb.pay.ali.jpkg.SolviniaPBPackageStub.Package other) {
          // Merging the shared default is a no-op.
          if (other == pb.pay.ali.jpkg.SolviniaPBPackageStub.Package.getDefaultInstance()) return this;
          if (other.hasPackageHeader()) {
            // Nested messages merge field by field instead of replacing each other.
            mergePackageHeader(other.getPackageHeader());
          }
          if (other.hasPackageCommand()) {
            mergePackageCommand(other.getPackageCommand());
          }
          if (other.hasStatus()) {
            // Status overwrites.
            setStatus(other.getStatus());
          }
          if (other.hasPackageExtData()) {
            // Extra data is replaced as a whole; bytes from the two envelopes are not
            // concatenated.
            setPackageExtData(other.getPackageExtData());
          }
          // Unknown fields added to this builder's set.
          this.mergeUnknownFields(other.getUnknownFields());
          return this;
        }

        public final boolean isInitialized() {
          // Mirrors the message check: only a present nested command is tested.
          if (hasPackageCommand()) {
            if (!getPackageCommand().isInitialized()) {
              
              return false;
            }
          }
          return true;
        }

        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          // Null only if parsing failed before any message was created.
          pb.pay.ali.jpkg.SolviniaPBPackageStub.Package parsedMessage = null;
          try {
            // Partial parse; build() applies the nested required-field check later.
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            // Partial envelope from the parsing constructor's catch blocks.
            parsedMessage = (pb.pay.ali.jpkg.SolviniaPBPackageStub.Package) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              // Whatever was read is merged before any exception continues.
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }
        /**
         * Same bit layout as the message's presence word.
         */
        private int bitField0_;

        // optional .PackageHeader packageHeader = 1;
        private pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader packageHeader_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.getDefaultInstance();
        /**
         * Created lazily; once it exists it owns the header and packageHeader_ is null.
         */
        private SingleFieldBuilder<
            pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.Builder, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeaderOrBuilder> packageHeaderBuilder_;
        /**
         * <code>optional .PackageHeader packageHeader = 1;</code>
         */
        public boolean hasPackageHeader() {
          // Tests bit 0x1.
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional .PackageHeader packageHeader = 1;</code>
         */
        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader getPackageHeader() {
          if (packageHeaderBuilder_ == null) {
            // No field builder: the stored header is returned.
            return packageHeader_;
          } else {
            // Field builder present: the current header is taken from it.
            return packageHeaderBuilder_.getMessage();
          }
        }
        /**
         * <code>optional .PackageHeader packageHeader = 1;</code>
         */
        public Builder setPackageHeader(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader value) {
          if (packageHeaderBuilder_ == null) {
            // This null check applies only on the path without a field builder.
            if (value == null) {
              throw new NullPointerException();
            }
            packageHeader_ = value;
            onChanged();
          } else {
            packageHeaderBuilder_.setMessage(value);
          }
          // Marked present on either path.
          bitField0_ |= 0x00000001;
          return this;
        }
        /**
         * <code>optional .PackageHeader packageHeader = 1;</code>
         */
        public Builder setPackageHeader(
            pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.Builder builderForValue) {
          if (packageHeaderBuilder_ == null) {
            // The given builder is built at once; PackageHeader's build never fails its check.
            packageHeader_ = builderForValue.build();
            onChanged();
          } else {
            packageHeaderBuilder_.setMessage(builderForValue.build());
          }
          // Marked present on either path.
          bitField0_ |= 0x00000001;
          return this;
        }
        /**
         * <code>optional .PackageHeader packageHeader = 1;</code>
         */
        public Builder mergePackageHeader(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader value) {
          if (packageHeaderBuilder_ == null) {
            // Merges only into a present, non-default header; otherwise value replaces it.
            // Example: existing header with version "2.0" merged with a value carrying only ip
            // gives a header with both.
            if (((bitField0_ & 0x00000001) == 0x00000001) &&
                packageHeader_ != pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.getDefaultInstance()) {
              packageHeader_ =
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.newBuilder(packageHeader_).mergeFrom(value).buildPartial();
            } else {
              packageHeader_ = value;
            }
            onChanged();
          } else {
            // With a field builder, the merge happens inside it.
            packageHeaderBuilder_.mergeFrom(value);
          }
          // Present after any merge.
          bitField0_ |= 0x00000001;
          return this;
        }
        /**
         * <code>optional .PackageHeader packageHeader = 1;</code>
         */
        public Builder clearPackageHeader() {
          if (packageHeaderBuilder_ == null) {
            // Without a field builder, the default header is restored.
            packageHeader_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.getDefaultInstance();
            onChanged();
          } else {
            // An existing field builder is cleared in place and stays attached.
            packageHeaderBuilder_.clear();
          }
          // Header absent again.
          bitField0_ = (bitField0_ & ~0x00000001);
          return this;
        }
        /**
         * <code>optional .PackageHeader packageHeader = 1;</code>
         */
        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.Builder getPackageHeaderBuilder() {
          // Marks the header present at once, so even an untouched returned builder causes a
          // header to be written.
          bitField0_ |= 0x00000001;
          onChanged();
          // Switches to builder mode on first use and returns the child builder.
          return getPackageHeaderFieldBuilder().getBuilder();
        }
        /**
         * <code>optional .PackageHeader packageHeader = 1;</code>
         */
        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeaderOrBuilder getPackageHeaderOrBuilder() {
          if (packageHeaderBuilder_ != null) {
            // Builder mode: current message or builder view, without building.
            return packageHeaderBuilder_.getMessageOrBuilder();
          } else {
            return packageHeader_;
          }
        }
        /**
         * <code>optional .PackageHeader packageHeader = 1;</code>
         */
        private SingleFieldBuilder<
            pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.Builder, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeaderOrBuilder> 
            getPackageHeaderFieldBuilder() {
          // Moves ownership of the header into a SingleFieldBuilder linked to this builder as
          // parent, so edits to the child mark this builder changed.
          if (packageHeaderBuilder_ == null) {
            packageHeaderBuilder_ = new SingleFieldBuilder<
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader.Builder, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeaderOrBuilder>(
                    packageHeader_,
                    getParentForChildren(),
                    isClean());
            // Cleared so that only the field builder holds the header from now on.
            packageHeader_ = null;
          }
          return packageHeaderBuilder_;
        }

        // optional .PackageCommand packageCommand = 2;
        private pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand packageCommand_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.getDefaultInstance();
        /**
         * Created lazily; once it exists it owns the command and packageCommand_ is null.
         */
        private SingleFieldBuilder<
            pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.Builder, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommandOrBuilder> packageCommandBuilder_;
        /**
         * <code>optional .PackageCommand packageCommand = 2;</code>
         */
        public boolean hasPackageCommand() {
          // Tests bit 0x2.
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional .PackageCommand packageCommand = 2;</code>
         */
        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand getPackageCommand() {
          if (packageCommandBuilder_ == null) {
            // No field builder: the stored command is returned.
            return packageCommand_;
          } else {
            // Field builder present: the current command is taken from it.
            return packageCommandBuilder_.getMessage();
          }
        }
        /**
         * <code>optional .PackageCommand packageCommand = 2;</code>
         */
        public Builder setPackageCommand(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand value) {
          if (packageCommandBuilder_ == null) {
            // This null check applies only on the path without a field builder; a command lacking
            // its command field is accepted, and the outer build() reports it.
            if (value == null) {
              throw new NullPointerException();
            }
            packageCommand_ = value;
            onChanged();
          } else {
            packageCommandBuilder_.setMessage(value);
          }
          // Marked present on either path.
          bitField0_ |= 0x00000002;
          return this;
        }
        /**
         * <code>optional .PackageCommand packageCommand = 2;</code>
         */
        public Builder setPackageCommand(
            pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.Builder builderForValue) {
          if (packageCommandBuilder_ == null) {
            // builderForValue.build() throws right here if its command field is unset.
            packageCommand_ = builderForValue.build();
            onChanged();
          } else {
            packageCommandBuilder_.setMessage(builderForValue.build());
          }
          // Marked present on either path.
          bitField0_ |= 0x00000002;
          return this;
        }
        /**
         * <code>optional .PackageCommand packageCommand = 2;</code>
         */
        public Builder mergePackageCommand(pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand value) {
          if (packageCommandBuilder_ == null) {
            // Merges only into a present, non-default command; otherwise value replaces it. The
            // merged result may still lack command if neither side had one.
            if (((bitField0_ & 0x00000002) == 0x00000002) &&
                packageCommand_ != pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.getDefaultInstance()) {
              packageCommand_ =
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.newBuilder(packageCommand_).mergeFrom(value).buildPartial();
            } else {
              packageCommand_ = value;
            }
            onChanged();
          } else {
            // With a field builder, the merge happens inside it.
            packageCommandBuilder_.mergeFrom(value);
          }
          // Present after any merge.
          bitField0_ |= 0x00000002;
          return this;
        }
        /**
         * <code>optional .PackageCommand packageCommand = 2;</code>
         */
        public Builder clearPackageCommand() {
          if (packageCommandBuilder_ == null) {
            // Without a field builder, the default command is restored.
            packageCommand_ = pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.getDefaultInstance();
            onChanged();
          } else {
            // An existing field builder is cleared in place.
            packageCommandBuilder_.clear();
          }
          // Command absent again, so it no longer affects isInitialized.
          bitField0_ = (bitField0_ & ~0x00000002);
          return this;
        }
        /**
         * <code>optional .PackageCommand packageCommand = 2;</code>
         */
        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.Builder getPackageCommandBuilder() {
          // Marks the command present at once. The returned builder starts without a command
          // field, so build() on this Package fails until setCommand is called on it.
          bitField0_ |= 0x00000002;
          onChanged();
          // Switches to builder mode on first use.
          return getPackageCommandFieldBuilder().getBuilder();
        }
        /**
         * <code>optional .PackageCommand packageCommand = 2;</code>
         */
        public pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommandOrBuilder getPackageCommandOrBuilder() {
          if (packageCommandBuilder_ != null) {
            // Builder mode: current message or builder view, without building.
            return packageCommandBuilder_.getMessageOrBuilder();
          } else {
            return packageCommand_;
          }
        }
        /**
         * <code>optional .PackageCommand packageCommand = 2;</code>
         */
        private SingleFieldBuilder<
            pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.Builder, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommandOrBuilder> 
            getPackageCommandFieldBuilder() {
          // Moves ownership of the command into a SingleFieldBuilder with this builder as parent.
          if (packageCommandBuilder_ == null) {
            packageCommandBuilder_ = new SingleFieldBuilder<
                pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand.Builder, pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommandOrBuilder>(
                    packageCommand_,
                    getParentForChildren(),
                    isClean());
            // Cleared so that only the field builder holds the command from now on.
            packageCommand_ = null;
          }
          return packageCommandBuilder_;
        }

        // optional .CMDResultStatus status = 3;
        private CMDResultStatus status_ = CMDResultStatus.SUCCESS;
        /**
         * <code>optional .CMDResultStatus status = 3;</code>
         */
        public boolean hasStatus() {
          // Tests bit 0x4.
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional .CMDResultStatus status = 3;</code>
         */
        public CMDResultStatus getStatus() {
          // SUCCESS until set.
          return status_;
        }
        /**
         * <code>optional .CMDResultStatus status = 3;</code>
         */
        public Builder setStatus(CMDResultStatus value) {
          // Null is rejected; setting ERROR writes the number 0 explicitly.
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000004;
          status_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional .CMDResultStatus status = 3;</code>
         */
        public Builder clearStatus() {
          // Back to SUCCESS and absent.
          bitField0_ = (bitField0_ & ~0x00000004);
          status_ = CMDResultStatus.SUCCESS;
          onChanged();
          return this;
        }

        // optional bytes packageExtData = 4;
        private ByteString packageExtData_ = ByteString.EMPTY;
        /**
         * <code>optional bytes packageExtData = 4;</code>
         */
        public boolean hasPackageExtData() {
          // Tests bit 0x8.
          return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional bytes packageExtData = 4;</code>
         */
        public ByteString getPackageExtData() {
          // Empty until set.
          return packageExtData_;
        }
        /**
         * <code>optional bytes packageExtData = 4;</code>
         */
        public Builder setPackageExtData(ByteString value) {
          // Null is rejected; an empty ByteString is accepted and written as tag 34 with length 0.
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000008;
          packageExtData_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>optional bytes packageExtData = 4;</code>
         */
        public Builder clearPackageExtData() {
          // Restores the empty value from the default instance and clears bit 0x8.
          bitField0_ = (bitField0_ & ~0x00000008);
          packageExtData_ = getDefaultInstance().getPackageExtData();
          onChanged();
          return this;
        }

        // @@protoc_insertion_point(builder_scope:Package)
      }

      static {
        // Shared default envelope, made without parsing and then given defaults.
        defaultInstance = new Package(true);
        defaultInstance.initFields();
      }

      // @@protoc_insertion_point(class_scope:Package)
    }

    /**
     * Read-only view shared by Package and its Builder, with view getters for both nested
     * messages.
     */
    public interface PackageOrBuilder
        extends MessageOrBuilder {

      // optional .PackageHeader packageHeader = 1;
      /**
       * <code>optional .PackageHeader packageHeader = 1;</code>
       */
      boolean hasPackageHeader();
      /**
       * <code>optional .PackageHeader packageHeader = 1;</code>
       */
      pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader getPackageHeader();
      /**
       * <code>optional .PackageHeader packageHeader = 1;</code>
       */
      pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeaderOrBuilder getPackageHeaderOrBuilder();

      // optional .PackageCommand packageCommand = 2;
      /**
       * <code>optional .PackageCommand packageCommand = 2;</code>
       */
      boolean hasPackageCommand();
      /**
       * <code>optional .PackageCommand packageCommand = 2;</code>
       */
      pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand getPackageCommand();
      /**
       * <code>optional .PackageCommand packageCommand = 2;</code>
       */
      pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommandOrBuilder getPackageCommandOrBuilder();

      // optional .CMDResultStatus status = 3;
      /**
       * <code>optional .CMDResultStatus status = 3;</code>
       */
      boolean hasStatus();
      /**
       * <code>optional .CMDResultStatus status = 3;</code>
       */
      CMDResultStatus getStatus();

      // optional bytes packageExtData = 4;
      /**
       * <code>optional bytes packageExtData = 4;</code>
       */
      boolean hasPackageExtData();
      /**
       * <code>optional bytes packageExtData = 4;</code>
       */
      ByteString getPackageExtData();
    }

    /**
     * Set by the assigner in the static block below, one descriptor and one accessor table per
     * message type.
     */
    private static Descriptors.Descriptor
      internal_static_PackageScene_descriptor;
    /**
     * Accessor table for PackageScene, used by reflective field access.
     */
    private static 
      GeneratedMessage.FieldAccessorTable internal_static_PackageScene_fieldAccessorTable;
    /**
     * Descriptor for message-type position 1.
     */
    private static Descriptors.Descriptor
      internal_static_PackageHeader_descriptor;
    /**
     * Accessor table for PackageHeader.
     */
    private static 
      GeneratedMessage.FieldAccessorTable internal_static_PackageHeader_fieldAccessorTable;
    /**
     * Descriptor for message-type position 2.
     */
    private static Descriptors.Descriptor
      internal_static_PackageCommand_descriptor;
    /**
     * Accessor table for PackageCommand.
     */
    private static 
      GeneratedMessage.FieldAccessorTable internal_static_PackageCommand_fieldAccessorTable;
    /**
     * Descriptor for message-type position 3.
     */
    private static Descriptors.Descriptor
      internal_static_Package_descriptor;
    /**
     * Accessor table for Package.
     */
    private static 
      GeneratedMessage.FieldAccessorTable internal_static_Package_fieldAccessorTable;

    public static Descriptors.FileDescriptor
        getDescriptor() {
      // Root descriptor for all five enums and four messages; every nested getDescriptor indexes
      // into it.
      return descriptor;
    }
    /**
     * Assigned once, inside the assigner callback.
     */
    private static Descriptors.FileDescriptor
        descriptor;
    static {
      // Serialized form of the file descriptor, split into string pieces joined with +. It is
      // parsed while the class initialises, so a malformed edit makes the static initializer
      // throw. Its field numbers and enum positions must agree with the tags and indexes used
      // throughout this file.
      String[] descriptorData = {
        "\n\fsystem.proto\"~\n\fPackageScene\022\031\n\021visitorP" +
        "assportId\030\001 \001(\022\022\034\n\024visitorCorporationId\030" +
        "\002 \001(\022\022\027\n\017visitorWorkerId\030\003 \001(\022\022\034\n\024visited" +
        "ApplicationId\030\004 \001(\022\"\362\001\n\rPackageHeader\022\024\n" +
        "\007version\030\001 \001(\t:\0031.0\022%\n\007encrypt\030\002 \001(\0162\017.P" +
        "ackageEncrypt:\003RSA\022\031\n\021fromApplicationId\030" +
        "\003 \001(\022\022\032\n\022fromApplicationKey\030\004 \001(\t\022\035\n\025from" +
        "eAppliationSecure\030\005 \001(\t\022\034\n\005scene\030\006 \001(\0132\r." +
        "PackageScene\022$\n\006device\030\007 \001(\0162\016.PackageDe" +
        "vice:\004NULL\022\n\n\002ip\030\010 \001(\t\"\260\001\n\016PackageComman" +
        "d\022\031\n\007command\030\001 \002(\0162\010.Command\022\032\n\004type\030\002 \001(" +
        "\0162\f.CommandType\022\021\n\ttimestamp\030\003 \001(\022\022\r\n\005no" +
        "nce\030\004 \001(\021\022\021\n\tsignature\030\005 \001(\t\022\017\n\007session\030" +
        "\006 \001(\t\022\021\n\terrorCode\030\007 \001(\021\022\016\n\006detail\030\010 \001(\t" +
        "\"\223\001\n\007Package\022%\n\rpackageHeader\030\001 \001(\0132\016.Pa" +
        "ckageHeader\022\'\n\016packageCommand\030\002 \001(\0132\017.Pa" +
        "ckageCommand\022 \n\006status\030\003 \001(\0162\020.CMDResult" +
        "Status\022\026\n\016packageExtData\030\004 \001(\f*\365\010\n\007Comma" +
        "nd\022\"\n\033ChargeApiInitAppItemRegiste\020\301\332\333$\022\"" +
        "\n\033ChargeApiInitAccountRegiste\020\251\342\333$\022#\n\034Cha" +
        "rgeApiFetchAccountRegiste\020\252\342\333$\022#\n\034Charge" +
        "ApiChangeAccBalRegiste\020\253\342\333$\022\"\n\033ChargeApiA" +
        "ccTransferRegiste\020\254\342\333$\022%\n\036ChargeApiFetch" +
        "AccChgLogRegiste\020\255\342\333$\022\'\n ChargeApiFetchA" +
        "ccBankCardRegiste\020\256\342\333$\022(\n!ChargeApiModif" +
        "yAccBankCardRegiste\020\257\342\333$\022(\n!ChargeApiBat" +
        "chChangeAccBalRegiste\020\260\342\333$\022\"\n\033ChargeApi" +
        "FetchAllAccRegiste\020\261\342\333$\022.\n\'ChargeApiFet" +
        "chHasWithdrawalsrPwdRegiste\020\262\342\333$\022,\n%Char" +
        "geApiModifyWithdrawalsrPwdRegiste\020\263\342\333$\022 \n" +
        "\031ChargeApiInitOrderRegiste\020\221\352\333$\022\037\n\030Charge" +
        "ApiPayOrderRegiste\020\222\352\333$\022 \n\031ChargeApiMobil" +
        "ePayRegiste\020\223\352\333$\022%\n\036ChargeApiMobileRecharg" +
        "eRegiste\020\224\352\333$\022!\n\032ChargeApiCloseOrderRegi" +
        "ste\020\225\352\333$\022\"\n\033ChargeApiRefundOrderRegiste\020" +
        "\226\352\333$\022!\n\032ChargeApiInitOrdersRegiste\020\227\352\333$\022#" +
        "\n\034ChargeApiInitOrdersV2Registe\020\230\352\333$\022(\n!Ch" +
        "argeApiNotifyCloseOrdersRegiste\020\371\361\333$\022%\n\036" +
        "ChargeApiFetchCoinCardsRegiste\020\341\371\333$\022\'\n Ch" +
        "argeApiCoinCardRechargeRegiste\020\342\371\333$\022\'\n Ch" +
        "argeApiInitFinanceOrderRegiste\020\311\201\334$\022%\n\036Ca" +
        "shierApiInitCasherPayRegiste\020\201\231\334$\022%\n\036Cashi" +
        "erApiInitCasherAppRegiste\020\213\231\334$\022*\n#Cashier" +
        "ApiInitCasherPlatformRegiste\020\214\231\334$\022\'\n ChargeApiCashierMobilePayRegiste\020\215\231\334$\022-\n&Cha" +
        "rgeApiInitCashierRefundOrderRegiste\020\216\231\334$*" +
        ")\n\017CMDResultStatus\022\013\n\007SUCCESS\020\001\022\t\n\005ERROR\020" +
        "\000*1\n\013CommandType\022\007\n\003Nil\020\000\022\013\n\007Request\020\001\022\f" +
        "\n\010Response\020\002*5\n\016PackageEncrypt\022\010\n\004Null\020\000\022" +
        "\007\n\003RSA\020\001\022\007\n\003DES\020\002\022\007\n\003MD5\020\003*\\\n\rPackageDevi" +
        "ce\022\010\n\004NULL\020\000\022\007\n\003WEB\020\001\022\006\n\002PC\020\002\022\016\n\nMOBILE_I" +
        "OS\020\003\022\022\n\016MOBILE_ANDROID\020\004\022\014\n\010MINI_WEB\020\005B(\n" +
        "\017pb.pay.ali.jpkgB\025SolviniaPBPackageStub"
      };
      // Callback run once the descriptor is built. It stores the root, then looks up message types
      // by positions 0 to 3 for PackageScene, PackageHeader, PackageCommand and Package, in that
      // order.
      Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
          new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(
                Descriptors.FileDescriptor root) {
              // Assigned before the lookups below, because getDescriptor() reads this field.
              descriptor = root;
              internal_static_PackageScene_descriptor =
                getDescriptor().getMessageTypes().get(0);
              // The names are combined with get, set, has and clear prefixes to find accessor
              // methods reflectively, so renaming a method such as getVisitorWorkerId breaks
              // reflective access to that field.
              internal_static_PackageScene_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                  internal_static_PackageScene_descriptor,
                  new String[] { "VisitorPassportId", "VisitorCorporationId", "VisitorWorkerId", "VisitedApplicationId", });
              internal_static_PackageHeader_descriptor =
                getDescriptor().getMessageTypes().get(1);
              // Names follow the method spellings exactly, including FromeAppliationSecure.
              internal_static_PackageHeader_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                  internal_static_PackageHeader_descriptor,
                  new String[] { "Version", "Encrypt", "FromApplicationId", "FromApplicationKey", "FromeAppliationSecure", "Scene", "Device", "Ip", });
              internal_static_PackageCommand_descriptor =
                getDescriptor().getMessageTypes().get(2);
              // Eight names in field-number order, matching the command accessors.
              internal_static_PackageCommand_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                  internal_static_PackageCommand_descriptor,
                  new String[] { "Command", "Type", "Timestamp", "Nonce", "Signature", "Session", "ErrorCode", "Detail", });
              internal_static_Package_descriptor =
                getDescriptor().getMessageTypes().get(3);
              // Four names matching the envelope accessors.
              internal_static_Package_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                  internal_static_Package_descriptor,
                  new String[] { "PackageHeader", "PackageCommand", "Status", "PackageExtData", });
              // No extension registry is needed, so none is returned.
              return null;
            }
          };
      // The dependency array is empty, so every type the descriptor refers to must be defined
      // within it.
      Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new Descriptors.FileDescriptor[] {
          }, assigner);
    }

    // @@protoc_insertion_point(outer_class_scope)
}
