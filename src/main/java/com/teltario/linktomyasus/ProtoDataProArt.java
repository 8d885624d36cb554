package com.teltario.linktomyasus;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

import unnamed.HashUtil;

public final class ProtoDataProArt {
   public static Descriptors.FileDescriptor descriptor;
   public static final Descriptors.Descriptor requestDescriptor;
   public static final GeneratedMessageV3.FieldAccessorTable requestFieldAccessorTable;
   public static final Descriptors.Descriptor responseDescriptor;
   public static final GeneratedMessageV3.FieldAccessorTable responseFieldAccessorTable;
   public static final Descriptors.Descriptor responseContentDescriptor;
   public static final Descriptors.Descriptor responseInternalDataDescriptor;

   static {
      // Serialized form of ProtoDataProArt.proto
      String[] descriptorData = {"\n\u0015ProtoDataProArt.proto\u0012\u0015com.asus.linktomyasus\"\u00df\u0001\n\u0014PRCommandDataRequest\u0012\u000f\n\u0007CmdType\u0018\u0001 \u0002(\u0005\u0012\u0015\n\rProto_Version\u0018\u0002 \u0002(\t\u0012\u0015\n\rCallerVersion\u0018\u0003 \u0002(\t\u0012\u0011\n\tModelName\u0018\u0004 \u0002(\t\u0012\u0011\n\tOSVersion\u0018\u0005 \u0002(\t\u0012\f\n\u0004Lang\u0018\u0006 \u0002(\t\u0012\u000f\n\u0007Content\u0018\u0007 \u0002(\t\u0012\f\n\u0004Code\u0018\b \u0002(\t\u0012\u0010\n\bReserved\u0018\t \u0002(\t\u0012\u0012\n\nDeviceUUID\u0018\n \u0002(\t\u0012\u000f\n\u0007Encrypt\u0018\u000b \u0002(\t\"C\n\u0015PRCommandDataResponse\u0012\u0010\n\bCmd_Type\u0018\u0001 \u0002(\u0005\u0012\u0018\n\u0010Response_Content\u0018\u0002 \u0002(\t\"\u00d7\u0001\n\u0011PRResponseContent\u00123\n\u0006Status\u0018\u0001 \u0002(\u000e2#.com.asus.linktomyasus.PRErrorState\u0012\u0011\n\tException\u0018\u0002 \u0001(\t\u0012\u0014\n\fBindingToken\u0018\u0003 \u0001(\t\u0012\u0013\n\u000bDeviceModel\u0018\u0004 \u0001(\t\u0012\u0012\n\nPhoneModel\u0018\u0005 \u0001(\t\u0012;\n\u0004Data\u0018\u0006 \u0001(\u000b2-.com.asus.linktomyasus.PRResponseInternalData\"C\n\u0016PRResponseInternalData\u0012\u0011\n\tMessageId\u0018\u0001 \u0002(\t\u0012\u0016\n\u000eMessageContent\u0018\u0002 \u0002(\t*\u00c4\u0001\n\nPRCCommand\u0012\u0013\n\u000fPRCCommand_None\u0010\0\u0012\u001b\n\u0017UpdateRegistrationToken\u0010\u0001\u0012\u0016\n\u0012NotifyStartBinding\u0010\u0002\u0012\u0013\n\u000fSendBindingData\u0010\u0003\u0012\u0012\n\u000eGetBindingData\u0010\u0004\u0012\u000f\n\u000bSendMessage\u0010\u0005\u0012\u000e\n\nGetMessage\u0010\u0006\u0012\r\n\tUnbinding\u0010\u0007\u0012\u0013\n\u000fGetDevicePubKey\u0010e*N\n\fPRDeviceType\u0012\u0018\n\u0014PRDeviceType_Unknown\u0010\0\u0012\u0006\n\u0002PC\u0010\u0001\u0012\u0010\n\fAndroidPhone\u0010\u0002\u0012\n\n\u0006IPhone\u0010\u0003*\u00e9\u0001\n\fPRErrorState\u0012\u0018\n\u0014PRErrorState_Unknown\u0010\0\u0012\u0013\n\u000fPRErrorState_OK\u0010\u0001\u0012\u0013\n\u000fEXCEPTION_ERROR\u0010\u0002\u0012\u0018\n\u0014PHONE_ID_NONEXISTENT\u0010\u0003\u0012\u0011\n\rTOKEN_EXPIRED\u0010\u0004\u0012\u0015\n\u0011PHONE_UNINSTALLED\u0010\u0005\u0012\u000e\n\nTOKEN_MISS\u0010\u0006\u0012\u0013\n\u000fBINDING_SUCCESS\u0010\u0007\u0012\u0013\n\u000fALREADY_EXISTED\u0010\b\u0012\u0017\n\u0013NONEXISTENT_MAPPING\u0010\t*M\n\u0010PRPhoneTokenType\u0012\u001c\n\u0018PRPhoneTokenType_Unknown\u0010\0\u0012\f\n\bFirebase\u0010\u0001\u0012\r\n\tGetuiPush\u0010\u0002"};
      Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
         @Override
         public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
            ProtoDataProArt.descriptor = fileDescriptor;
            return null;
         }
      };
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
      requestDescriptor = descriptor.getMessageTypes().get(0);
      String[] requestFieldNames = {"CmdType", "ProtoVersion", "CallerVersion", "ModelName", "OSVersion", "Lang", "Content", "Code",
            "Reserved", "DeviceUUID", "Encrypt"};
      requestFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(requestDescriptor, requestFieldNames);
      responseDescriptor = descriptor.getMessageTypes().get(1);
      String[] responseFieldNames = {"CmdType", "ResponseContent"};
      responseFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(responseDescriptor, responseFieldNames);
      responseContentDescriptor = descriptor.getMessageTypes().get(2);
      String[] responseContentFieldNames = {"Status", "Exception", "BindingToken", "DeviceModel", "PhoneModel", "Data"};
      new GeneratedMessageV3.FieldAccessorTable(responseContentDescriptor, responseContentFieldNames);
      responseInternalDataDescriptor = descriptor.getMessageTypes().get(3);
      String[] responseInternalDataFieldNames = {"MessageId", "MessageContent"};
      new GeneratedMessageV3.FieldAccessorTable(responseInternalDataDescriptor, responseInternalDataFieldNames);
   }

   public static enum PRPhoneTokenType implements ProtocolMessageEnum {
      PRPhoneTokenType_Unknown(0),
      Firebase(1),
      GetuiPush(2);

      public static final int Firebase_VALUE = 1;
      public static final int GetuiPush_VALUE = 2;
      public static final int PRPhoneTokenType_Unknown_VALUE = 0;
      private static final Internal.EnumLiteMap<ProtoDataProArt.PRPhoneTokenType> internalValueMap = new Internal.EnumLiteMap() {
         @Override
         public ProtoDataProArt.PRPhoneTokenType findValueByNumber(int number) {
            return ProtoDataProArt.PRPhoneTokenType.forNumber(number);
         }
      };
      private static final ProtoDataProArt.PRPhoneTokenType[] VALUES = values();
      private final int value;

      private PRPhoneTokenType(int value) {
         this.value = value;
      }

      public static ProtoDataProArt.PRPhoneTokenType forNumber(int number) {
         return number != 0?(number != 1?(number != 2?null:GetuiPush):Firebase):PRPhoneTokenType_Unknown;
      }

      public static final Descriptors.EnumDescriptor getDescriptor() {
         return ProtoDataProArt.descriptor.getEnumTypes().get(3);
      }

      public static Internal.EnumLiteMap<ProtoDataProArt.PRPhoneTokenType> internalGetValueMap() {
         return internalValueMap;
      }

      @Deprecated
      public static ProtoDataProArt.PRPhoneTokenType valueOf(int number) {
         return forNumber(number);
      }

      public static ProtoDataProArt.PRPhoneTokenType valueOf(Descriptors.EnumValueDescriptor valueDescriptor) {
         if(valueDescriptor.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
         } else {
            return VALUES[valueDescriptor.getIndex()];
         }
      }

      @Override
      public final Descriptors.EnumDescriptor getDescriptorForType() {
         return getDescriptor();
      }

      @Override
      public final int getNumber() {
         return this.value;
      }

      @Override
      public final Descriptors.EnumValueDescriptor getValueDescriptor() {
         return getDescriptor().getValues().get(this.ordinal());
      }
   }

   public interface PRCommandDataRequestOrBuilder extends MessageOrBuilder {
   }

   public interface PRCommandDataResponseOrBuilder extends MessageOrBuilder {
   }

   public interface PRResponseContentOrBuilder extends MessageOrBuilder {
   }

   public interface PRResponseInternalDataOrBuilder extends MessageOrBuilder {
   }

   public static final class PRCommandDataRequest extends GeneratedMessageV3 implements PRCommandDataRequestOrBuilder {
      public static final int CALLERVERSION_FIELD_NUMBER = 3;
      public static final int CMDTYPE_FIELD_NUMBER = 1;
      public static final int CODE_FIELD_NUMBER = 8;
      public static final int CONTENT_FIELD_NUMBER = 7;
      public static final int DEVICEUUID_FIELD_NUMBER = 10;
      public static final int ENCRYPT_FIELD_NUMBER = 11;
      public static final int LANG_FIELD_NUMBER = 6;
      public static final int MODELNAME_FIELD_NUMBER = 4;
      public static final int OSVERSION_FIELD_NUMBER = 5;
      public static final int PROTO_VERSION_FIELD_NUMBER = 2;
      public static final int RESERVED_FIELD_NUMBER = 9;
      private static final long serialVersionUID = 0L;
      public static final PRCommandDataRequest DEFAULT_INSTANCE = new PRCommandDataRequest();
      @Deprecated
      public static final Parser<PRCommandDataRequest> PARSER = new AbstractParser() {
         @Override
         public Object parsePartialFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
            return new PRCommandDataRequest(stream, lite);
         }
      };
      private byte memoizedIsInitialized = -1;
      private int cmdType_;
      private volatile Object protoVersion_;
      private volatile Object callerVersion_;
      private volatile Object modelName_;
      private volatile Object oSVersion_;
      private volatile Object lang_;
      private volatile Object content_;
      private volatile Object code_;
      private volatile Object reserved_;
      private volatile Object deviceUUID_;
      private volatile Object encrypt_;
      private int bitField0_;

      public PRCommandDataRequest(GeneratedMessageV3.Builder builder) {
         super(builder);
      }

      public static PRCommandDataRequest getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return ProtoDataProArt.requestDescriptor;
      }

      public static PRCommandDataRequestBuilder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static PRCommandDataRequest parseDelimitedFrom(InputStream stream) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, stream);
      }

      public static PRCommandDataRequest parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(buffer);
      }

      public static Parser<PRCommandDataRequest> parser() {
         return PARSER;
      }

      @Override
      public boolean equals(Object o) {
         boolean result = true;
         if(o == this) {
            return true;
         }
         if(!(o instanceof PRCommandDataRequest)) {
            return super.equals(o);
         }
         PRCommandDataRequest request = (PRCommandDataRequest)o;
         int cmdTypeEqual;
         if(hasCmdType() == request.hasCmdType()) {
            cmdTypeEqual = 1;
         } else {
            cmdTypeEqual = 0;
         }
         if(hasCmdType()) {
            if(cmdTypeEqual != 0 && getCmdType() == request.getCmdType()) {
               cmdTypeEqual = 1;
            } else {
               cmdTypeEqual = 0;
            }
         }
         int protoVersionEqual;
         if(cmdTypeEqual != 0 && hasProtoVersion() == request.hasProtoVersion()) {
            protoVersionEqual = 1;
         } else {
            protoVersionEqual = 0;
         }
         if(hasProtoVersion()) {
            if(protoVersionEqual != 0 && getProtoVersion().equals(request.getProtoVersion())) {
               protoVersionEqual = 1;
            } else {
               protoVersionEqual = 0;
            }
         }
         int callerVersionEqual;
         if(protoVersionEqual != 0 && hasCallerVersion() == request.hasCallerVersion()) {
            callerVersionEqual = 1;
         } else {
            callerVersionEqual = 0;
         }
         if(hasCallerVersion()) {
            if(callerVersionEqual != 0 && getCallerVersion().equals(request.getCallerVersion())) {
               callerVersionEqual = 1;
            } else {
               callerVersionEqual = 0;
            }
         }
         int modelNameEqual;
         if(callerVersionEqual != 0 && hasModelName() == request.hasModelName()) {
            modelNameEqual = 1;
         } else {
            modelNameEqual = 0;
         }
         if(hasModelName()) {
            if(modelNameEqual != 0 && getModelName().equals(request.getModelName())) {
               modelNameEqual = 1;
            } else {
               modelNameEqual = 0;
            }
         }
         int osVersionEqual;
         if(modelNameEqual != 0 && hasOSVersion() == request.hasOSVersion()) {
            osVersionEqual = 1;
         } else {
            osVersionEqual = 0;
         }
         if(hasOSVersion()) {
            if(osVersionEqual != 0 && getOSVersion().equals(request.getOSVersion())) {
               osVersionEqual = 1;
            } else {
               osVersionEqual = 0;
            }
         }
         int langEqual;
         if(osVersionEqual != 0 && hasLang() == request.hasLang()) {
            langEqual = 1;
         } else {
            langEqual = 0;
         }
         if(hasLang()) {
            if(langEqual != 0 && getLang().equals(request.getLang())) {
               langEqual = 1;
            } else {
               langEqual = 0;
            }
         }
         int contentEqual;
         if(langEqual != 0 && hasContent() == request.hasContent()) {
            contentEqual = 1;
         } else {
            contentEqual = 0;
         }
         if(hasContent()) {
            if(contentEqual != 0 && getContent().equals(request.getContent())) {
               contentEqual = 1;
            } else {
               contentEqual = 0;
            }
         }
         int codeEqual;
         if(contentEqual != 0 && hasCode() == request.hasCode()) {
            codeEqual = 1;
         } else {
            codeEqual = 0;
         }
         if(hasCode()) {
            if(codeEqual != 0 && getCode().equals(request.getCode())) {
               codeEqual = 1;
            } else {
               codeEqual = 0;
            }
         }
         int reservedEqual;
         if(codeEqual != 0 && hasReserved() == request.hasReserved()) {
            reservedEqual = 1;
         } else {
            reservedEqual = 0;
         }
         if(hasReserved()) {
            if(reservedEqual != 0 && getReserved().equals(request.getReserved())) {
               reservedEqual = 1;
            } else {
               reservedEqual = 0;
            }
         }
         int deviceUuidEqual;
         if(reservedEqual != 0 && hasDeviceUUID() == request.hasDeviceUUID()) {
            deviceUuidEqual = 1;
         } else {
            deviceUuidEqual = 0;
         }
         if(hasDeviceUUID()) {
            if(deviceUuidEqual != 0 && getDeviceUUID().equals(request.getDeviceUUID())) {
               deviceUuidEqual = 1;
            } else {
               deviceUuidEqual = 0;
            }
         }
         int encryptEqual;
         if(deviceUuidEqual != 0 && hasEncrypt() == request.hasEncrypt()) {
            encryptEqual = 1;
         } else {
            encryptEqual = 0;
         }
         if(hasEncrypt()) {
            if(encryptEqual != 0 && getEncrypt().equals(request.getEncrypt())) {
               encryptEqual = 1;
            } else {
               encryptEqual = 0;
            }
         }
         return encryptEqual == 0 || !unknownFields.equals(request.unknownFields) ? false : result;
      }

      public String getCallerVersion() {
         Object callerVersion_ = this.callerVersion_;
         if(callerVersion_ instanceof String) {
            return (String)callerVersion_;
         }
         ByteString string = (ByteString)callerVersion_;
         String s = string.toStringUtf8();
         if(string.isValidUtf8()) {
            this.callerVersion_ = s;
         }
         return s;
      }

      public ByteString getCallerVersionBytes() {
         Object callerVersion_ = this.callerVersion_;
         if(callerVersion_ instanceof String) {
            ByteString string = ByteString.copyFromUtf8((String)callerVersion_);
            this.callerVersion_ = string;
            return string;
         }
         return (ByteString)callerVersion_;
      }

      public int getCmdType() {
         return cmdType_;
      }

      public String getCode() {
         Object code_ = this.code_;
         if(code_ instanceof String) {
            return (String)code_;
         }
         ByteString string = (ByteString)code_;
         String s = string.toStringUtf8();
         if(string.isValidUtf8()) {
            this.code_ = s;
         }
         return s;
      }

      public ByteString getCodeBytes() {
         Object code_ = this.code_;
         if(code_ instanceof String) {
            ByteString string = ByteString.copyFromUtf8((String)code_);
            this.code_ = string;
            return string;
         }
         return (ByteString)code_;
      }

      public String getContent() {
         Object content_ = this.content_;
         if(content_ instanceof String) {
            return (String)content_;
         }
         ByteString string = (ByteString)content_;
         String s = string.toStringUtf8();
         if(string.isValidUtf8()) {
            this.content_ = s;
         }
         return s;
      }

      public ByteString getContentBytes() {
         Object content_ = this.content_;
         if(content_ instanceof String) {
            ByteString string = ByteString.copyFromUtf8((String)content_);
            this.content_ = string;
            return string;
         }
         return (ByteString)content_;
      }

      public String getDeviceUUID() {
         Object deviceUUID_ = this.deviceUUID_;
         if(deviceUUID_ instanceof String) {
            return (String)deviceUUID_;
         }
         ByteString string = (ByteString)deviceUUID_;
         String s = string.toStringUtf8();
         if(string.isValidUtf8()) {
            this.deviceUUID_ = s;
         }
         return s;
      }

      public ByteString getDeviceUUIDBytes() {
         Object deviceUUID_ = this.deviceUUID_;
         if(deviceUUID_ instanceof String) {
            ByteString string = ByteString.copyFromUtf8((String)deviceUUID_);
            this.deviceUUID_ = string;
            return string;
         }
         return (ByteString)deviceUUID_;
      }

      public String getEncrypt() {
         Object encrypt_ = this.encrypt_;
         if(encrypt_ instanceof String) {
            return (String)encrypt_;
         }
         ByteString string = (ByteString)encrypt_;
         String s = string.toStringUtf8();
         if(string.isValidUtf8()) {
            this.encrypt_ = s;
         }
         return s;
      }

      public ByteString getEncryptBytes() {
         Object encrypt_ = this.encrypt_;
         if(encrypt_ instanceof String) {
            ByteString string = ByteString.copyFromUtf8((String)encrypt_);
            this.encrypt_ = string;
            return string;
         }
         return (ByteString)encrypt_;
      }

      public String getLang() {
         Object lang_ = this.lang_;
         if(lang_ instanceof String) {
            return (String)lang_;
         }
         ByteString string = (ByteString)lang_;
         String s = string.toStringUtf8();
         if(string.isValidUtf8()) {
            this.lang_ = s;
         }
         return s;
      }

      public ByteString getLangBytes() {
         Object lang_ = this.lang_;
         if(lang_ instanceof String) {
            ByteString string = ByteString.copyFromUtf8((String)lang_);
            this.lang_ = string;
            return string;
         }
         return (ByteString)lang_;
      }

      public String getModelName() {
         Object modelName_ = this.modelName_;
         if(modelName_ instanceof String) {
            return (String)modelName_;
         }
         ByteString string = (ByteString)modelName_;
         String s = string.toStringUtf8();
         if(string.isValidUtf8()) {
            this.modelName_ = s;
         }
         return s;
      }

      public ByteString getModelNameBytes() {
         Object modelName_ = this.modelName_;
         if(modelName_ instanceof String) {
            ByteString string = ByteString.copyFromUtf8((String)modelName_);
            this.modelName_ = string;
            return string;
         }
         return (ByteString)modelName_;
      }

      public String getOSVersion() {
         Object oSVersion_ = this.oSVersion_;
         if(oSVersion_ instanceof String) {
            return (String)oSVersion_;
         }
         ByteString string = (ByteString)oSVersion_;
         String s = string.toStringUtf8();
         if(string.isValidUtf8()) {
            this.oSVersion_ = s;
         }
         return s;
      }

      public ByteString getOSVersionBytes() {
         Object oSVersion_ = this.oSVersion_;
         if(oSVersion_ instanceof String) {
            ByteString string = ByteString.copyFromUtf8((String)oSVersion_);
            this.oSVersion_ = string;
            return string;
         }
         return (ByteString)oSVersion_;
      }

      @Override
      public Parser<PRCommandDataRequest> getParserForType() {
         return PARSER;
      }

      public String getProtoVersion() {
         Object protoVersion_ = this.protoVersion_;
         if(protoVersion_ instanceof String) {
            return (String)protoVersion_;
         }
         ByteString string = (ByteString)protoVersion_;
         String s = string.toStringUtf8();
         if(string.isValidUtf8()) {
            this.protoVersion_ = s;
         }
         return s;
      }

      public ByteString getProtoVersionBytes() {
         Object protoVersion_ = this.protoVersion_;
         if(protoVersion_ instanceof String) {
            ByteString string = ByteString.copyFromUtf8((String)protoVersion_);
            this.protoVersion_ = string;
            return string;
         }
         return (ByteString)protoVersion_;
      }

      public String getReserved() {
         Object reserved_ = this.reserved_;
         if(reserved_ instanceof String) {
            return (String)reserved_;
         }
         ByteString string = (ByteString)reserved_;
         String s = string.toStringUtf8();
         if(string.isValidUtf8()) {
            this.reserved_ = s;
         }
         return s;
      }

      public ByteString getReservedBytes() {
         Object reserved_ = this.reserved_;
         if(reserved_ instanceof String) {
            ByteString string = ByteString.copyFromUtf8((String)reserved_);
            this.reserved_ = string;
            return string;
         }
         return (ByteString)reserved_;
      }

      @Override
      public int getSerializedSize() {
         int memoizedSize = this.memoizedSize;
         if(memoizedSize != -1) {
            return memoizedSize;
         }
         int size = 0;
         if((bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeInt32Size(1, cmdType_);
         }
         if((bitField0_ & 2) == 2) {
            size += GeneratedMessageV3.computeStringSize(2, protoVersion_);
         }
         if((bitField0_ & 4) == 4) {
            size += GeneratedMessageV3.computeStringSize(3, callerVersion_);
         }
         if((bitField0_ & 8) == 8) {
            size += GeneratedMessageV3.computeStringSize(4, modelName_);
         }
         if((bitField0_ & 0x10) == 16) {
            size += GeneratedMessageV3.computeStringSize(5, oSVersion_);
         }
         if((bitField0_ & 0x20) == 32) {
            size += GeneratedMessageV3.computeStringSize(6, lang_);
         }
         if((bitField0_ & 0x40) == 64) {
            size += GeneratedMessageV3.computeStringSize(7, content_);
         }
         if((bitField0_ & 0x80) == 128) {
            size += GeneratedMessageV3.computeStringSize(8, code_);
         }
         if((bitField0_ & 0x100) == 256) {
            size += GeneratedMessageV3.computeStringSize(9, reserved_);
         }
         if((bitField0_ & 0x200) == 512) {
            size += GeneratedMessageV3.computeStringSize(10, deviceUUID_);
         }
         int fieldsSize = (bitField0_ & 0x400) == 1024 ? size + GeneratedMessageV3.computeStringSize(11, encrypt_) : size;
         return this.memoizedSize = unknownFields.getSerializedSize() + fieldsSize;
      }

      @Override
      public final UnknownFieldSet getUnknownFields() {
         return unknownFields;
      }

      public boolean hasCallerVersion() {
         return (bitField0_ & 4) == 4;
      }

      public boolean hasCmdType() {
         return (bitField0_ & 1) == 1;
      }

      public boolean hasCode() {
         return (bitField0_ & 0x80) == 128;
      }

      public boolean hasContent() {
         return (bitField0_ & 0x40) == 64;
      }

      public boolean hasDeviceUUID() {
         return (bitField0_ & 0x200) == 512;
      }

      public boolean hasEncrypt() {
         return (bitField0_ & 0x400) == 1024;
      }

      public boolean hasLang() {
         return (bitField0_ & 0x20) == 32;
      }

      public boolean hasModelName() {
         return (bitField0_ & 8) == 8;
      }

      public boolean hasOSVersion() {
         return (bitField0_ & 0x10) == 16;
      }

      public boolean hasProtoVersion() {
         return (bitField0_ & 2) == 2;
      }

      public boolean hasReserved() {
         return (bitField0_ & 0x100) == 256;
      }

      @Override
      public int hashCode() {
         int memoizedHashCode = this.memoizedHashCode;
         if(memoizedHashCode != 0) {
            return memoizedHashCode;
         }
         int hash = getDescriptor().hashCode() + 779;
         if(hasCmdType()) {
            hash = HashUtil.mixField(hash, 37, 1, 53) + getCmdType();
         }
         if(hasProtoVersion()) {
            hash = HashUtil.mixField(hash, 37, 2, 53) + getProtoVersion().hashCode();
         }
         if(hasCallerVersion()) {
            hash = HashUtil.mixField(hash, 37, 3, 53) + getCallerVersion().hashCode();
         }
         if(hasModelName()) {
            hash = HashUtil.mixField(hash, 37, 4, 53) + getModelName().hashCode();
         }
         if(hasOSVersion()) {
            hash = HashUtil.mixField(hash, 37, 5, 53) + getOSVersion().hashCode();
         }
         if(hasLang()) {
            hash = HashUtil.mixField(hash, 37, 6, 53) + getLang().hashCode();
         }
         if(hasContent()) {
            hash = HashUtil.mixField(hash, 37, 7, 53) + getContent().hashCode();
         }
         if(hasCode()) {
            hash = HashUtil.mixField(hash, 37, 8, 53) + getCode().hashCode();
         }
         if(hasReserved()) {
            hash = HashUtil.mixField(hash, 37, 9, 53) + getReserved().hashCode();
         }
         if(hasDeviceUUID()) {
            hash = HashUtil.mixField(hash, 37, 10, 53) + getDeviceUUID().hashCode();
         }
         int scaledHash = (hasEncrypt() ? HashUtil.mixField(hash, 37, 11, 53) + getEncrypt().hashCode() : hash) * 29;
         return this.memoizedHashCode = unknownFields.hashCode() + scaledHash;
      }

      @Override
      public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return ProtoDataProArt.requestFieldAccessorTable.ensureFieldAccessorsInitialized(PRCommandDataRequest.class, (Class) PRCommandDataRequestBuilder.class);
      }

      @Override
      public final boolean isInitialized() {
         byte memoizedIsInitialized = this.memoizedIsInitialized;
         if(memoizedIsInitialized == 1) {
            return true;
         }
         if(memoizedIsInitialized == 0) {
            return false;
         }
         if(!hasCmdType()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         if(!hasProtoVersion()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         if(!hasCallerVersion()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         if(!hasModelName()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         if(!hasOSVersion()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         if(!hasLang()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         if(!hasContent()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         if(!hasCode()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         if(!hasReserved()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         if(!hasDeviceUUID()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         if(!hasEncrypt()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         this.memoizedIsInitialized = 1;
         return true;
      }

      @Override
      public void writeTo(CodedOutputStream stream) throws IOException {
         if((bitField0_ & 1) == 1) {
            stream.writeInt32(1, cmdType_);
         }
         if((bitField0_ & 2) == 2) {
            GeneratedMessageV3.writeString(stream, 2, protoVersion_);
         }
         if((bitField0_ & 4) == 4) {
            GeneratedMessageV3.writeString(stream, 3, callerVersion_);
         }
         if((bitField0_ & 8) == 8) {
            GeneratedMessageV3.writeString(stream, 4, modelName_);
         }
         if((bitField0_ & 0x10) == 16) {
            GeneratedMessageV3.writeString(stream, 5, oSVersion_);
         }
         if((bitField0_ & 0x20) == 32) {
            GeneratedMessageV3.writeString(stream, 6, lang_);
         }
         if((bitField0_ & 0x40) == 64) {
            GeneratedMessageV3.writeString(stream, 7, content_);
         }
         if((bitField0_ & 0x80) == 128) {
            GeneratedMessageV3.writeString(stream, 8, code_);
         }
         if((bitField0_ & 0x100) == 256) {
            GeneratedMessageV3.writeString(stream, 9, reserved_);
         }
         if((bitField0_ & 0x200) == 512) {
            GeneratedMessageV3.writeString(stream, 10, deviceUUID_);
         }
         if((bitField0_ & 0x400) == 1024) {
            GeneratedMessageV3.writeString(stream, 11, encrypt_);
         }
         unknownFields.writeTo(stream);
      }

      public static PRCommandDataRequestBuilder newBuilder(PRCommandDataRequest request) {
         PRCommandDataRequestBuilder builder = DEFAULT_INSTANCE.toBuilder();
         builder.mergeRequest(request);
         return builder;
      }

      public static PRCommandDataRequest parseFrom(ByteBuffer buffer, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(buffer, lite);
      }

      public PRCommandDataRequest() {
         cmdType_ = 0;
         protoVersion_ = "";
         callerVersion_ = "";
         modelName_ = "";
         oSVersion_ = "";
         lang_ = "";
         content_ = "";
         code_ = "";
         reserved_ = "";
         deviceUUID_ = "";
         encrypt_ = "";
      }

      public static PRCommandDataRequest parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, stream, lite);
      }

      public static PRCommandDataRequest parseFrom(ByteString string) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(string);
      }

      @Override
      public PRCommandDataRequest getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      @Override
      public PRCommandDataRequestBuilder toBuilder() {
         PRCommandDataRequestBuilder builder;
         if(this == DEFAULT_INSTANCE) {
            builder = new PRCommandDataRequestBuilder();
         } else {
            builder = new PRCommandDataRequestBuilder();
            builder.mergeRequest(this);
         }
         return builder;
      }

      public static PRCommandDataRequest parseFrom(ByteString string, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(string, lite);
      }

      @Override
      public PRCommandDataRequestBuilder newBuilderForType() {
         return newBuilder();
      }

      public static PRCommandDataRequest parseFrom(byte[] bs) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(bs);
      }

      @Override
      public PRCommandDataRequestBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new PRCommandDataRequestBuilder(parent);
      }

      public static PRCommandDataRequest parseFrom(byte[] bs, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(bs, lite);
      }

      public static PRCommandDataRequest parseFrom(InputStream stream) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, stream);
      }

      public static PRCommandDataRequest parseFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, stream, lite);
      }

      public static PRCommandDataRequest parseFrom(CodedInputStream stream) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, stream);
      }

      public static PRCommandDataRequest parseFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, stream, lite);
      }

      public PRCommandDataRequest(CodedInputStream stream, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
         this();
         Objects.requireNonNull(lite);
         UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
         int done = 0;
         while(done == 0) {
            try {
               try {
                  int readTag = stream.readTag();
                  switch(readTag) {
                  case 0:
                     break;
                  case 8:
                     bitField0_ |= 1;
                     cmdType_ = stream.readInt32();
                     continue;
                  case 18: {
                     ByteString string = stream.readBytes();
                     bitField0_ |= 2;
                     protoVersion_ = string;
                     continue;
                  }
                  case 26: {
                     ByteString string = stream.readBytes();
                     bitField0_ |= 4;
                     callerVersion_ = string;
                     continue;
                  }
                  case 34: {
                     ByteString string = stream.readBytes();
                     bitField0_ |= 8;
                     modelName_ = string;
                     continue;
                  }
                  case 42: {
                     ByteString string = stream.readBytes();
                     bitField0_ |= 0x10;
                     oSVersion_ = string;
                     continue;
                  }
                  case 50: {
                     ByteString string = stream.readBytes();
                     bitField0_ |= 0x20;
                     lang_ = string;
                     continue;
                  }
                  case 58: {
                     ByteString string = stream.readBytes();
                     bitField0_ |= 0x40;
                     content_ = string;
                     continue;
                  }
                  case 66: {
                     ByteString string = stream.readBytes();
                     bitField0_ |= 0x80;
                     code_ = string;
                     continue;
                  }
                  case 74: {
                     ByteString string = stream.readBytes();
                     bitField0_ |= 0x100;
                     reserved_ = string;
                     continue;
                  }
                  case 82: {
                     ByteString string = stream.readBytes();
                     bitField0_ |= 0x200;
                     deviceUUID_ = string;
                     continue;
                  }
                  case 90: {
                     ByteString string = stream.readBytes();
                     bitField0_ |= 0x400;
                     encrypt_ = string;
                     continue;
                  }
                  default:
                     if(!parseUnknownField(stream, builder, lite, readTag)) {
                        break;
                     }
                     continue;
                  }
                  done = 1;
               } catch (InvalidProtocolBufferException e) {
                  throw e.setUnfinishedMessage(this);
               } catch (IOException e) {
                  throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
               }
            } catch (Throwable e) {
               unknownFields = builder.build();
               makeExtensionsImmutable();
               throw e;
            }
         }
         unknownFields = builder.build();
         makeExtensionsImmutable();
      }

      public static final class PRCommandDataRequestBuilder extends GeneratedMessageV3.Builder implements PRCommandDataRequestOrBuilder {
         public int bitField0_;
         public int cmdType_;
         public Object protoVersion_ = "";
         public Object callerVersion_ = "";
         public Object modelName_ = "";
         public Object oSVersion_ = "";
         public Object lang_ = "";
         public Object content_ = "";
         public Object code_ = "";
         public Object reserved_ = "";
         public Object deviceUUID_ = "";
         public Object encrypt_ = "";

         public PRCommandDataRequestBuilder() {
            maybeForceBuilderInitialization();
         }

         // Reads the library's field-builder flag; this message has no nested field builders.
         private void maybeForceBuilderInitialization() {
            if(GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
         }

         @Override
         public PRCommandDataRequest build() {
            PRCommandDataRequest request = buildPartial();
            if(!request.isInitialized()) {
               throw AbstractMessage.Builder.newUninitializedMessageException(request);
            }
            return request;
         }

         @Override
         public GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor descriptor, Object o) {
            return (PRCommandDataRequestBuilder)super.addRepeatedField(descriptor, o);
         }

         @Override
         public PRCommandDataRequest buildPartial() {
            PRCommandDataRequest request = new PRCommandDataRequest(this);
            int builderBits = bitField0_;
            int messageBits = 1;
            if((builderBits & 1) != 1) {
               messageBits = 0;
            }
            request.cmdType_ = cmdType_;
            if((builderBits & 2) == 2) {
               messageBits |= 2;
            }
            request.protoVersion_ = protoVersion_;
            if((builderBits & 4) == 4) {
               messageBits |= 4;
            }
            request.callerVersion_ = callerVersion_;
            if((builderBits & 8) == 8) {
               messageBits |= 8;
            }
            request.modelName_ = modelName_;
            if((builderBits & 0x10) == 16) {
               messageBits |= 0x10;
            }
            request.oSVersion_ = oSVersion_;
            if((builderBits & 0x20) == 32) {
               messageBits |= 0x20;
            }
            request.lang_ = lang_;
            if((builderBits & 0x40) == 64) {
               messageBits |= 0x40;
            }
            request.content_ = content_;
            if((builderBits & 0x80) == 128) {
               messageBits |= 0x80;
            }
            request.code_ = code_;
            if((builderBits & 0x100) == 256) {
               messageBits |= 0x100;
            }
            request.reserved_ = reserved_;
            if((builderBits & 0x200) == 512) {
               messageBits |= 0x200;
            }
            request.deviceUUID_ = deviceUUID_;
            int finalBits = (builderBits & 0x400) == 1024 ? messageBits | 0x400 : messageBits;
            request.encrypt_ = encrypt_;
            request.bitField0_ = finalBits;
            onBuilt();
            return request;
         }

         public PRCommandDataRequestBuilder resetFields() {
            super.clear();
            cmdType_ = 0;
            int afterCmdType = bitField0_ &= ~1;
            protoVersion_ = "";
            int afterProtoVersion = bitField0_ = afterCmdType & ~2;
            callerVersion_ = "";
            int afterCallerVersion = bitField0_ = afterProtoVersion & ~4;
            modelName_ = "";
            int afterModelName = bitField0_ = afterCallerVersion & ~8;
            oSVersion_ = "";
            int afterOsVersion = bitField0_ = afterModelName & ~0x10;
            lang_ = "";
            int afterLang = bitField0_ = afterOsVersion & ~0x20;
            content_ = "";
            int afterContent = bitField0_ = afterLang & ~0x40;
            code_ = "";
            int afterCode = bitField0_ = afterContent & ~0x80;
            reserved_ = "";
            int afterReserved = bitField0_ = afterCode & ~0x100;
            deviceUUID_ = "";
            int afterDeviceUuid = bitField0_ = afterReserved & ~0x200;
            encrypt_ = "";
            bitField0_ = afterDeviceUuid & ~0x400;
            return this;
         }

         @Override
         public GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor descriptor) {
            return (PRCommandDataRequestBuilder)super.clearField(descriptor);
         }

         @Override
         public PRCommandDataRequestBuilder clone() {
            return (PRCommandDataRequestBuilder)super.clone();
         }

         public PRCommandDataRequestBuilder mergeRequest(PRCommandDataRequest request) {
            if(request == PRCommandDataRequest.getDefaultInstance()) {
               return this;
            }
            if(request.hasCmdType()) {
               int cmdType = request.getCmdType();
               bitField0_ |= 1;
               cmdType_ = cmdType;
               onChanged();
            }
            if(request.hasProtoVersion()) {
               bitField0_ |= 2;
               protoVersion_ = request.protoVersion_;
               onChanged();
            }
            if(request.hasCallerVersion()) {
               bitField0_ |= 4;
               callerVersion_ = request.callerVersion_;
               onChanged();
            }
            if(request.hasModelName()) {
               bitField0_ |= 8;
               modelName_ = request.modelName_;
               onChanged();
            }
            if(request.hasOSVersion()) {
               bitField0_ |= 0x10;
               oSVersion_ = request.oSVersion_;
               onChanged();
            }
            if(request.hasLang()) {
               bitField0_ |= 0x20;
               lang_ = request.lang_;
               onChanged();
            }
            if(request.hasContent()) {
               bitField0_ |= 0x40;
               content_ = request.content_;
               onChanged();
            }
            if(request.hasCode()) {
               bitField0_ |= 0x80;
               code_ = request.code_;
               onChanged();
            }
            if(request.hasReserved()) {
               bitField0_ |= 0x100;
               reserved_ = request.reserved_;
               onChanged();
            }
            if(request.hasDeviceUUID()) {
               bitField0_ |= 0x200;
               deviceUUID_ = request.deviceUUID_;
               onChanged();
            }
            if(request.hasEncrypt()) {
               bitField0_ |= 0x400;
               encrypt_ = request.encrypt_;
               onChanged();
            }
            mergeUnknownFieldSet(request.unknownFields);
            onChanged();
            return this;
         }

         @Override
         public Message getDefaultInstanceForType() {
            return PRCommandDataRequest.getDefaultInstance();
         }

         @Override
         public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDataProArt.requestDescriptor;
         }

         public PRCommandDataRequestBuilder mergeFromStream(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
            PRCommandDataRequest unfinished = null;
            PRCommandDataRequest parsed;
            try {
               try {
                  parsed = PRCommandDataRequest.PARSER.parsePartialFrom(stream, lite);
               } catch (InvalidProtocolBufferException e) {
                  unfinished = (PRCommandDataRequest)e.getUnfinishedMessage();
                  throw e.unwrapIOException();
               }
            } catch (Throwable e) {
               if(unfinished != null) {
                  mergeRequest(unfinished);
               }
               throw e;
            }
            if(parsed != null) {
               mergeRequest(parsed);
            }
            return this;
         }

         @Override
         public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDataProArt.requestFieldAccessorTable.ensureFieldAccessorsInitialized(PRCommandDataRequest.class, (Class) PRCommandDataRequestBuilder.class);
         }

         @Override
         public final boolean isInitialized() {
            int bits = bitField0_;
            if(((bits & 1) == 1 ? 1 : 0) == 0) {
               return false;
            }
            if(((bits & 2) == 2 ? 1 : 0) == 0) {
               return false;
            }
            if(((bits & 4) == 4 ? 1 : 0) == 0) {
               return false;
            }
            if(((bits & 8) == 8 ? 1 : 0) == 0) {
               return false;
            }
            if(((bits & 0x10) == 16 ? 1 : 0) == 0) {
               return false;
            }
            if(((bits & 0x20) == 32 ? 1 : 0) == 0) {
               return false;
            }
            if(((bits & 0x40) == 64 ? 1 : 0) == 0) {
               return false;
            }
            if(((bits & 0x80) == 128 ? 1 : 0) == 0) {
               return false;
            }
            if(((bits & 0x100) == 256 ? 1 : 0) == 0) {
               return false;
            }
            if(((bits & 0x200) == 512 ? 1 : 0) == 0) {
               return false;
            }
            return ((bits & 0x400) == 1024 ? 1 : 0) != 0;
         }

         public final PRCommandDataRequestBuilder mergeUnknownFieldSet(UnknownFieldSet set) {
            return (PRCommandDataRequestBuilder)super.mergeUnknownFields(set);
         }

         public PRCommandDataRequestBuilder setCallerVersion(String callerVersion) {
            bitField0_ |= 4;
            callerVersion_ = callerVersion;
            onChanged();
            return this;
         }

         public PRCommandDataRequestBuilder setCmdType(int cmdType) {
            bitField0_ |= 1;
            cmdType_ = cmdType;
            onChanged();
            return this;
         }

         @Override
         public AbstractMessage.Builder mergeFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
            mergeFromStream(stream, lite);
            return this;
         }

         public PRCommandDataRequestBuilder setCode(String code) {
            bitField0_ |= 0x80;
            code_ = code;
            onChanged();
            return this;
         }

         public PRCommandDataRequestBuilder setContent(String content) {
            bitField0_ |= 0x40;
            content_ = content;
            onChanged();
            return this;
         }

         public PRCommandDataRequestBuilder setDeviceUUID(String deviceUUID) {
            Objects.requireNonNull(deviceUUID);
            bitField0_ |= 0x200;
            deviceUUID_ = deviceUUID;
            onChanged();
            return this;
         }

         public PRCommandDataRequestBuilder setEncrypt(String encrypt) {
            bitField0_ |= 0x400;
            encrypt_ = encrypt;
            onChanged();
            return this;
         }

         public PRCommandDataRequestBuilder setLang(String lang) {
            bitField0_ |= 0x20;
            lang_ = lang;
            onChanged();
            return this;
         }

         public PRCommandDataRequestBuilder setModelName(String modelName) {
            Objects.requireNonNull(modelName);
            bitField0_ |= 8;
            modelName_ = modelName;
            onChanged();
            return this;
         }

         @Override
         public GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor descriptor, Object o) {
            return (PRCommandDataRequestBuilder)super.setField(descriptor, o);
         }

         @Override
         public GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor descriptor, int index, Object o) {
            return (PRCommandDataRequestBuilder)super.setRepeatedField(descriptor, index, o);
         }

         @Override
         public GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet set) {
            return (PRCommandDataRequestBuilder)super.setUnknownFields(set);
         }

         public PRCommandDataRequestBuilder setOSVersion(String osVersion) {
            Objects.requireNonNull(osVersion);
            bitField0_ |= 0x10;
            oSVersion_ = osVersion;
            onChanged();
            return this;
         }

         public PRCommandDataRequestBuilder setProtoVersion(String protoVersion) {
            Objects.requireNonNull(protoVersion);
            bitField0_ |= 2;
            protoVersion_ = protoVersion;
            onChanged();
            return this;
         }

         public PRCommandDataRequestBuilder setReserved(String reserved) {
            bitField0_ |= 0x100;
            reserved_ = reserved;
            onChanged();
            return this;
         }

         @Override
         public GeneratedMessageV3.Builder clear() {
            resetFields();
            return this;
         }

         @Override
         public GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor descriptor) {
            return (PRCommandDataRequestBuilder)super.clearOneof(descriptor);
         }

         @Override
         public GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet set) {
            return (PRCommandDataRequestBuilder)super.mergeUnknownFields(set);
         }

         @Override
         public AbstractMessage.Builder mergeFrom(Message message) {
            if(message instanceof PRCommandDataRequest) {
               mergeRequest((PRCommandDataRequest)message);
            } else {
               super.mergeFrom(message);
            }
            return this;
         }

         public PRCommandDataRequestBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
         }
      }
   }

   public static final class PRCommandDataResponse extends GeneratedMessageV3 implements PRCommandDataResponseOrBuilder {
      public static final int CMD_TYPE_FIELD_NUMBER = 1;
      public static final int RESPONSE_CONTENT_FIELD_NUMBER = 2;
      private static final long serialVersionUID = 0L;
      public static final PRCommandDataResponse DEFAULT_INSTANCE = new PRCommandDataResponse();
      @Deprecated
      public static final Parser<PRCommandDataResponse> PARSER = new AbstractParser() {
         @Override
         public Object parsePartialFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
            return new PRCommandDataResponse(stream, lite);
         }
      };
      private byte memoizedIsInitialized = -1;
      private int cmdType_;
      private volatile Object responseContent_;
      private int bitField0_;

      public PRCommandDataResponse(GeneratedMessageV3.Builder builder) {
         super(builder);
      }

      public static PRCommandDataResponse getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return ProtoDataProArt.responseDescriptor;
      }

      public static PRCommandDataResponseBuilder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static PRCommandDataResponse parseDelimitedFrom(InputStream stream) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, stream);
      }

      public static PRCommandDataResponse parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(buffer);
      }

      public static Parser<PRCommandDataResponse> parser() {
         return PARSER;
      }

      @Override
      public boolean equals(Object o) {
         boolean result = true;
         if(o == this) {
            return true;
         }
         if(!(o instanceof PRCommandDataResponse)) {
            return super.equals(o);
         }
         PRCommandDataResponse response = (PRCommandDataResponse)o;
         int cmdTypeEqual;
         if(hasCmdType() == response.hasCmdType()) {
            cmdTypeEqual = 1;
         } else {
            cmdTypeEqual = 0;
         }
         if(hasCmdType()) {
            if(cmdTypeEqual != 0 && getCmdType() == response.getCmdType()) {
               cmdTypeEqual = 1;
            } else {
               cmdTypeEqual = 0;
            }
         }
         int responseContentEqual;
         if(cmdTypeEqual != 0 && hasResponseContent() == response.hasResponseContent()) {
            responseContentEqual = 1;
         } else {
            responseContentEqual = 0;
         }
         if(hasResponseContent()) {
            if(responseContentEqual != 0 && getResponseContent().equals(response.getResponseContent())) {
               responseContentEqual = 1;
            } else {
               responseContentEqual = 0;
            }
         }
         return responseContentEqual == 0 || !unknownFields.equals(response.unknownFields) ? false : result;
      }

      public int getCmdType() {
         return cmdType_;
      }

      @Override
      public Parser<PRCommandDataResponse> getParserForType() {
         return PARSER;
      }

      public String getResponseContent() {
         Object responseContent_ = this.responseContent_;
         if(responseContent_ instanceof String) {
            return (String)responseContent_;
         }
         ByteString string = (ByteString)responseContent_;
         String s = string.toStringUtf8();
         if(string.isValidUtf8()) {
            this.responseContent_ = s;
         }
         return s;
      }

      public ByteString getResponseContentBytes() {
         Object responseContent_ = this.responseContent_;
         if(responseContent_ instanceof String) {
            ByteString string = ByteString.copyFromUtf8((String)responseContent_);
            this.responseContent_ = string;
            return string;
         }
         return (ByteString)responseContent_;
      }

      @Override
      public int getSerializedSize() {
         int memoizedSize = this.memoizedSize;
         if(memoizedSize != -1) {
            return memoizedSize;
         }
         int size = 0;
         if((bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeInt32Size(1, cmdType_);
         }
         int fieldsSize = (bitField0_ & 2) == 2 ? size + GeneratedMessageV3.computeStringSize(2, responseContent_) : size;
         return this.memoizedSize = unknownFields.getSerializedSize() + fieldsSize;
      }

      @Override
      public final UnknownFieldSet getUnknownFields() {
         return unknownFields;
      }

      public boolean hasCmdType() {
         return (bitField0_ & 1) == 1;
      }

      public boolean hasResponseContent() {
         return (bitField0_ & 2) == 2;
      }

      @Override
      public int hashCode() {
         int memoizedHashCode = this.memoizedHashCode;
         if(memoizedHashCode != 0) {
            return memoizedHashCode;
         }
         int hash = getDescriptor().hashCode() + 779;
         if(hasCmdType()) {
            hash = HashUtil.mixField(hash, 37, 1, 53) + getCmdType();
         }
         int scaledHash = (hasResponseContent() ? HashUtil.mixField(hash, 37, 2, 53) + getResponseContent().hashCode() : hash) * 29;
         return this.memoizedHashCode = unknownFields.hashCode() + scaledHash;
      }

      @Override
      public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return ProtoDataProArt.responseFieldAccessorTable.ensureFieldAccessorsInitialized(PRCommandDataResponse.class, (Class) PRCommandDataResponseBuilder.class);
      }

      @Override
      public final boolean isInitialized() {
         byte memoizedIsInitialized = this.memoizedIsInitialized;
         if(memoizedIsInitialized == 1) {
            return true;
         }
         if(memoizedIsInitialized == 0) {
            return false;
         }
         if(!hasCmdType()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         if(!hasResponseContent()) {
            this.memoizedIsInitialized = 0;
            return false;
         }
         this.memoizedIsInitialized = 1;
         return true;
      }

      @Override
      public void writeTo(CodedOutputStream stream) throws IOException {
         if((bitField0_ & 1) == 1) {
            stream.writeInt32(1, cmdType_);
         }
         if((bitField0_ & 2) == 2) {
            GeneratedMessageV3.writeString(stream, 2, responseContent_);
         }
         unknownFields.writeTo(stream);
      }

      public static PRCommandDataResponseBuilder newBuilder(PRCommandDataResponse response) {
         PRCommandDataResponseBuilder builder = DEFAULT_INSTANCE.toBuilder();
         builder.mergeResponse(response);
         return builder;
      }

      public static PRCommandDataResponse parseFrom(ByteBuffer buffer, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(buffer, lite);
      }

      public PRCommandDataResponse() {
         cmdType_ = 0;
         responseContent_ = "";
      }

      public static PRCommandDataResponse parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, stream, lite);
      }

      public static PRCommandDataResponse parseFrom(ByteString string) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(string);
      }

      @Override
      public PRCommandDataResponse getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      @Override
      public PRCommandDataResponseBuilder toBuilder() {
         PRCommandDataResponseBuilder builder;
         if(this == DEFAULT_INSTANCE) {
            builder = new PRCommandDataResponseBuilder();
         } else {
            builder = new PRCommandDataResponseBuilder();
            builder.mergeResponse(this);
         }
         return builder;
      }

      public static PRCommandDataResponse parseFrom(ByteString string, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(string, lite);
      }

      @Override
      public PRCommandDataResponseBuilder newBuilderForType() {
         return newBuilder();
      }

      public static PRCommandDataResponse parseFrom(byte[] bs) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(bs);
      }

      @Override
      public PRCommandDataResponseBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new PRCommandDataResponseBuilder(parent);
      }

      public static PRCommandDataResponse parseFrom(byte[] bs, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(bs, lite);
      }

      public PRCommandDataResponse(CodedInputStream stream, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
         int done = 0;
         cmdType_ = 0;
         responseContent_ = "";
         Objects.requireNonNull(lite);
         UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
         while(done == 0) {
            try {
               try {
                  int readTag = stream.readTag();
                  if(readTag != 0) {
                     if(readTag == 8) {
                        bitField0_ |= 1;
                        cmdType_ = stream.readInt32();
                        continue;
                     }
                     if(readTag == 18) {
                        ByteString string = stream.readBytes();
                        bitField0_ |= 2;
                        responseContent_ = string;
                        continue;
                     }
                     if(parseUnknownField(stream, builder, lite, readTag)) {
                        continue;
                     }
                  }
                  done = 1;
               } catch (InvalidProtocolBufferException e) {
                  throw e.setUnfinishedMessage(this);
               } catch (IOException e) {
                  throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
               }
            } catch (Throwable e) {
               unknownFields = builder.build();
               makeExtensionsImmutable();
               throw e;
            }
         }
         unknownFields = builder.build();
         makeExtensionsImmutable();
      }

      public static PRCommandDataResponse parseFrom(InputStream stream) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, stream);
      }

      public static PRCommandDataResponse parseFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, stream, lite);
      }

      public static PRCommandDataResponse parseFrom(CodedInputStream stream) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, stream);
      }

      public static PRCommandDataResponse parseFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, stream, lite);
      }

      public static final class PRCommandDataResponseBuilder extends GeneratedMessageV3.Builder implements PRCommandDataResponseOrBuilder {
         public int bitField0_;
         public int cmdType_;
         public Object responseContent_ = "";

         public PRCommandDataResponseBuilder() {
            maybeForceBuilderInitialization();
         }

         // Reads the library's field-builder flag; this message has no nested field builders.
         private void maybeForceBuilderInitialization() {
            if(GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
         }

         @Override
         public PRCommandDataResponse buildPartial() {
            PRCommandDataResponse response = new PRCommandDataResponse(this);
            int builderBits = bitField0_;
            int messageBits = 1;
            if((builderBits & 1) != 1) {
               messageBits = 0;
            }
            response.cmdType_ = cmdType_;
            int finalBits = (builderBits & 2) == 2 ? messageBits | 2 : messageBits;
            response.responseContent_ = responseContent_;
            response.bitField0_ = finalBits;
            onBuilt();
            return response;
         }

         @Override
         public GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor descriptor, Object o) {
            return (PRCommandDataResponseBuilder)super.addRepeatedField(descriptor, o);
         }

         public PRCommandDataResponseBuilder resetFields() {
            super.clear();
            cmdType_ = 0;
            int afterCmdType = bitField0_ &= ~1;
            responseContent_ = "";
            bitField0_ = afterCmdType & ~2;
            return this;
         }

         @Override
         public Message build() {
            PRCommandDataResponse response = buildPartial();
            if(!response.isInitialized()) {
               throw AbstractMessage.Builder.newUninitializedMessageException(response);
            }
            return response;
         }

         @Override
         public PRCommandDataResponseBuilder clone() {
            return (PRCommandDataResponseBuilder)super.clone();
         }

         @Override
         public GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor descriptor) {
            return (PRCommandDataResponseBuilder)super.clearField(descriptor);
         }

         public PRCommandDataResponseBuilder mergeResponse(PRCommandDataResponse response) {
            if(response == PRCommandDataResponse.getDefaultInstance()) {
               return this;
            }
            if(response.hasCmdType()) {
               int cmdType = response.getCmdType();
               bitField0_ |= 1;
               cmdType_ = cmdType;
               onChanged();
            }
            if(response.hasResponseContent()) {
               bitField0_ |= 2;
               responseContent_ = response.responseContent_;
               onChanged();
            }
            mergeUnknownFieldSet(response.unknownFields);
            onChanged();
            return this;
         }

         public PRCommandDataResponseBuilder mergeFromStream(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
            PRCommandDataResponse unfinished = null;
            PRCommandDataResponse parsed;
            try {
               try {
                  parsed = PRCommandDataResponse.PARSER.parsePartialFrom(stream, lite);
               } catch (InvalidProtocolBufferException e) {
                  unfinished = (PRCommandDataResponse)e.getUnfinishedMessage();
                  throw e.unwrapIOException();
               }
            } catch (Throwable e) {
               if(unfinished != null) {
                  mergeResponse(unfinished);
               }
               throw e;
            }
            if(parsed != null) {
               mergeResponse(parsed);
            }
            return this;
         }

         @Override
         public Message getDefaultInstanceForType() {
            return PRCommandDataResponse.getDefaultInstance();
         }

         @Override
         public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDataProArt.responseDescriptor;
         }

         public final PRCommandDataResponseBuilder mergeUnknownFieldSet(UnknownFieldSet set) {
            return (PRCommandDataResponseBuilder)super.mergeUnknownFields(set);
         }

         @Override
         public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDataProArt.responseFieldAccessorTable.ensureFieldAccessorsInitialized(PRCommandDataResponse.class, (Class) PRCommandDataResponseBuilder.class);
         }

         @Override
         public final boolean isInitialized() {
            int bits = bitField0_;
            if(((bits & 1) == 1 ? 1 : 0) == 0) {
               return false;
            }
            return ((bits & 2) == 2 ? 1 : 0) != 0;
         }

         @Override
         public AbstractMessage.Builder mergeFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
            mergeFromStream(stream, lite);
            return this;
         }

         @Override
         public GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor descriptor, Object o) {
            return (PRCommandDataResponseBuilder)super.setField(descriptor, o);
         }

         @Override
         public GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor descriptor, int index, Object o) {
            return (PRCommandDataResponseBuilder)super.setRepeatedField(descriptor, index, o);
         }

         @Override
         public GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet set) {
            return (PRCommandDataResponseBuilder)super.setUnknownFields(set);
         }

         @Override
         public GeneratedMessageV3.Builder clear() {
            resetFields();
            return this;
         }

         @Override
         public GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor descriptor) {
            return (PRCommandDataResponseBuilder)super.clearOneof(descriptor);
         }

         @Override
         public GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet set) {
            return (PRCommandDataResponseBuilder)super.mergeUnknownFields(set);
         }

         @Override
         public AbstractMessage.Builder mergeFrom(Message message) {
            if(message instanceof PRCommandDataResponse) {
               mergeResponse((PRCommandDataResponse)message);
            } else {
               super.mergeFrom(message);
            }
            return this;
         }

         public PRCommandDataResponseBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
         }
      }
   }
}
