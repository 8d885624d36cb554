package com.teltario.linktomyasus;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import unnamed.HashCodes;

public final class ProtoDataBI {
    public static Descriptors.FileDescriptor fileDescriptor;
    public static final Descriptors.Descriptor eventDataSetDescriptor;
    public static final GeneratedMessageV3.FieldAccessorTable eventDataSetFieldAccessors;
    public static final Descriptors.Descriptor configSetDescriptor;
    public static final GeneratedMessageV3.FieldAccessorTable configSetFieldAccessors;
    public static final Descriptors.Descriptor reportDataDescriptor;
    public static final GeneratedMessageV3.FieldAccessorTable reportDataFieldAccessors;
    public static final Descriptors.Descriptor encryptedDataDescriptor;
    public static final GeneratedMessageV3.FieldAccessorTable encryptedDataFieldAccessors;

    static {
        fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[] { "\n\u0011ProtoDataBI.proto\u0012\u0015com.asus.linktomyasus\u001a\u0015ProtoDataDefine.proto\"\u00be\u0001\n\u0016BITrackingEventDataSet\u0012\u0014\n\fEventSubject\u0018\u0001 \u0001(\u0005\u0012\u0015\n\rEventCategory\u0018\u0002 \u0001(\t\u0012\u0012\n\nEventAppID\u0018\u0003 \u0001(\u0005\u0012\u0013\n\u000bEventAction\u0018\u0004 \u0001(\u0005\u0012\u0011\n\tEventPage\u0018\u0005 \u0001(\u0005\u0012\u0012\n\nEventCount\u0018\u0006 \u0001(\u0005\u0012\u0012\n\nEventLabel\u0018\u0007 \u0001(\t\u0012\u0013\n\u000bmyFormatVer\u0018\b \u0001(\u0005\"\u00d1\u0001\n\u0018BITrackingEventConfigSet\u0012\u0013\n\u000bUI_Language\u0018\u0001 \u0001(\t\u0012\u0013\n\u000bUAP_Version\u0018\u0002 \u0001(\t\u0012\u0017\n\u000fService_Version\u0018\u0003 \u0001(\t\u0012\u0017\n\u000fCallerOSVersion\u0018\u0004 \u0001(\t\u0012D\n\rClient_Events\u0018\u0005 \u0003(\u000b2-.com.asus.linktomyasus.BITrackingEventDataSet\u0012\u0013\n\u000bmyFormatVer\u0018\u0006 \u0001(\u0005\"\u0083\u0004\n\u001aBITrackingClientReportData\u0012\u0010\n\bTrack_ID\u0018\u0001 \u0001(\t\u0012\u0019\n\u0011Track_ProtocolVer\u0018\u0002 \u0001(\t\u0012\u001a\n\u0012Track_Serial_Count\u0018\u0003 \u0001(\u0003\u0012;\n\u0012Client_utcDateTime\u0018\u0004 \u0001(\u000b2\u001f.com.asus.linktomyasus.DateTime\u0012\u0014\n\fSerialNumber\u0018\u0005 \u0001(\t\u0012\u0019\n\u0011Client_RandomUUID\u0018\u0006 \u0001(\t\u0012\u001a\n\u0012Client_DeviceModel\u0018\u0007 \u0001(\t\u0012 \n\u0018Client_DeviceProductType\u0018\b \u0001(\u0005\u0012\u001c\n\u0014Client_CallerAppName\u0018\t \u0001(\t\u0012A\n\u0018Client_ManufacturingDate\u0018\n \u0001(\u000b2\u001f.com.asus.linktomyasus.DateTime\u0012N\n\u0015BITrackingEventGroups\u0018\u000b \u0003(\u000b2/.com.asus.linktomyasus.BITrackingEventConfigSet\u0012\u0013\n\u000bmyFormatVer\u0018\f \u0001(\u0005\u0012\f\n\u0004Code\u0018\r \u0001(\f\u0012\r\n\u0005Code2\u0018\u000e \u0001(\t\u0012\r\n\u0005Code3\u0018\u000f \u0001(\t\"\u0080\u0001\n\u001dBITrackingClientEncryptedData\u0012\u0010\n\bTrack_ID\u0018\u0001 \u0001(\t\u0012\u0019\n\u0011Track_ProtocolVer\u0018\u0002 \u0001(\t\u0012\f\n\u0004Code\u0018\u0003 \u0001(\t\u0012\u000f\n\u0007Package\u0018\u0004 \u0001(\t\u0012\u0013\n\u000bmyFormatVer\u0018\u0005 \u0001(\u0005" },
                new Descriptors.FileDescriptor[] { ProtoDataDefine.getDescriptor() });
        eventDataSetDescriptor = ProtoDataBI.fileDescriptor.getMessageTypes().get(0);
        eventDataSetFieldAccessors = new GeneratedMessageV3.FieldAccessorTable(
                ProtoDataBI.eventDataSetDescriptor,
                new String[] { "EventSubject", "EventCategory", "EventAppID", "EventAction", "EventPage", "EventCount", "EventLabel", "MyFormatVer" });
        configSetDescriptor = ProtoDataBI.fileDescriptor.getMessageTypes().get(1);
        configSetFieldAccessors = new GeneratedMessageV3.FieldAccessorTable(
                ProtoDataBI.configSetDescriptor,
                new String[] { "UILanguage", "UAPVersion", "ServiceVersion", "CallerOSVersion", "ClientEvents", "MyFormatVer" });
        reportDataDescriptor = ProtoDataBI.fileDescriptor.getMessageTypes().get(2);
        reportDataFieldAccessors = new GeneratedMessageV3.FieldAccessorTable(
                ProtoDataBI.reportDataDescriptor,
                new String[] { "TrackID", "TrackProtocolVer", "TrackSerialCount", "ClientUtcDateTime", "SerialNumber", "ClientRandomUUID", "ClientDeviceModel", "ClientDeviceProductType", "ClientCallerAppName", "ClientManufacturingDate", "BITrackingEventGroups", "MyFormatVer", "Code", "Code2", "Code3" });
        encryptedDataDescriptor = ProtoDataBI.fileDescriptor.getMessageTypes().get(3);
        encryptedDataFieldAccessors = new GeneratedMessageV3.FieldAccessorTable(
                ProtoDataBI.encryptedDataDescriptor,
                new String[] { "TrackID", "TrackProtocolVer", "Code", "Package", "MyFormatVer" });
        // Touching the dependency's descriptor makes sure ProtoDataDefine is initialized.
        Descriptors.Descriptor defineDescriptor = ProtoDataDefine.getDescriptor().getMessageTypes().get(0);
    }


    public interface BITrackingClientEncryptedDataOrBuilder extends MessageOrBuilder {

    }

    public static final class BITrackingClientEncryptedData extends GeneratedMessageV3 implements BITrackingClientEncryptedDataOrBuilder {
        private int bitField0_;
        public static final int TRACK_ID_FIELD_NUMBER = 1;
        private volatile Object trackID_;
        public static final int TRACK_PROTOCOLVER_FIELD_NUMBER = 2;
        private volatile Object trackProtocolVer_;
        public static final int CODE_FIELD_NUMBER = 3;
        private volatile Object code_;
        public static final int PACKAGE_FIELD_NUMBER = 4;
        private volatile Object packageName_;
        public static final int MYFORMATVER_FIELD_NUMBER = 5;
        private int myFormatVer_;
        private byte memoizedIsInitialized;
        private static final long serialVersionUID = 0L;
        public static final BITrackingClientEncryptedData defaultInstance;
        @Deprecated
        public static final Parser<BITrackingClientEncryptedData> PARSER;

        public BITrackingClientEncryptedData(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private BITrackingClientEncryptedData() {
            this.memoizedIsInitialized = -1;
            this.trackID_ = "";
            this.trackProtocolVer_ = "";
            this.code_ = "";
            this.packageName_ = "";
        }

        @Override
        public Object newInstance(final GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new BITrackingClientEncryptedData();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoDataBI.encryptedDataDescriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDataBI.encryptedDataFieldAccessors.ensureFieldAccessorsInitialized(BITrackingClientEncryptedData.class, EncryptedDataBuilder.class);
        }

        @Override
        public Parser<BITrackingClientEncryptedData> getParserForType() {
            return BITrackingClientEncryptedData.PARSER;
        }

        public boolean hasTrackID() {
            return (this.bitField0_ & 0x1) != 0x0;
        }

        public String getTrackID() {
            final Object trackID_ = this.trackID_;
            if (trackID_ instanceof String) {
                return (String)trackID_;
            }
            final ByteString byteString = (ByteString)trackID_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.trackID_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getTrackIDBytes() {
            final Object trackID_ = this.trackID_;
            if (trackID_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)trackID_);
                this.trackID_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)trackID_;
        }

        public boolean hasTrackProtocolVer() {
            return (this.bitField0_ & 0x2) != 0x0;
        }

        public String getTrackProtocolVer() {
            final Object trackProtocolVer_ = this.trackProtocolVer_;
            if (trackProtocolVer_ instanceof String) {
                return (String)trackProtocolVer_;
            }
            final ByteString byteString = (ByteString)trackProtocolVer_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.trackProtocolVer_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getTrackProtocolVerBytes() {
            final Object trackProtocolVer_ = this.trackProtocolVer_;
            if (trackProtocolVer_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)trackProtocolVer_);
                this.trackProtocolVer_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)trackProtocolVer_;
        }

        public boolean hasCode() {
            return (this.bitField0_ & 0x4) != 0x0;
        }

        public String getCode() {
            final Object code_ = this.code_;
            if (code_ instanceof String) {
                return (String)code_;
            }
            final ByteString byteString = (ByteString)code_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.code_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getCodeBytes() {
            final Object code_ = this.code_;
            if (code_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)code_);
                this.code_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)code_;
        }

        public boolean hasPackage() {
            return (this.bitField0_ & 0x8) != 0x0;
        }

        public String getPackage() {
            final Object packageName_ = this.packageName_;
            if (packageName_ instanceof String) {
                return (String)packageName_;
            }
            final ByteString byteString = (ByteString)packageName_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.packageName_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getPackageBytes() {
            final Object packageName_ = this.packageName_;
            if (packageName_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)packageName_);
                this.packageName_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)packageName_;
        }

        public boolean hasMyFormatVer() {
            return (this.bitField0_ & 0x10) != 0x0;
        }

        public int getMyFormatVer() {
            return this.myFormatVer_;
        }

        @Override
        public final boolean isInitialized() {
            final byte memoizedIsInitialized = this.memoizedIsInitialized;
            if (memoizedIsInitialized == 1) {
                return true;
            }
            if (memoizedIsInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 0x1) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 1, this.trackID_);
            }
            if ((this.bitField0_ & 0x2) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 2, this.trackProtocolVer_);
            }
            if ((this.bitField0_ & 0x4) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 3, this.code_);
            }
            if ((this.bitField0_ & 0x8) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 4, this.packageName_);
            }
            if ((this.bitField0_ & 0x10) != 0x0) {
                codedOutputStream.writeInt32(5, this.myFormatVer_);
            }
            this.getUnknownFields().writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            memoizedSize = 0;
            if ((this.bitField0_ & 0x1) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(1, this.trackID_);
            }
            if ((this.bitField0_ & 0x2) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(2, this.trackProtocolVer_);
            }
            if ((this.bitField0_ & 0x4) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(3, this.code_);
            }
            if ((this.bitField0_ & 0x8) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(4, this.packageName_);
            }
            if ((this.bitField0_ & 0x10) != 0x0) {
                memoizedSize += CodedOutputStream.computeInt32Size(5, this.myFormatVer_);
            }
            return this.memoizedSize = memoizedSize + this.getUnknownFields().getSerializedSize();
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof BITrackingClientEncryptedData)) {
                return super.equals(o);
            }
            final BITrackingClientEncryptedData bitTrackingClientEncryptedData = (BITrackingClientEncryptedData)o;
            if (this.hasTrackID() != bitTrackingClientEncryptedData.hasTrackID()) {
                return false;
            }
            if (this.hasTrackID() && !this.getTrackID().equals(bitTrackingClientEncryptedData.getTrackID())) {
                return false;
            }
            if (this.hasTrackProtocolVer() != bitTrackingClientEncryptedData.hasTrackProtocolVer()) {
                return false;
            }
            if (this.hasTrackProtocolVer() && !this.getTrackProtocolVer().equals(bitTrackingClientEncryptedData.getTrackProtocolVer())) {
                return false;
            }
            if (this.hasCode() != bitTrackingClientEncryptedData.hasCode()) {
                return false;
            }
            if (this.hasCode() && !this.getCode().equals(bitTrackingClientEncryptedData.getCode())) {
                return false;
            }
            if (this.hasPackage() != bitTrackingClientEncryptedData.hasPackage()) {
                return false;
            }
            if (this.hasPackage() && !this.getPackage().equals(bitTrackingClientEncryptedData.getPackage())) {
                return false;
            }
            if (this.hasMyFormatVer() != bitTrackingClientEncryptedData.hasMyFormatVer()) {
                return false;
            }
            if (this.hasMyFormatVer() && this.getMyFormatVer() != bitTrackingClientEncryptedData.getMyFormatVer()) {
                return false;
            }
            return this.getUnknownFields().equals(bitTrackingClientEncryptedData.getUnknownFields());
        }

        @Override
        public int hashCode() {
            final int memoizedHashCode = this.memoizedHashCode;
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int n = 779 + getDescriptor().hashCode();
            if (this.hasTrackID()) {
                n = HashCodes.mixField(n, 37, 1, 53) + this.getTrackID().hashCode();
            }
            if (this.hasTrackProtocolVer()) {
                n = HashCodes.mixField(n, 37, 2, 53) + this.getTrackProtocolVer().hashCode();
            }
            if (this.hasCode()) {
                n = HashCodes.mixField(n, 37, 3, 53) + this.getCode().hashCode();
            }
            if (this.hasPackage()) {
                n = HashCodes.mixField(n, 37, 4, 53) + this.getPackage().hashCode();
            }
            if (this.hasMyFormatVer()) {
                n = HashCodes.mixField(n, 37, 5, 53) + this.getMyFormatVer();
            }
            return this.memoizedHashCode = 29 * n + this.getUnknownFields().hashCode();
        }

        public static BITrackingClientEncryptedData parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return BITrackingClientEncryptedData.PARSER.parseFrom(byteBuffer);
        }

        public static BITrackingClientEncryptedData parseFrom(final ByteBuffer byteBuffer, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingClientEncryptedData.PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static BITrackingClientEncryptedData parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
            return BITrackingClientEncryptedData.PARSER.parseFrom(byteString);
        }

        public static BITrackingClientEncryptedData parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingClientEncryptedData.PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static BITrackingClientEncryptedData parseFrom(final byte[] array) throws InvalidProtocolBufferException {
            return BITrackingClientEncryptedData.PARSER.parseFrom(array);
        }

        public static BITrackingClientEncryptedData parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingClientEncryptedData.PARSER.parseFrom(array, extensionRegistryLite);
        }

        public static BITrackingClientEncryptedData parseFrom(final InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingClientEncryptedData.PARSER, inputStream);
        }

        public static BITrackingClientEncryptedData parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingClientEncryptedData.PARSER, inputStream, extensionRegistryLite);
        }

        public static BITrackingClientEncryptedData parseDelimitedFrom(final InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(BITrackingClientEncryptedData.PARSER, inputStream);
        }

        public static BITrackingClientEncryptedData parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(BITrackingClientEncryptedData.PARSER, inputStream, extensionRegistryLite);
        }

        public static BITrackingClientEncryptedData parseFrom(final CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingClientEncryptedData.PARSER, codedInputStream);
        }

        public static BITrackingClientEncryptedData parseFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingClientEncryptedData.PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public EncryptedDataBuilder newBuilderForType() {
            return newBuilder();
        }

        public static EncryptedDataBuilder newBuilder() {
            return BITrackingClientEncryptedData.defaultInstance.toBuilder();
        }

        public static EncryptedDataBuilder newBuilder(final BITrackingClientEncryptedData bitTrackingClientEncryptedData) {
            return BITrackingClientEncryptedData.defaultInstance.toBuilder().mergeFromData(bitTrackingClientEncryptedData);
        }

        @Override
        public EncryptedDataBuilder toBuilder() {
            return (this == BITrackingClientEncryptedData.defaultInstance) ? new EncryptedDataBuilder() : new EncryptedDataBuilder().mergeFromData(this);
        }

        @Override
        public EncryptedDataBuilder newBuilderForType(final GeneratedMessageV3.BuilderParent builderParent) {
            return new EncryptedDataBuilder(builderParent);
        }

        public static BITrackingClientEncryptedData getDefaultInstance() {
            return BITrackingClientEncryptedData.defaultInstance;
        }

        public static Parser<BITrackingClientEncryptedData> parser() {
            return BITrackingClientEncryptedData.PARSER;
        }

        @Override
        public BITrackingClientEncryptedData getDefaultInstanceForType() {
            return BITrackingClientEncryptedData.defaultInstance;
        }

        static {
            defaultInstance = new BITrackingClientEncryptedData();
            PARSER = new AbstractParser<BITrackingClientEncryptedData>() {
                @Override
                public BITrackingClientEncryptedData parsePartialFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    final EncryptedDataBuilder builder = BITrackingClientEncryptedData.newBuilder();
                    try {
                        builder.mergeFromStream(codedInputStream, extensionRegistryLite);
                    }
                    catch (InvalidProtocolBufferException ex) {
                        throw ex.setUnfinishedMessage(builder.buildPartial());
                    }
                    catch (UninitializedMessageException ex2) {
                        throw ex2.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                    }
                    catch (IOException ex3) {
                        throw new InvalidProtocolBufferException(ex3).setUnfinishedMessage(builder.buildPartial());
                    }
                    return builder.buildPartial();
                }
            };
        }

        public static final class EncryptedDataBuilder extends GeneratedMessageV3.Builder<EncryptedDataBuilder> implements BITrackingClientEncryptedDataOrBuilder {
            public int bitField0;
            public int myFormatVer;
            public Object trackID = "";
            public Object trackProtocolVer = "";
            public Object code = "";
            public Object packageName = "";

            public final EncryptedDataBuilder setTrackID(String value) {
                this.bitField0 |= 1;
                this.trackID = value;
                onChanged();
                return this;
            }

            public final EncryptedDataBuilder setTrackProtocolVer(String value) {
                this.bitField0 |= 2;
                this.trackProtocolVer = value;
                onChanged();
                return this;
            }

            public final EncryptedDataBuilder setCode(String value) {
                this.bitField0 |= 4;
                this.code = value;
                onChanged();
                return this;
            }

            public final EncryptedDataBuilder setPackage(String value) {
                this.bitField0 |= 8;
                this.packageName = value;
                onChanged();
                return this;
            }

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoDataBI.encryptedDataFieldAccessors.ensureFieldAccessorsInitialized(BITrackingClientEncryptedData.class, EncryptedDataBuilder.class);
            }

            public EncryptedDataBuilder() {
            }

            public EncryptedDataBuilder(final GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
            }

            public final EncryptedDataBuilder clearFields() {
                super.clear();
                this.trackID = "";
                this.bitField0 &= 0xFFFFFFFE;
                this.trackProtocolVer = "";
                this.code = "";
                this.packageName = "";
                this.myFormatVer = 0;
                this.bitField0 &= 0xFFFFFFFD;
                this.bitField0 &= 0xFFFFFFFB;
                this.bitField0 &= 0xFFFFFFF7;
                this.bitField0 &= 0xFFFFFFEF;
                return this;
            }

            @Override
            public final EncryptedDataBuilder clear() {
                this.clearFields();
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return ProtoDataBI.encryptedDataDescriptor;
            }

            @Override
            public final BITrackingClientEncryptedData getDefaultInstanceForType() {
                return BITrackingClientEncryptedData.getDefaultInstance();
            }

            @Override
            public final BITrackingClientEncryptedData build() {
                final BITrackingClientEncryptedData partial = this.buildPartial();
                if (!partial.isInitialized()) {
                    throw EncryptedDataBuilder.newUninitializedMessageException(partial);
                }
                return partial;
            }

            @Override
            public final BITrackingClientEncryptedData buildPartial() {
                final BITrackingClientEncryptedData bitTrackingClientEncryptedData = new BITrackingClientEncryptedData(this);
                int bitField0 = this.bitField0;
                int bitField2 = 0;
                if((bitField0 & 0x1) != 0x0) {
                    bitField2 |= 0x1;
                }
                bitTrackingClientEncryptedData.trackID_ = this.trackID;
                if((bitField0 & 0x2) != 0x0) {
                    bitField2 |= 0x2;
                }
                bitTrackingClientEncryptedData.trackProtocolVer_ = this.trackProtocolVer;
                if((bitField0 & 0x4) != 0x0) {
                    bitField2 |= 0x4;
                }
                bitTrackingClientEncryptedData.code_ = this.code;
                if((bitField0 & 0x8) != 0x0) {
                    bitField2 |= 0x8;
                }
                bitTrackingClientEncryptedData.packageName_ = this.packageName;
                if((bitField0 & 0x10) != 0x0) {
                    bitTrackingClientEncryptedData.myFormatVer_ = this.myFormatVer;
                    bitField2 |= 0x10;
                }
                bitTrackingClientEncryptedData.bitField0_ = bitField2;
                this.onBuilt();
                return bitTrackingClientEncryptedData;
            }

            @Override
            public final EncryptedDataBuilder clone() {
                return (EncryptedDataBuilder)super.clone();
            }

            @Override
            public final EncryptedDataBuilder setField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                return (EncryptedDataBuilder)super.setField(fieldDescriptor, o);
            }

            @Override
            public final EncryptedDataBuilder clearField(final Descriptors.FieldDescriptor fieldDescriptor) {
                return (EncryptedDataBuilder)super.clearField(fieldDescriptor);
            }

            @Override
            public final EncryptedDataBuilder clearOneof(final Descriptors.OneofDescriptor oneofDescriptor) {
                return (EncryptedDataBuilder)super.clearOneof(oneofDescriptor);
            }

            @Override
            public final EncryptedDataBuilder setRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final int n, final Object o) {
                return (EncryptedDataBuilder)super.setRepeatedField(fieldDescriptor, n, o);
            }

            @Override
            public final EncryptedDataBuilder addRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                return (EncryptedDataBuilder)super.addRepeatedField(fieldDescriptor, o);
            }

            @Override
            public final EncryptedDataBuilder mergeFrom(final Message message) {
                if (message instanceof BITrackingClientEncryptedData) {
                    return this.mergeFromData((BITrackingClientEncryptedData)message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public final EncryptedDataBuilder mergeFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                this.mergeFromStream(codedInputStream, extensionRegistryLite);
                return this;
            }

            public final EncryptedDataBuilder mergeFromData(final BITrackingClientEncryptedData bitTrackingClientEncryptedData) {
                if (bitTrackingClientEncryptedData == BITrackingClientEncryptedData.getDefaultInstance()) {
                    return this;
                }
                if (bitTrackingClientEncryptedData.hasTrackID()) {
                    this.bitField0 |= 0x1;
                    this.trackID = bitTrackingClientEncryptedData.trackID_;
                    this.onChanged();
                }
                if (bitTrackingClientEncryptedData.hasTrackProtocolVer()) {
                    this.bitField0 |= 0x2;
                    this.trackProtocolVer = bitTrackingClientEncryptedData.trackProtocolVer_;
                    this.onChanged();
                }
                if (bitTrackingClientEncryptedData.hasCode()) {
                    this.bitField0 |= 0x4;
                    this.code = bitTrackingClientEncryptedData.code_;
                    this.onChanged();
                }
                if (bitTrackingClientEncryptedData.hasPackage()) {
                    this.bitField0 |= 0x8;
                    this.packageName = bitTrackingClientEncryptedData.packageName_;
                    this.onChanged();
                }
                if (bitTrackingClientEncryptedData.hasMyFormatVer()) {
                    final int myFormatVer = bitTrackingClientEncryptedData.getMyFormatVer();
                    this.bitField0 |= 0x10;
                    this.myFormatVer = myFormatVer;
                    this.onChanged();
                }
                this.mergeUnknownFields(bitTrackingClientEncryptedData.getUnknownFields());
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public final EncryptedDataBuilder mergeFromStream(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                Objects.requireNonNull(extensionRegistryLite);
                boolean unknownField = false;
                while (!unknownField) {
                    try {
                        try {
                            final int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0: {
                                    unknownField = true;
                                    continue;
                                }
                                case 10: {
                                    this.trackID = codedInputStream.readBytes();
                                    this.bitField0 |= 0x1;
                                    continue;
                                }
                                case 18: {
                                    this.trackProtocolVer = codedInputStream.readBytes();
                                    this.bitField0 |= 0x2;
                                    continue;
                                }
                                case 26: {
                                    this.code = codedInputStream.readBytes();
                                    this.bitField0 |= 0x4;
                                    continue;
                                }
                                case 34: {
                                    this.packageName = codedInputStream.readBytes();
                                    this.bitField0 |= 0x8;
                                    continue;
                                }
                                case 40: {
                                    this.myFormatVer = codedInputStream.readInt32();
                                    this.bitField0 |= 0x10;
                                    continue;
                                }
                                default: {
                                    if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                        unknownField = true;
                                        continue;
                                    }
                                    continue;
                                }
                            }
                        }
                        catch (InvalidProtocolBufferException ex) {
                            throw ex.unwrapIOException();
                        }
                    }
                    catch (Throwable ex) {
                        this.onChanged();
                        throw ex;
                    }
                }
                this.onChanged();
                return this;
            }

            @Override
            public final EncryptedDataBuilder setUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (EncryptedDataBuilder)super.setUnknownFields(unknownFieldSet);
            }

            @Override
            public final EncryptedDataBuilder mergeUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (EncryptedDataBuilder)super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }

    public interface BITrackingClientReportDataOrBuilder extends MessageOrBuilder {

    }

    public static final class BITrackingClientReportData extends GeneratedMessageV3 implements BITrackingClientReportDataOrBuilder {
        private int bitField0_;
        public static final int TRACK_ID_FIELD_NUMBER = 1;
        private volatile Object trackID_;
        public static final int TRACK_PROTOCOLVER_FIELD_NUMBER = 2;
        private volatile Object trackProtocolVer_;
        public static final int TRACK_SERIAL_COUNT_FIELD_NUMBER = 3;
        private long trackSerialCount_;
        public static final int CLIENT_UTCDATETIME_FIELD_NUMBER = 4;
        private ProtoDataDefine.DateTime clientUtcDateTime_;
        public static final int SERIALNUMBER_FIELD_NUMBER = 5;
        private volatile Object serialNumber_;
        public static final int CLIENT_RANDOMUUID_FIELD_NUMBER = 6;
        private volatile Object clientRandomUUID_;
        public static final int CLIENT_DEVICEMODEL_FIELD_NUMBER = 7;
        private volatile Object clientDeviceModel_;
        public static final int CLIENT_DEVICEPRODUCTTYPE_FIELD_NUMBER = 8;
        private int clientDeviceProductType_;
        public static final int CLIENT_CALLERAPPNAME_FIELD_NUMBER = 9;
        private volatile Object clientCallerAppName_;
        public static final int CLIENT_MANUFACTURINGDATE_FIELD_NUMBER = 10;
        private ProtoDataDefine.DateTime clientManufacturingDate_;
        public static final int BITRACKINGEVENTGROUPS_FIELD_NUMBER = 11;
        private List<BITrackingEventConfigSet> bITrackingEventGroups_;
        public static final int MYFORMATVER_FIELD_NUMBER = 12;
        private int myFormatVer_;
        public static final int CODE_FIELD_NUMBER = 13;
        private ByteString code_;
        public static final int CODE2_FIELD_NUMBER = 14;
        private volatile Object code2_;
        public static final int CODE3_FIELD_NUMBER = 15;
        private volatile Object code3_;
        private byte memoizedIsInitialized;
        private static final long serialVersionUID = 0L;
        public static final BITrackingClientReportData defaultInstance;
        @Deprecated
        public static final Parser<BITrackingClientReportData> PARSER;

        public BITrackingClientReportData(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private BITrackingClientReportData() {
            this.memoizedIsInitialized = -1;
            this.trackID_ = "";
            this.trackProtocolVer_ = "";
            this.serialNumber_ = "";
            this.clientRandomUUID_ = "";
            this.clientDeviceModel_ = "";
            this.clientCallerAppName_ = "";
            this.bITrackingEventGroups_ = Collections.emptyList();
            this.code_ = ByteString.EMPTY;
            this.code2_ = "";
            this.code3_ = "";
        }

        @Override
        public Object newInstance(final GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new BITrackingClientReportData();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoDataBI.reportDataDescriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDataBI.reportDataFieldAccessors.ensureFieldAccessorsInitialized(BITrackingClientReportData.class, ReportDataBuilder.class);
        }

        @Override
        public Parser<BITrackingClientReportData> getParserForType() {
            return BITrackingClientReportData.PARSER;
        }

        public boolean hasTrackID() {
            return (this.bitField0_ & 0x1) != 0x0;
        }

        public String getTrackID() {
            final Object trackID_ = this.trackID_;
            if (trackID_ instanceof String) {
                return (String)trackID_;
            }
            final ByteString byteString = (ByteString)trackID_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.trackID_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getTrackIDBytes() {
            final Object trackID_ = this.trackID_;
            if (trackID_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)trackID_);
                this.trackID_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)trackID_;
        }

        public boolean hasTrackProtocolVer() {
            return (this.bitField0_ & 0x2) != 0x0;
        }

        public String getTrackProtocolVer() {
            final Object trackProtocolVer_ = this.trackProtocolVer_;
            if (trackProtocolVer_ instanceof String) {
                return (String)trackProtocolVer_;
            }
            final ByteString byteString = (ByteString)trackProtocolVer_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.trackProtocolVer_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getTrackProtocolVerBytes() {
            final Object trackProtocolVer_ = this.trackProtocolVer_;
            if (trackProtocolVer_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)trackProtocolVer_);
                this.trackProtocolVer_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)trackProtocolVer_;
        }

        public boolean hasTrackSerialCount() {
            return (this.bitField0_ & 0x4) != 0x0;
        }

        public long getTrackSerialCount() {
            return this.trackSerialCount_;
        }

        public boolean hasClientUtcDateTime() {
            return (this.bitField0_ & 0x8) != 0x0;
        }

        public ProtoDataDefine.DateTime getClientUtcDateTime() {
            return (this.clientUtcDateTime_ == null) ? ProtoDataDefine.DateTime.getDefaultInstance() : this.clientUtcDateTime_;
        }

        public ProtoDataDefine.DateTimeOrBuilder getClientUtcDateTimeOrBuilder() {
            return (this.clientUtcDateTime_ == null) ? ProtoDataDefine.DateTime.getDefaultInstance() : this.clientUtcDateTime_;
        }

        public boolean hasSerialNumber() {
            return (this.bitField0_ & 0x10) != 0x0;
        }

        public String getSerialNumber() {
            final Object serialNumber_ = this.serialNumber_;
            if (serialNumber_ instanceof String) {
                return (String)serialNumber_;
            }
            final ByteString byteString = (ByteString)serialNumber_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.serialNumber_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getSerialNumberBytes() {
            final Object serialNumber_ = this.serialNumber_;
            if (serialNumber_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)serialNumber_);
                this.serialNumber_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)serialNumber_;
        }

        public boolean hasClientRandomUUID() {
            return (this.bitField0_ & 0x20) != 0x0;
        }

        public String getClientRandomUUID() {
            final Object clientRandomUUID_ = this.clientRandomUUID_;
            if (clientRandomUUID_ instanceof String) {
                return (String)clientRandomUUID_;
            }
            final ByteString byteString = (ByteString)clientRandomUUID_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.clientRandomUUID_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getClientRandomUUIDBytes() {
            final Object clientRandomUUID_ = this.clientRandomUUID_;
            if (clientRandomUUID_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)clientRandomUUID_);
                this.clientRandomUUID_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)clientRandomUUID_;
        }

        public boolean hasClientDeviceModel() {
            return (this.bitField0_ & 0x40) != 0x0;
        }

        public String getClientDeviceModel() {
            final Object clientDeviceModel_ = this.clientDeviceModel_;
            if (clientDeviceModel_ instanceof String) {
                return (String)clientDeviceModel_;
            }
            final ByteString byteString = (ByteString)clientDeviceModel_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.clientDeviceModel_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getClientDeviceModelBytes() {
            final Object clientDeviceModel_ = this.clientDeviceModel_;
            if (clientDeviceModel_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)clientDeviceModel_);
                this.clientDeviceModel_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)clientDeviceModel_;
        }

        public boolean hasClientDeviceProductType() {
            return (this.bitField0_ & 0x80) != 0x0;
        }

        public int getClientDeviceProductType() {
            return this.clientDeviceProductType_;
        }

        public boolean hasClientCallerAppName() {
            return (this.bitField0_ & 0x100) != 0x0;
        }

        public String getClientCallerAppName() {
            final Object clientCallerAppName_ = this.clientCallerAppName_;
            if (clientCallerAppName_ instanceof String) {
                return (String)clientCallerAppName_;
            }
            final ByteString byteString = (ByteString)clientCallerAppName_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.clientCallerAppName_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getClientCallerAppNameBytes() {
            final Object clientCallerAppName_ = this.clientCallerAppName_;
            if (clientCallerAppName_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)clientCallerAppName_);
                this.clientCallerAppName_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)clientCallerAppName_;
        }

        public boolean hasClientManufacturingDate() {
            return (this.bitField0_ & 0x200) != 0x0;
        }

        public ProtoDataDefine.DateTime getClientManufacturingDate() {
            return (this.clientManufacturingDate_ == null) ? ProtoDataDefine.DateTime.getDefaultInstance() : this.clientManufacturingDate_;
        }

        public ProtoDataDefine.DateTimeOrBuilder getClientManufacturingDateOrBuilder() {
            return (this.clientManufacturingDate_ == null) ? ProtoDataDefine.DateTime.getDefaultInstance() : this.clientManufacturingDate_;
        }

        public List<BITrackingEventConfigSet> getBITrackingEventGroupsList() {
            return this.bITrackingEventGroups_;
        }

        public List<? extends BITrackingEventConfigSetOrBuilder> getBITrackingEventGroupsOrBuilderList() {
            return this.bITrackingEventGroups_;
        }

        public int getBITrackingEventGroupsCount() {
            return this.bITrackingEventGroups_.size();
        }

        public BITrackingEventConfigSet getBITrackingEventGroups(final int n) {
            return this.bITrackingEventGroups_.get(n);
        }

        public BITrackingEventConfigSetOrBuilder getBITrackingEventGroupsOrBuilder(final int n) {
            return this.bITrackingEventGroups_.get(n);
        }

        public boolean hasMyFormatVer() {
            return (this.bitField0_ & 0x400) != 0x0;
        }

        public int getMyFormatVer() {
            return this.myFormatVer_;
        }

        public boolean hasCode() {
            return (this.bitField0_ & 0x800) != 0x0;
        }

        public ByteString getCode() {
            return this.code_;
        }

        public boolean hasCode2() {
            return (this.bitField0_ & 0x1000) != 0x0;
        }

        public String getCode2() {
            final Object code2_ = this.code2_;
            if (code2_ instanceof String) {
                return (String)code2_;
            }
            final ByteString byteString = (ByteString)code2_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.code2_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getCode2Bytes() {
            final Object code2_ = this.code2_;
            if (code2_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)code2_);
                this.code2_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)code2_;
        }

        public boolean hasCode3() {
            return (this.bitField0_ & 0x2000) != 0x0;
        }

        public String getCode3() {
            final Object code3_ = this.code3_;
            if (code3_ instanceof String) {
                return (String)code3_;
            }
            final ByteString byteString = (ByteString)code3_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.code3_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getCode3Bytes() {
            final Object code3_ = this.code3_;
            if (code3_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)code3_);
                this.code3_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)code3_;
        }

        @Override
        public final boolean isInitialized() {
            final byte memoizedIsInitialized = this.memoizedIsInitialized;
            if (memoizedIsInitialized == 1) {
                return true;
            }
            if (memoizedIsInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 0x1) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 1, this.trackID_);
            }
            if ((this.bitField0_ & 0x2) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 2, this.trackProtocolVer_);
            }
            if ((this.bitField0_ & 0x4) != 0x0) {
                codedOutputStream.writeInt64(3, this.trackSerialCount_);
            }
            if ((this.bitField0_ & 0x8) != 0x0) {
                codedOutputStream.writeMessage(4, this.getClientUtcDateTime());
            }
            if ((this.bitField0_ & 0x10) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 5, this.serialNumber_);
            }
            if ((this.bitField0_ & 0x20) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 6, this.clientRandomUUID_);
            }
            if ((this.bitField0_ & 0x40) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 7, this.clientDeviceModel_);
            }
            if ((this.bitField0_ & 0x80) != 0x0) {
                codedOutputStream.writeInt32(8, this.clientDeviceProductType_);
            }
            if ((this.bitField0_ & 0x100) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 9, this.clientCallerAppName_);
            }
            if ((this.bitField0_ & 0x200) != 0x0) {
                codedOutputStream.writeMessage(10, this.getClientManufacturingDate());
            }
            for (int i = 0; i < this.bITrackingEventGroups_.size(); ++i) {
                codedOutputStream.writeMessage(11, this.bITrackingEventGroups_.get(i));
            }
            if ((this.bitField0_ & 0x400) != 0x0) {
                codedOutputStream.writeInt32(12, this.myFormatVer_);
            }
            if ((this.bitField0_ & 0x800) != 0x0) {
                codedOutputStream.writeBytes(13, this.code_);
            }
            if ((this.bitField0_ & 0x1000) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 14, this.code2_);
            }
            if ((this.bitField0_ & 0x2000) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 15, this.code3_);
            }
            this.getUnknownFields().writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            memoizedSize = 0;
            if ((this.bitField0_ & 0x1) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(1, this.trackID_);
            }
            if ((this.bitField0_ & 0x2) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(2, this.trackProtocolVer_);
            }
            if ((this.bitField0_ & 0x4) != 0x0) {
                memoizedSize += CodedOutputStream.computeInt64Size(3, this.trackSerialCount_);
            }
            if ((this.bitField0_ & 0x8) != 0x0) {
                memoizedSize += CodedOutputStream.computeMessageSize(4, this.getClientUtcDateTime());
            }
            if ((this.bitField0_ & 0x10) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(5, this.serialNumber_);
            }
            if ((this.bitField0_ & 0x20) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(6, this.clientRandomUUID_);
            }
            if ((this.bitField0_ & 0x40) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(7, this.clientDeviceModel_);
            }
            if ((this.bitField0_ & 0x80) != 0x0) {
                memoizedSize += CodedOutputStream.computeInt32Size(8, this.clientDeviceProductType_);
            }
            if ((this.bitField0_ & 0x100) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(9, this.clientCallerAppName_);
            }
            if ((this.bitField0_ & 0x200) != 0x0) {
                memoizedSize += CodedOutputStream.computeMessageSize(10, this.getClientManufacturingDate());
            }
            for (int i = 0; i < this.bITrackingEventGroups_.size(); ++i) {
                memoizedSize += CodedOutputStream.computeMessageSize(11, this.bITrackingEventGroups_.get(i));
            }
            if ((this.bitField0_ & 0x400) != 0x0) {
                memoizedSize += CodedOutputStream.computeInt32Size(12, this.myFormatVer_);
            }
            if ((this.bitField0_ & 0x800) != 0x0) {
                memoizedSize += CodedOutputStream.computeBytesSize(13, this.code_);
            }
            if ((this.bitField0_ & 0x1000) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(14, this.code2_);
            }
            if ((this.bitField0_ & 0x2000) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(15, this.code3_);
            }
            return this.memoizedSize = memoizedSize + this.getUnknownFields().getSerializedSize();
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof BITrackingClientReportData)) {
                return super.equals(o);
            }
            final BITrackingClientReportData bitTrackingClientReportData = (BITrackingClientReportData)o;
            if (this.hasTrackID() != bitTrackingClientReportData.hasTrackID()) {
                return false;
            }
            if (this.hasTrackID() && !this.getTrackID().equals(bitTrackingClientReportData.getTrackID())) {
                return false;
            }
            if (this.hasTrackProtocolVer() != bitTrackingClientReportData.hasTrackProtocolVer()) {
                return false;
            }
            if (this.hasTrackProtocolVer() && !this.getTrackProtocolVer().equals(bitTrackingClientReportData.getTrackProtocolVer())) {
                return false;
            }
            if (this.hasTrackSerialCount() != bitTrackingClientReportData.hasTrackSerialCount()) {
                return false;
            }
            if (this.hasTrackSerialCount() && this.getTrackSerialCount() != bitTrackingClientReportData.getTrackSerialCount()) {
                return false;
            }
            if (this.hasClientUtcDateTime() != bitTrackingClientReportData.hasClientUtcDateTime()) {
                return false;
            }
            if (this.hasClientUtcDateTime() && !this.getClientUtcDateTime().equals(bitTrackingClientReportData.getClientUtcDateTime())) {
                return false;
            }
            if (this.hasSerialNumber() != bitTrackingClientReportData.hasSerialNumber()) {
                return false;
            }
            if (this.hasSerialNumber() && !this.getSerialNumber().equals(bitTrackingClientReportData.getSerialNumber())) {
                return false;
            }
            if (this.hasClientRandomUUID() != bitTrackingClientReportData.hasClientRandomUUID()) {
                return false;
            }
            if (this.hasClientRandomUUID() && !this.getClientRandomUUID().equals(bitTrackingClientReportData.getClientRandomUUID())) {
                return false;
            }
            if (this.hasClientDeviceModel() != bitTrackingClientReportData.hasClientDeviceModel()) {
                return false;
            }
            if (this.hasClientDeviceModel() && !this.getClientDeviceModel().equals(bitTrackingClientReportData.getClientDeviceModel())) {
                return false;
            }
            if (this.hasClientDeviceProductType() != bitTrackingClientReportData.hasClientDeviceProductType()) {
                return false;
            }
            if (this.hasClientDeviceProductType() && this.getClientDeviceProductType() != bitTrackingClientReportData.getClientDeviceProductType()) {
                return false;
            }
            if (this.hasClientCallerAppName() != bitTrackingClientReportData.hasClientCallerAppName()) {
                return false;
            }
            if (this.hasClientCallerAppName() && !this.getClientCallerAppName().equals(bitTrackingClientReportData.getClientCallerAppName())) {
                return false;
            }
            if (this.hasClientManufacturingDate() != bitTrackingClientReportData.hasClientManufacturingDate()) {
                return false;
            }
            if (this.hasClientManufacturingDate() && !this.getClientManufacturingDate().equals(bitTrackingClientReportData.getClientManufacturingDate())) {
                return false;
            }
            if (!this.getBITrackingEventGroupsList().equals(bitTrackingClientReportData.getBITrackingEventGroupsList())) {
                return false;
            }
            if (this.hasMyFormatVer() != bitTrackingClientReportData.hasMyFormatVer()) {
                return false;
            }
            if (this.hasMyFormatVer() && this.getMyFormatVer() != bitTrackingClientReportData.getMyFormatVer()) {
                return false;
            }
            if (this.hasCode() != bitTrackingClientReportData.hasCode()) {
                return false;
            }
            if (this.hasCode() && !this.getCode().equals(bitTrackingClientReportData.getCode())) {
                return false;
            }
            if (this.hasCode2() != bitTrackingClientReportData.hasCode2()) {
                return false;
            }
            if (this.hasCode2() && !this.getCode2().equals(bitTrackingClientReportData.getCode2())) {
                return false;
            }
            if (this.hasCode3() != bitTrackingClientReportData.hasCode3()) {
                return false;
            }
            if (this.hasCode3() && !this.getCode3().equals(bitTrackingClientReportData.getCode3())) {
                return false;
            }
            return this.getUnknownFields().equals(bitTrackingClientReportData.getUnknownFields());
        }

        @Override
        public int hashCode() {
            int memoizedHashCode = this.memoizedHashCode;
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int n = 779 + getDescriptor().hashCode();
            if (this.hasTrackID()) {
                n = HashCodes.mixField(n, 37, 1, 53) + this.getTrackID().hashCode();
            }
            if (this.hasTrackProtocolVer()) {
                n = HashCodes.mixField(n, 37, 2, 53) + this.getTrackProtocolVer().hashCode();
            }
            if (this.hasTrackSerialCount()) {
                n = HashCodes.mixField(n, 37, 3, 53) + Internal.hashLong(this.getTrackSerialCount());
            }
            if (this.hasClientUtcDateTime()) {
                n = HashCodes.mixField(n, 37, 4, 53) + this.getClientUtcDateTime().hashCode();
            }
            if (this.hasSerialNumber()) {
                n = HashCodes.mixField(n, 37, 5, 53) + this.getSerialNumber().hashCode();
            }
            if (this.hasClientRandomUUID()) {
                n = HashCodes.mixField(n, 37, 6, 53) + this.getClientRandomUUID().hashCode();
            }
            if (this.hasClientDeviceModel()) {
                n = HashCodes.mixField(n, 37, 7, 53) + this.getClientDeviceModel().hashCode();
            }
            if (this.hasClientDeviceProductType()) {
                n = HashCodes.mixField(n, 37, 8, 53) + this.getClientDeviceProductType();
            }
            if (this.hasClientCallerAppName()) {
                n = HashCodes.mixField(n, 37, 9, 53) + this.getClientCallerAppName().hashCode();
            }
            if (this.hasClientManufacturingDate()) {
                n = HashCodes.mixField(n, 37, 10, 53) + this.getClientManufacturingDate().hashCode();
            }
            if (this.getBITrackingEventGroupsCount() > 0) {
                n = HashCodes.mixField(n, 37, 11, 53) + this.getBITrackingEventGroupsList().hashCode();
            }
            if (this.hasMyFormatVer()) {
                n = HashCodes.mixField(n, 37, 12, 53) + this.getMyFormatVer();
            }
            if (this.hasCode()) {
                n = HashCodes.mixField(n, 37, 13, 53) + this.getCode().hashCode();
            }
            if (this.hasCode2()) {
                n = HashCodes.mixField(n, 37, 14, 53) + this.getCode2().hashCode();
            }
            if (this.hasCode3()) {
                n = HashCodes.mixField(n, 37, 15, 53) + this.getCode3().hashCode();
            }
            return this.memoizedHashCode = 29 * n + this.getUnknownFields().hashCode();
        }

        public static BITrackingClientReportData parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return BITrackingClientReportData.PARSER.parseFrom(byteBuffer);
        }

        public static BITrackingClientReportData parseFrom(final ByteBuffer byteBuffer, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingClientReportData.PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static BITrackingClientReportData parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
            return BITrackingClientReportData.PARSER.parseFrom(byteString);
        }

        public static BITrackingClientReportData parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingClientReportData.PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static BITrackingClientReportData parseFrom(final byte[] array) throws InvalidProtocolBufferException {
            return BITrackingClientReportData.PARSER.parseFrom(array);
        }

        public static BITrackingClientReportData parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingClientReportData.PARSER.parseFrom(array, extensionRegistryLite);
        }

        public static BITrackingClientReportData parseFrom(final InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingClientReportData.PARSER, inputStream);
        }

        public static BITrackingClientReportData parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingClientReportData.PARSER, inputStream, extensionRegistryLite);
        }

        public static BITrackingClientReportData parseDelimitedFrom(final InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(BITrackingClientReportData.PARSER, inputStream);
        }

        public static BITrackingClientReportData parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(BITrackingClientReportData.PARSER, inputStream, extensionRegistryLite);
        }

        public static BITrackingClientReportData parseFrom(final CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingClientReportData.PARSER, codedInputStream);
        }

        public static BITrackingClientReportData parseFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingClientReportData.PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public ReportDataBuilder newBuilderForType() {
            return newBuilder();
        }

        public static ReportDataBuilder newBuilder() {
            return BITrackingClientReportData.defaultInstance.toBuilder();
        }

        public static ReportDataBuilder newBuilder(final BITrackingClientReportData bitTrackingClientReportData) {
            return BITrackingClientReportData.defaultInstance.toBuilder().mergeFromData(bitTrackingClientReportData);
        }

        @Override
        public ReportDataBuilder toBuilder() {
            return (this == BITrackingClientReportData.defaultInstance) ? new ReportDataBuilder() : new ReportDataBuilder().mergeFromData(this);
        }

        @Override
        public ReportDataBuilder newBuilderForType(final GeneratedMessageV3.BuilderParent builderParent) {
            return new ReportDataBuilder(builderParent);
        }

        public static BITrackingClientReportData getDefaultInstance() {
            return BITrackingClientReportData.defaultInstance;
        }

        public static Parser<BITrackingClientReportData> parser() {
            return BITrackingClientReportData.PARSER;
        }

        @Override
        public BITrackingClientReportData getDefaultInstanceForType() {
            return BITrackingClientReportData.defaultInstance;
        }

        static {
            defaultInstance = new BITrackingClientReportData();
            PARSER = new AbstractParser<BITrackingClientReportData>() {
                @Override
                public BITrackingClientReportData parsePartialFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    final ReportDataBuilder builder = BITrackingClientReportData.newBuilder();
                    try {
                        builder.mergeFromStream(codedInputStream, extensionRegistryLite);
                    }
                    catch (InvalidProtocolBufferException ex) {
                        throw ex.setUnfinishedMessage(builder.buildPartial());
                    }
                    catch (UninitializedMessageException ex2) {
                        throw ex2.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                    }
                    catch (IOException ex3) {
                        throw new InvalidProtocolBufferException(ex3).setUnfinishedMessage(builder.buildPartial());
                    }
                    return builder.buildPartial();
                }
            };
        }

        public static final class ReportDataBuilder extends GeneratedMessageV3.Builder<ReportDataBuilder> implements BITrackingClientReportDataOrBuilder {
            public int bitField0;
            public long trackSerialCount;
            public ProtoDataDefine.DateTime clientUtcDateTime;
            public SingleFieldBuilderV3<ProtoDataDefine.DateTime, ProtoDataDefine.DateTime.Builder, ProtoDataDefine.DateTimeOrBuilder> clientUtcDateTimeBuilder;
            public int clientDeviceProductType;
            public ProtoDataDefine.DateTime clientManufacturingDate;
            public SingleFieldBuilderV3<ProtoDataDefine.DateTime, ProtoDataDefine.DateTime.Builder, ProtoDataDefine.DateTimeOrBuilder> clientManufacturingDateBuilder;
            public RepeatedFieldBuilderV3<BITrackingEventConfigSet, BITrackingEventConfigSet.ConfigSetBuilder, BITrackingEventConfigSetOrBuilder> bITrackingEventGroupsBuilder;
            public int myFormatVer;
            public Object trackID = "";
            public Object trackProtocolVer = "";
            public Object serialNumber = "";
            public Object clientRandomUUID = "";
            public Object clientDeviceModel = "";
            public Object clientCallerAppName = "";
            public List<BITrackingEventConfigSet> bITrackingEventGroups = Collections.emptyList();
            public ByteString code = ByteString.EMPTY;
            public Object code2 = "";
            public Object code3 = "";

            public final ReportDataBuilder setTrackID(String value) {
                this.bitField0 |= 1;
                this.trackID = value;
                onChanged();
                return this;
            }

            public final ReportDataBuilder setTrackProtocolVer(String value) {
                this.bitField0 |= 2;
                this.trackProtocolVer = value;
                onChanged();
                return this;
            }

            public final ReportDataBuilder setSerialNumber(String value) {
                this.bitField0 |= 16;
                this.serialNumber = value;
                onChanged();
                return this;
            }

            public final ReportDataBuilder setClientRandomUUID(String value) {
                this.bitField0 |= 32;
                this.clientRandomUUID = value;
                onChanged();
                return this;
            }

            public final ReportDataBuilder setClientDeviceModel(String value) {
                this.bitField0 |= 64;
                this.clientDeviceModel = value;
                onChanged();
                return this;
            }

            public final ReportDataBuilder setClientCallerAppName(String value) {
                this.bitField0 |= 256;
                this.clientCallerAppName = value;
                onChanged();
                return this;
            }

            public final ReportDataBuilder setCode2(String value) {
                this.bitField0 |= 8192;
                this.code2 = value;
                onChanged();
                return this;
            }

            public final ReportDataBuilder setCode3(String value) {
                this.bitField0 |= 16384;
                this.code3 = value;
                onChanged();
                return this;
            }

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoDataBI.reportDataFieldAccessors.ensureFieldAccessorsInitialized(BITrackingClientReportData.class, ReportDataBuilder.class);
            }

            public ReportDataBuilder() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    this.getClientUtcDateTimeFieldBuilder();
                    this.getClientManufacturingDateFieldBuilder();
                    this.getBITrackingEventGroupsFieldBuilder();
                }
            }

            public ReportDataBuilder(final GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    this.getClientUtcDateTimeFieldBuilder();
                    this.getClientManufacturingDateFieldBuilder();
                    this.getBITrackingEventGroupsFieldBuilder();
                }
            }

            public final ReportDataBuilder addBITrackingEventGroups(final BITrackingEventConfigSet bitTrackingEventConfigSet) {
                if (this.bITrackingEventGroupsBuilder == null) {
                    this.ensureBITrackingEventGroupsIsMutable();
                    this.bITrackingEventGroups.add(bitTrackingEventConfigSet);
                    this.onChanged();
                }
                else {
                    this.bITrackingEventGroupsBuilder.addMessage(bitTrackingEventConfigSet);
                }
                return this;
            }

            public final ReportDataBuilder clearFields() {
                super.clear();
                this.trackID = "";
                this.bitField0 &= 0xFFFFFFFE;
                this.trackProtocolVer = "";
                this.trackSerialCount = 0L;
                this.bitField0 &= 0xFFFFFFFD;
                this.bitField0 &= 0xFFFFFFFB;
                if (this.clientUtcDateTimeBuilder == null) {
                    this.clientUtcDateTime = null;
                }
                else {
                    this.clientUtcDateTimeBuilder.clear();
                }
                this.bitField0 &= 0xFFFFFFF7;
                this.serialNumber = "";
                this.clientRandomUUID = "";
                this.clientDeviceModel = "";
                this.clientDeviceProductType = 0;
                this.clientCallerAppName = "";
                this.bitField0 &= 0xFFFFFFEF;
                this.bitField0 &= 0xFFFFFFDF;
                this.bitField0 &= 0xFFFFFFBF;
                this.bitField0 &= 0xFFFFFF7F;
                this.bitField0 &= 0xFFFFFEFF;
                if (this.clientManufacturingDateBuilder == null) {
                    this.clientManufacturingDate = null;
                }
                else {
                    this.clientManufacturingDateBuilder.clear();
                }
                this.bitField0 &= 0xFFFFFDFF;
                if (this.bITrackingEventGroupsBuilder == null) {
                    this.bITrackingEventGroups = Collections.emptyList();
                }
                else {
                    this.bITrackingEventGroups = null;
                    this.bITrackingEventGroupsBuilder.clear();
                }
                this.bitField0 &= 0xFFFFFBFF;
                this.myFormatVer = 0;
                this.bitField0 &= 0xFFFFF7FF;
                this.code = ByteString.EMPTY;
                this.code2 = "";
                this.code3 = "";
                this.bitField0 &= 0xFFFFEFFF;
                this.bitField0 &= 0xFFFFDFFF;
                this.bitField0 &= 0xFFFFBFFF;
                return this;
            }

            @Override
            public final ReportDataBuilder clear() {
                this.clearFields();
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return ProtoDataBI.reportDataDescriptor;
            }

            @Override
            public final BITrackingClientReportData getDefaultInstanceForType() {
                return BITrackingClientReportData.getDefaultInstance();
            }

            @Override
            public final BITrackingClientReportData build() {
                final BITrackingClientReportData partial = this.buildPartial();
                if (!partial.isInitialized()) {
                    throw ReportDataBuilder.newUninitializedMessageException(partial);
                }
                return partial;
            }

            @Override
            public final BITrackingClientReportData buildPartial() {
                final BITrackingClientReportData bitTrackingClientReportData = new BITrackingClientReportData(this);
                int bitField0 = this.bitField0;
                int bitField2 = 0;
                if((bitField0 & 0x1) != 0x0) {
                    bitField2 |= 0x1;
                }
                bitTrackingClientReportData.trackID_ = this.trackID;
                if((bitField0 & 0x2) != 0x0) {
                    bitField2 |= 0x2;
                }
                bitTrackingClientReportData.trackProtocolVer_ = this.trackProtocolVer;
                if((bitField0 & 0x4) != 0x0) {
                    bitTrackingClientReportData.trackSerialCount_ = this.trackSerialCount;
                    bitField2 |= 0x4;
                }
                if((bitField0 & 0x8) != 0x0) {
                    if (this.clientUtcDateTimeBuilder == null) {
                        bitTrackingClientReportData.clientUtcDateTime_ = this.clientUtcDateTime;
                    }
                    else {
                        bitTrackingClientReportData.clientUtcDateTime_ = this.clientUtcDateTimeBuilder.build();
                    }
                    bitField2 |= 0x8;
                }
                if((bitField0 & 0x10) != 0x0) {
                    bitField2 |= 0x10;
                }
                bitTrackingClientReportData.serialNumber_ = this.serialNumber;
                if((bitField0 & 0x20) != 0x0) {
                    bitField2 |= 0x20;
                }
                bitTrackingClientReportData.clientRandomUUID_ = this.clientRandomUUID;
                if((bitField0 & 0x40) != 0x0) {
                    bitField2 |= 0x40;
                }
                bitTrackingClientReportData.clientDeviceModel_ = this.clientDeviceModel;
                if((bitField0 & 0x80) != 0x0) {
                    bitTrackingClientReportData.clientDeviceProductType_ = this.clientDeviceProductType;
                    bitField2 |= 0x80;
                }
                if((bitField0 & 0x100) != 0x0) {
                    bitField2 |= 0x100;
                }
                bitTrackingClientReportData.clientCallerAppName_ = this.clientCallerAppName;
                if((bitField0 & 0x200) != 0x0) {
                    if (this.clientManufacturingDateBuilder == null) {
                        bitTrackingClientReportData.clientManufacturingDate_ = this.clientManufacturingDate;
                    }
                    else {
                        bitTrackingClientReportData.clientManufacturingDate_ = this.clientManufacturingDateBuilder.build();
                    }
                    bitField2 |= 0x200;
                }
                if (this.bITrackingEventGroupsBuilder == null) {
                    if ((this.bitField0 & 0x400) != 0x0) {
                        this.bITrackingEventGroups = Collections.unmodifiableList(this.bITrackingEventGroups);
                        this.bitField0 &= 0xFFFFFBFF;
                    }
                    bitTrackingClientReportData.bITrackingEventGroups_ = this.bITrackingEventGroups;
                }
                else {
                    bitTrackingClientReportData.bITrackingEventGroups_ = this.bITrackingEventGroupsBuilder.build();
                }
                // The builder keeps an extra bit (0x400) for the repeated list, so later builder bits are one position higher.
                if((bitField0 & 0x800) != 0x0) {
                    bitTrackingClientReportData.myFormatVer_ = this.myFormatVer;
                    bitField2 |= 0x400;
                }
                if((bitField0 & 0x1000) != 0x0) {
                    bitField2 |= 0x800;
                }
                bitTrackingClientReportData.code_ = this.code;
                if((bitField0 & 0x2000) != 0x0) {
                    bitField2 |= 0x1000;
                }
                bitTrackingClientReportData.code2_ = this.code2;
                if((bitField0 & 0x4000) != 0x0) {
                    bitField2 |= 0x2000;
                }
                bitTrackingClientReportData.code3_ = this.code3;
                bitTrackingClientReportData.bitField0_ = bitField2;
                this.onBuilt();
                return bitTrackingClientReportData;
            }

            public final void ensureBITrackingEventGroupsIsMutable() {
                if ((this.bitField0 & 0x400) == 0x0) {
                    this.bITrackingEventGroups = new ArrayList<>(this.bITrackingEventGroups);
                    this.bitField0 |= 0x400;
                }
            }

            public final RepeatedFieldBuilderV3<BITrackingEventConfigSet, BITrackingEventConfigSet.ConfigSetBuilder, BITrackingEventConfigSetOrBuilder> getBITrackingEventGroupsFieldBuilder() {
                if (this.bITrackingEventGroupsBuilder == null) {
                    this.bITrackingEventGroupsBuilder = new RepeatedFieldBuilderV3<>(this.bITrackingEventGroups, (this.bitField0 & 0x400) != 0x0, this.getParentForChildren(), this.isClean());
                    this.bITrackingEventGroups = null;
                }
                return this.bITrackingEventGroupsBuilder;
            }

            public final SingleFieldBuilderV3<ProtoDataDefine.DateTime, ProtoDataDefine.DateTime.Builder, ProtoDataDefine.DateTimeOrBuilder> getClientManufacturingDateFieldBuilder() {
                if (this.clientManufacturingDateBuilder == null) {
                    ProtoDataDefine.DateTime time = this.clientManufacturingDate;
                    if (time == null) {
                        time = ProtoDataDefine.DateTime.getDefaultInstance();
                    }
                    this.clientManufacturingDateBuilder = new SingleFieldBuilderV3<>(time, this.getParentForChildren(), this.isClean());
                    this.clientManufacturingDate = null;
                }
                return this.clientManufacturingDateBuilder;
            }

            public final SingleFieldBuilderV3<ProtoDataDefine.DateTime, ProtoDataDefine.DateTime.Builder, ProtoDataDefine.DateTimeOrBuilder> getClientUtcDateTimeFieldBuilder() {
                if (this.clientUtcDateTimeBuilder == null) {
                    ProtoDataDefine.DateTime time = this.clientUtcDateTime;
                    if (time == null) {
                        time = ProtoDataDefine.DateTime.getDefaultInstance();
                    }
                    this.clientUtcDateTimeBuilder = new SingleFieldBuilderV3<>(time, this.getParentForChildren(), this.isClean());
                    this.clientUtcDateTime = null;
                }
                return this.clientUtcDateTimeBuilder;
            }

            @Override
            public final ReportDataBuilder clone() {
                return (ReportDataBuilder)super.clone();
            }

            @Override
            public final ReportDataBuilder setField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                return (ReportDataBuilder)super.setField(fieldDescriptor, o);
            }

            @Override
            public final ReportDataBuilder clearField(final Descriptors.FieldDescriptor fieldDescriptor) {
                return (ReportDataBuilder)super.clearField(fieldDescriptor);
            }

            @Override
            public final ReportDataBuilder clearOneof(final Descriptors.OneofDescriptor oneofDescriptor) {
                return (ReportDataBuilder)super.clearOneof(oneofDescriptor);
            }

            @Override
            public final ReportDataBuilder setRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final int n, final Object o) {
                return (ReportDataBuilder)super.setRepeatedField(fieldDescriptor, n, o);
            }

            @Override
            public final ReportDataBuilder addRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                return (ReportDataBuilder)super.addRepeatedField(fieldDescriptor, o);
            }

            @Override
            public final ReportDataBuilder mergeFrom(final Message message) {
                if (message instanceof BITrackingClientReportData) {
                    return this.mergeFromData((BITrackingClientReportData)message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public final ReportDataBuilder mergeFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                this.mergeFromStream(codedInputStream, extensionRegistryLite);
                return this;
            }

            public final ReportDataBuilder mergeFromData(final BITrackingClientReportData bitTrackingClientReportData) {
                if (bitTrackingClientReportData == BITrackingClientReportData.getDefaultInstance()) {
                    return this;
                }
                if (bitTrackingClientReportData.hasTrackID()) {
                    this.bitField0 |= 0x1;
                    this.trackID = bitTrackingClientReportData.trackID_;
                    this.onChanged();
                }
                if (bitTrackingClientReportData.hasTrackProtocolVer()) {
                    this.bitField0 |= 0x2;
                    this.trackProtocolVer = bitTrackingClientReportData.trackProtocolVer_;
                    this.onChanged();
                }
                if (bitTrackingClientReportData.hasTrackSerialCount()) {
                    this.setTrackSerialCount(bitTrackingClientReportData.getTrackSerialCount());
                }
                if (bitTrackingClientReportData.hasClientUtcDateTime()) {
                    final ProtoDataDefine.DateTime clientUtcDateTime = bitTrackingClientReportData.getClientUtcDateTime();
                    if (this.clientUtcDateTimeBuilder == null) {
                        if ((this.bitField0 & 0x8) != 0x0 && this.clientUtcDateTime != null && this.clientUtcDateTime != ProtoDataDefine.DateTime.getDefaultInstance()) {
                            final ProtoDataDefine.DateTime.Builder dateTimeBuilder = ProtoDataDefine.DateTime.newBuilder(this.clientUtcDateTime);
                            dateTimeBuilder.mergeFrom(clientUtcDateTime);
                            this.clientUtcDateTime = dateTimeBuilder.buildPartial();
                        }
                        else {
                            this.clientUtcDateTime = clientUtcDateTime;
                        }
                        this.onChanged();
                    }
                    else {
                        this.clientUtcDateTimeBuilder.mergeFrom(clientUtcDateTime);
                    }
                    this.bitField0 |= 0x8;
                }
                if (bitTrackingClientReportData.hasSerialNumber()) {
                    this.bitField0 |= 0x10;
                    this.serialNumber = bitTrackingClientReportData.serialNumber_;
                    this.onChanged();
                }
                if (bitTrackingClientReportData.hasClientRandomUUID()) {
                    this.bitField0 |= 0x20;
                    this.clientRandomUUID = bitTrackingClientReportData.clientRandomUUID_;
                    this.onChanged();
                }
                if (bitTrackingClientReportData.hasClientDeviceModel()) {
                    this.bitField0 |= 0x40;
                    this.clientDeviceModel = bitTrackingClientReportData.clientDeviceModel_;
                    this.onChanged();
                }
                if (bitTrackingClientReportData.hasClientDeviceProductType()) {
                    this.setClientDeviceProductType(bitTrackingClientReportData.getClientDeviceProductType());
                }
                if (bitTrackingClientReportData.hasClientCallerAppName()) {
                    this.bitField0 |= 0x100;
                    this.clientCallerAppName = bitTrackingClientReportData.clientCallerAppName_;
                    this.onChanged();
                }
                if (bitTrackingClientReportData.hasClientManufacturingDate()) {
                    final ProtoDataDefine.DateTime clientManufacturingDate = bitTrackingClientReportData.getClientManufacturingDate();
                    if (this.clientManufacturingDateBuilder == null) {
                        if ((this.bitField0 & 0x200) != 0x0 && this.clientManufacturingDate != null && this.clientManufacturingDate != ProtoDataDefine.DateTime.getDefaultInstance()) {
                            final ProtoDataDefine.DateTime.Builder dateTimeBuilder = ProtoDataDefine.DateTime.newBuilder(this.clientManufacturingDate);
                            dateTimeBuilder.mergeFrom(clientManufacturingDate);
                            this.clientManufacturingDate = dateTimeBuilder.buildPartial();
                        }
                        else {
                            this.clientManufacturingDate = clientManufacturingDate;
                        }
                        this.onChanged();
                    }
                    else {
                        this.clientManufacturingDateBuilder.mergeFrom(clientManufacturingDate);
                    }
                    this.bitField0 |= 0x200;
                }
                if (this.bITrackingEventGroupsBuilder == null) {
                    if (!bitTrackingClientReportData.bITrackingEventGroups_.isEmpty()) {
                        if (this.bITrackingEventGroups.isEmpty()) {
                            this.bITrackingEventGroups = bitTrackingClientReportData.bITrackingEventGroups_;
                            this.bitField0 &= 0xFFFFFBFF;
                        }
                        else {
                            this.ensureBITrackingEventGroupsIsMutable();
                            this.bITrackingEventGroups.addAll(bitTrackingClientReportData.bITrackingEventGroups_);
                        }
                        this.onChanged();
                    }
                }
                else if (!bitTrackingClientReportData.bITrackingEventGroups_.isEmpty()) {
                    if (this.bITrackingEventGroupsBuilder.isEmpty()) {
                        this.bITrackingEventGroupsBuilder.dispose();
                        this.bITrackingEventGroupsBuilder = null;
                        this.bITrackingEventGroups = bitTrackingClientReportData.bITrackingEventGroups_;
                        this.bitField0 &= 0xFFFFFBFF;
                        this.bITrackingEventGroupsBuilder = (GeneratedMessageV3.alwaysUseFieldBuilders ? this.getBITrackingEventGroupsFieldBuilder() : null);
                    }
                    else {
                        this.bITrackingEventGroupsBuilder.addAllMessages(bitTrackingClientReportData.bITrackingEventGroups_);
                    }
                }
                if (bitTrackingClientReportData.hasMyFormatVer()) {
                    final int myFormatVer = bitTrackingClientReportData.getMyFormatVer();
                    this.bitField0 |= 0x800;
                    this.myFormatVer = myFormatVer;
                    this.onChanged();
                }
                if (bitTrackingClientReportData.hasCode()) {
                    this.setCode(bitTrackingClientReportData.getCode());
                }
                if (bitTrackingClientReportData.hasCode2()) {
                    this.bitField0 |= 0x2000;
                    this.code2 = bitTrackingClientReportData.code2_;
                    this.onChanged();
                }
                if (bitTrackingClientReportData.hasCode3()) {
                    this.bitField0 |= 0x4000;
                    this.code3 = bitTrackingClientReportData.code3_;
                    this.onChanged();
                }
                this.mergeUnknownFields(bitTrackingClientReportData.getUnknownFields());
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public final ReportDataBuilder mergeFromStream(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                Objects.requireNonNull(extensionRegistryLite);
                boolean unknownField = false;
                while (!unknownField) {
                    try {
                        try {
                            final int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0: {
                                    unknownField = true;
                                    continue;
                                }
                                case 10: {
                                    this.trackID = codedInputStream.readBytes();
                                    this.bitField0 |= 0x1;
                                    continue;
                                }
                                case 18: {
                                    this.trackProtocolVer = codedInputStream.readBytes();
                                    this.bitField0 |= 0x2;
                                    continue;
                                }
                                case 24: {
                                    this.trackSerialCount = codedInputStream.readInt64();
                                    this.bitField0 |= 0x4;
                                    continue;
                                }
                                case 34: {
                                    codedInputStream.readMessage(this.getClientUtcDateTimeFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0 |= 0x8;
                                    continue;
                                }
                                case 42: {
                                    this.serialNumber = codedInputStream.readBytes();
                                    this.bitField0 |= 0x10;
                                    continue;
                                }
                                case 50: {
                                    this.clientRandomUUID = codedInputStream.readBytes();
                                    this.bitField0 |= 0x20;
                                    continue;
                                }
                                case 58: {
                                    this.clientDeviceModel = codedInputStream.readBytes();
                                    this.bitField0 |= 0x40;
                                    continue;
                                }
                                case 64: {
                                    this.clientDeviceProductType = codedInputStream.readInt32();
                                    this.bitField0 |= 0x80;
                                    continue;
                                }
                                case 74: {
                                    this.clientCallerAppName = codedInputStream.readBytes();
                                    this.bitField0 |= 0x100;
                                    continue;
                                }
                                case 82: {
                                    codedInputStream.readMessage(this.getClientManufacturingDateFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0 |= 0x200;
                                    continue;
                                }
                                case 90: {
                                    final BITrackingEventConfigSet bitTrackingEventConfigSet = codedInputStream.readMessage(BITrackingEventConfigSet.PARSER, extensionRegistryLite);
                                    if (this.bITrackingEventGroupsBuilder == null) {
                                        this.ensureBITrackingEventGroupsIsMutable();
                                        this.bITrackingEventGroups.add(bitTrackingEventConfigSet);
                                        continue;
                                    }
                                    this.bITrackingEventGroupsBuilder.addMessage(bitTrackingEventConfigSet);
                                    continue;
                                }
                                case 96: {
                                    this.myFormatVer = codedInputStream.readInt32();
                                    this.bitField0 |= 0x800;
                                    continue;
                                }
                                case 106: {
                                    this.code = codedInputStream.readBytes();
                                    this.bitField0 |= 0x1000;
                                    continue;
                                }
                                case 114: {
                                    this.code2 = codedInputStream.readBytes();
                                    this.bitField0 |= 0x2000;
                                    continue;
                                }
                                case 122: {
                                    this.code3 = codedInputStream.readBytes();
                                    this.bitField0 |= 0x4000;
                                    continue;
                                }
                                default: {
                                    if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                        unknownField = true;
                                        continue;
                                    }
                                    continue;
                                }
                            }
                        }
                        catch (InvalidProtocolBufferException ex) {
                            throw ex.unwrapIOException();
                        }
                    }
                    catch (Throwable ex) {
                        this.onChanged();
                        throw ex;
                    }
                }
                this.onChanged();
                return this;
            }

            public final ReportDataBuilder setClientDeviceProductType(final int clientDeviceProductType) {
                this.bitField0 |= 0x80;
                this.clientDeviceProductType = clientDeviceProductType;
                this.onChanged();
                return this;
            }

            public final ReportDataBuilder setClientManufacturingDate(final ProtoDataDefine.DateTime clientManufacturingDate) {
                if (this.clientManufacturingDateBuilder == null) {
                    this.clientManufacturingDate = clientManufacturingDate;
                    this.onChanged();
                }
                else {
                    this.clientManufacturingDateBuilder.setMessage(clientManufacturingDate);
                }
                this.bitField0 |= 0x200;
                return this;
            }

            public final ReportDataBuilder setClientUtcDateTime(final ProtoDataDefine.DateTime clientUtcDateTime) {
                if (this.clientUtcDateTimeBuilder == null) {
                    this.clientUtcDateTime = clientUtcDateTime;
                    this.onChanged();
                }
                else {
                    this.clientUtcDateTimeBuilder.setMessage(clientUtcDateTime);
                }
                this.bitField0 |= 0x8;
                return this;
            }

            public final ReportDataBuilder setCode(final ByteString code) {
                Objects.requireNonNull(code);
                this.bitField0 |= 0x1000;
                this.code = code;
                this.onChanged();
                return this;
            }

            public final ReportDataBuilder setTrackSerialCount(final long trackSerialCount) {
                this.bitField0 |= 0x4;
                this.trackSerialCount = trackSerialCount;
                this.onChanged();
                return this;
            }

            @Override
            public final ReportDataBuilder setUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (ReportDataBuilder)super.setUnknownFields(unknownFieldSet);
            }

            @Override
            public final ReportDataBuilder mergeUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (ReportDataBuilder)super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }

    public interface BITrackingEventConfigSetOrBuilder extends MessageOrBuilder {

    }

    public static final class BITrackingEventConfigSet extends GeneratedMessageV3 implements BITrackingEventConfigSetOrBuilder {
        private int bitField0_;
        public static final int UI_LANGUAGE_FIELD_NUMBER = 1;
        private volatile Object uILanguage_;
        public static final int UAP_VERSION_FIELD_NUMBER = 2;
        private volatile Object uAPVersion_;
        public static final int SERVICE_VERSION_FIELD_NUMBER = 3;
        private volatile Object serviceVersion_;
        public static final int CALLEROSVERSION_FIELD_NUMBER = 4;
        private volatile Object callerOSVersion_;
        public static final int CLIENT_EVENTS_FIELD_NUMBER = 5;
        private List<BITrackingEventDataSet> clientEvents_;
        public static final int MYFORMATVER_FIELD_NUMBER = 6;
        private int myFormatVer_;
        private byte memoizedIsInitialized;
        private static final long serialVersionUID = 0L;
        public static final BITrackingEventConfigSet defaultInstance;
        @Deprecated
        public static final Parser<BITrackingEventConfigSet> PARSER;

        public BITrackingEventConfigSet(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private BITrackingEventConfigSet() {
            this.memoizedIsInitialized = -1;
            this.uILanguage_ = "";
            this.uAPVersion_ = "";
            this.serviceVersion_ = "";
            this.callerOSVersion_ = "";
            this.clientEvents_ = Collections.emptyList();
        }

        @Override
        public Object newInstance(final GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new BITrackingEventConfigSet();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoDataBI.configSetDescriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDataBI.configSetFieldAccessors.ensureFieldAccessorsInitialized(BITrackingEventConfigSet.class, ConfigSetBuilder.class);
        }

        @Override
        public Parser<BITrackingEventConfigSet> getParserForType() {
            return BITrackingEventConfigSet.PARSER;
        }

        public boolean hasUILanguage() {
            return (this.bitField0_ & 0x1) != 0x0;
        }

        public String getUILanguage() {
            final Object uiLanguage_ = this.uILanguage_;
            if (uiLanguage_ instanceof String) {
                return (String)uiLanguage_;
            }
            final ByteString byteString = (ByteString)uiLanguage_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.uILanguage_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getUILanguageBytes() {
            final Object uiLanguage_ = this.uILanguage_;
            if (uiLanguage_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)uiLanguage_);
                this.uILanguage_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)uiLanguage_;
        }

        public boolean hasUAPVersion() {
            return (this.bitField0_ & 0x2) != 0x0;
        }

        public String getUAPVersion() {
            final Object uapVersion_ = this.uAPVersion_;
            if (uapVersion_ instanceof String) {
                return (String)uapVersion_;
            }
            final ByteString byteString = (ByteString)uapVersion_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.uAPVersion_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getUAPVersionBytes() {
            final Object uapVersion_ = this.uAPVersion_;
            if (uapVersion_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)uapVersion_);
                this.uAPVersion_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)uapVersion_;
        }

        public boolean hasServiceVersion() {
            return (this.bitField0_ & 0x4) != 0x0;
        }

        public String getServiceVersion() {
            final Object serviceVersion_ = this.serviceVersion_;
            if (serviceVersion_ instanceof String) {
                return (String)serviceVersion_;
            }
            final ByteString byteString = (ByteString)serviceVersion_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.serviceVersion_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getServiceVersionBytes() {
            final Object serviceVersion_ = this.serviceVersion_;
            if (serviceVersion_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)serviceVersion_);
                this.serviceVersion_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)serviceVersion_;
        }

        public boolean hasCallerOSVersion() {
            return (this.bitField0_ & 0x8) != 0x0;
        }

        public String getCallerOSVersion() {
            final Object callerOSVersion_ = this.callerOSVersion_;
            if (callerOSVersion_ instanceof String) {
                return (String)callerOSVersion_;
            }
            final ByteString byteString = (ByteString)callerOSVersion_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.callerOSVersion_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getCallerOSVersionBytes() {
            final Object callerOSVersion_ = this.callerOSVersion_;
            if (callerOSVersion_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)callerOSVersion_);
                this.callerOSVersion_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)callerOSVersion_;
        }

        public List<BITrackingEventDataSet> getClientEventsList() {
            return this.clientEvents_;
        }

        public List<? extends BITrackingEventDataSetOrBuilder> getClientEventsOrBuilderList() {
            return this.clientEvents_;
        }

        public int getClientEventsCount() {
            return this.clientEvents_.size();
        }

        public BITrackingEventDataSet getClientEvents(final int n) {
            return this.clientEvents_.get(n);
        }

        public BITrackingEventDataSetOrBuilder getClientEventsOrBuilder(final int n) {
            return this.clientEvents_.get(n);
        }

        public boolean hasMyFormatVer() {
            return (this.bitField0_ & 0x10) != 0x0;
        }

        public int getMyFormatVer() {
            return this.myFormatVer_;
        }

        @Override
        public final boolean isInitialized() {
            final byte memoizedIsInitialized = this.memoizedIsInitialized;
            if (memoizedIsInitialized == 1) {
                return true;
            }
            if (memoizedIsInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 0x1) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 1, this.uILanguage_);
            }
            if ((this.bitField0_ & 0x2) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 2, this.uAPVersion_);
            }
            if ((this.bitField0_ & 0x4) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 3, this.serviceVersion_);
            }
            if ((this.bitField0_ & 0x8) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 4, this.callerOSVersion_);
            }
            for (int i = 0; i < this.clientEvents_.size(); ++i) {
                codedOutputStream.writeMessage(5, this.clientEvents_.get(i));
            }
            if ((this.bitField0_ & 0x10) != 0x0) {
                codedOutputStream.writeInt32(6, this.myFormatVer_);
            }
            this.getUnknownFields().writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            memoizedSize = 0;
            if ((this.bitField0_ & 0x1) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(1, this.uILanguage_);
            }
            if ((this.bitField0_ & 0x2) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(2, this.uAPVersion_);
            }
            if ((this.bitField0_ & 0x4) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(3, this.serviceVersion_);
            }
            if ((this.bitField0_ & 0x8) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(4, this.callerOSVersion_);
            }
            for (int i = 0; i < this.clientEvents_.size(); ++i) {
                memoizedSize += CodedOutputStream.computeMessageSize(5, this.clientEvents_.get(i));
            }
            if ((this.bitField0_ & 0x10) != 0x0) {
                memoizedSize += CodedOutputStream.computeInt32Size(6, this.myFormatVer_);
            }
            return this.memoizedSize = memoizedSize + this.getUnknownFields().getSerializedSize();
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof BITrackingEventConfigSet)) {
                return super.equals(o);
            }
            final BITrackingEventConfigSet bitTrackingEventConfigSet = (BITrackingEventConfigSet)o;
            if (this.hasUILanguage() != bitTrackingEventConfigSet.hasUILanguage()) {
                return false;
            }
            if (this.hasUILanguage() && !this.getUILanguage().equals(bitTrackingEventConfigSet.getUILanguage())) {
                return false;
            }
            if (this.hasUAPVersion() != bitTrackingEventConfigSet.hasUAPVersion()) {
                return false;
            }
            if (this.hasUAPVersion() && !this.getUAPVersion().equals(bitTrackingEventConfigSet.getUAPVersion())) {
                return false;
            }
            if (this.hasServiceVersion() != bitTrackingEventConfigSet.hasServiceVersion()) {
                return false;
            }
            if (this.hasServiceVersion() && !this.getServiceVersion().equals(bitTrackingEventConfigSet.getServiceVersion())) {
                return false;
            }
            if (this.hasCallerOSVersion() != bitTrackingEventConfigSet.hasCallerOSVersion()) {
                return false;
            }
            if (this.hasCallerOSVersion() && !this.getCallerOSVersion().equals(bitTrackingEventConfigSet.getCallerOSVersion())) {
                return false;
            }
            if (!this.getClientEventsList().equals(bitTrackingEventConfigSet.getClientEventsList())) {
                return false;
            }
            if (this.hasMyFormatVer() != bitTrackingEventConfigSet.hasMyFormatVer()) {
                return false;
            }
            if (this.hasMyFormatVer() && this.getMyFormatVer() != bitTrackingEventConfigSet.getMyFormatVer()) {
                return false;
            }
            return this.getUnknownFields().equals(bitTrackingEventConfigSet.getUnknownFields());
        }

        @Override
        public int hashCode() {
            final int memoizedHashCode = this.memoizedHashCode;
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int n = 779 + getDescriptor().hashCode();
            if (this.hasUILanguage()) {
                n = HashCodes.mixField(n, 37, 1, 53) + this.getUILanguage().hashCode();
            }
            if (this.hasUAPVersion()) {
                n = HashCodes.mixField(n, 37, 2, 53) + this.getUAPVersion().hashCode();
            }
            if (this.hasServiceVersion()) {
                n = HashCodes.mixField(n, 37, 3, 53) + this.getServiceVersion().hashCode();
            }
            if (this.hasCallerOSVersion()) {
                n = HashCodes.mixField(n, 37, 4, 53) + this.getCallerOSVersion().hashCode();
            }
            if (this.getClientEventsCount() > 0) {
                n = HashCodes.mixField(n, 37, 5, 53) + this.getClientEventsList().hashCode();
            }
            if (this.hasMyFormatVer()) {
                n = HashCodes.mixField(n, 37, 6, 53) + this.getMyFormatVer();
            }
            return this.memoizedHashCode = 29 * n + this.getUnknownFields().hashCode();
        }

        public static BITrackingEventConfigSet parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return BITrackingEventConfigSet.PARSER.parseFrom(byteBuffer);
        }

        public static BITrackingEventConfigSet parseFrom(final ByteBuffer byteBuffer, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingEventConfigSet.PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static BITrackingEventConfigSet parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
            return BITrackingEventConfigSet.PARSER.parseFrom(byteString);
        }

        public static BITrackingEventConfigSet parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingEventConfigSet.PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static BITrackingEventConfigSet parseFrom(final byte[] array) throws InvalidProtocolBufferException {
            return BITrackingEventConfigSet.PARSER.parseFrom(array);
        }

        public static BITrackingEventConfigSet parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingEventConfigSet.PARSER.parseFrom(array, extensionRegistryLite);
        }

        public static BITrackingEventConfigSet parseFrom(final InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingEventConfigSet.PARSER, inputStream);
        }

        public static BITrackingEventConfigSet parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingEventConfigSet.PARSER, inputStream, extensionRegistryLite);
        }

        public static BITrackingEventConfigSet parseDelimitedFrom(final InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(BITrackingEventConfigSet.PARSER, inputStream);
        }

        public static BITrackingEventConfigSet parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(BITrackingEventConfigSet.PARSER, inputStream, extensionRegistryLite);
        }

        public static BITrackingEventConfigSet parseFrom(final CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingEventConfigSet.PARSER, codedInputStream);
        }

        public static BITrackingEventConfigSet parseFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingEventConfigSet.PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public ConfigSetBuilder newBuilderForType() {
            return newBuilder();
        }

        public static ConfigSetBuilder newBuilder() {
            return BITrackingEventConfigSet.defaultInstance.toBuilder();
        }

        public static ConfigSetBuilder newBuilder(final BITrackingEventConfigSet bitTrackingEventConfigSet) {
            return BITrackingEventConfigSet.defaultInstance.toBuilder().mergeFromData(bitTrackingEventConfigSet);
        }

        @Override
        public ConfigSetBuilder toBuilder() {
            return (this == BITrackingEventConfigSet.defaultInstance) ? new ConfigSetBuilder() : new ConfigSetBuilder().mergeFromData(this);
        }

        @Override
        public ConfigSetBuilder newBuilderForType(final GeneratedMessageV3.BuilderParent builderParent) {
            return new ConfigSetBuilder(builderParent);
        }

        public static BITrackingEventConfigSet getDefaultInstance() {
            return BITrackingEventConfigSet.defaultInstance;
        }

        public static Parser<BITrackingEventConfigSet> parser() {
            return BITrackingEventConfigSet.PARSER;
        }

        @Override
        public BITrackingEventConfigSet getDefaultInstanceForType() {
            return BITrackingEventConfigSet.defaultInstance;
        }

        static {
            defaultInstance = new BITrackingEventConfigSet();
            PARSER = new AbstractParser<BITrackingEventConfigSet>() {
                @Override
                public BITrackingEventConfigSet parsePartialFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    final ConfigSetBuilder builder = BITrackingEventConfigSet.newBuilder();
                    try {
                        builder.mergeFromStream(codedInputStream, extensionRegistryLite);
                    }
                    catch (InvalidProtocolBufferException ex) {
                        throw ex.setUnfinishedMessage(builder.buildPartial());
                    }
                    catch (UninitializedMessageException ex2) {
                        throw ex2.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                    }
                    catch (IOException ex3) {
                        throw new InvalidProtocolBufferException(ex3).setUnfinishedMessage(builder.buildPartial());
                    }
                    return builder.buildPartial();
                }
            };
        }

        public static final class ConfigSetBuilder extends GeneratedMessageV3.Builder<ConfigSetBuilder> implements BITrackingEventConfigSetOrBuilder {
            public int bitField0;
            public RepeatedFieldBuilderV3<BITrackingEventDataSet, BITrackingEventDataSet.EventDataSetBuilder, BITrackingEventDataSetOrBuilder> clientEventsBuilder;
            public int myFormatVer;
            public Object uILanguage = "";
            public Object uAPVersion = "";
            public Object serviceVersion = "";
            public Object callerOSVersion = "";

            public final ConfigSetBuilder setUILanguage(String value) {
                this.bitField0 |= 1;
                this.uILanguage = value;
                onChanged();
                return this;
            }

            public final ConfigSetBuilder setUAPVersion(String value) {
                this.bitField0 |= 2;
                this.uAPVersion = value;
                onChanged();
                return this;
            }

            public final ConfigSetBuilder setServiceVersion(String value) {
                this.bitField0 |= 4;
                this.serviceVersion = value;
                onChanged();
                return this;
            }

            public final ConfigSetBuilder setCallerOSVersion(String value) {
                this.bitField0 |= 8;
                this.callerOSVersion = value;
                onChanged();
                return this;
            }
            public List<BITrackingEventDataSet> clientEvents = Collections.emptyList();

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoDataBI.configSetFieldAccessors.ensureFieldAccessorsInitialized(BITrackingEventConfigSet.class, ConfigSetBuilder.class);
            }

            public ConfigSetBuilder() {
            }

            public ConfigSetBuilder(final GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
            }

            public final ConfigSetBuilder addClientEvents(final BITrackingEventDataSet bitTrackingEventDataSet) {
                if (this.clientEventsBuilder == null) {
                    this.ensureClientEventsIsMutable();
                    this.clientEvents.add(bitTrackingEventDataSet);
                    this.onChanged();
                }
                else {
                    this.clientEventsBuilder.addMessage(bitTrackingEventDataSet);
                }
                return this;
            }

            public final ConfigSetBuilder clearFields() {
                super.clear();
                this.uILanguage = "";
                this.bitField0 &= 0xFFFFFFFE;
                this.uAPVersion = "";
                this.serviceVersion = "";
                this.callerOSVersion = "";
                this.bitField0 &= 0xFFFFFFFD;
                this.bitField0 &= 0xFFFFFFFB;
                this.bitField0 &= 0xFFFFFFF7;
                if (this.clientEventsBuilder == null) {
                    this.clientEvents = Collections.emptyList();
                }
                else {
                    this.clientEvents = null;
                    this.clientEventsBuilder.clear();
                }
                this.bitField0 &= 0xFFFFFFEF;
                this.myFormatVer = 0;
                this.bitField0 &= 0xFFFFFFDF;
                return this;
            }

            @Override
            public final ConfigSetBuilder clear() {
                this.clearFields();
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return ProtoDataBI.configSetDescriptor;
            }

            @Override
            public final BITrackingEventConfigSet getDefaultInstanceForType() {
                return BITrackingEventConfigSet.getDefaultInstance();
            }

            @Override
            public final BITrackingEventConfigSet build() {
                final BITrackingEventConfigSet partial = this.buildPartial();
                if (!partial.isInitialized()) {
                    throw ConfigSetBuilder.newUninitializedMessageException(partial);
                }
                return partial;
            }

            @Override
            public final BITrackingEventConfigSet buildPartial() {
                final BITrackingEventConfigSet bitTrackingEventConfigSet = new BITrackingEventConfigSet(this);
                int bitField0 = this.bitField0;
                int bitField2 = 0;
                if((bitField0 & 0x1) != 0x0) {
                    bitField2 |= 0x1;
                }
                bitTrackingEventConfigSet.uILanguage_ = this.uILanguage;
                if((bitField0 & 0x2) != 0x0) {
                    bitField2 |= 0x2;
                }
                bitTrackingEventConfigSet.uAPVersion_ = this.uAPVersion;
                if((bitField0 & 0x4) != 0x0) {
                    bitField2 |= 0x4;
                }
                bitTrackingEventConfigSet.serviceVersion_ = this.serviceVersion;
                if((bitField0 & 0x8) != 0x0) {
                    bitField2 |= 0x8;
                }
                bitTrackingEventConfigSet.callerOSVersion_ = this.callerOSVersion;
                if (this.clientEventsBuilder == null) {
                    if ((this.bitField0 & 0x10) != 0x0) {
                        this.clientEvents = Collections.unmodifiableList(this.clientEvents);
                        this.bitField0 &= 0xFFFFFFEF;
                    }
                    bitTrackingEventConfigSet.clientEvents_ = this.clientEvents;
                }
                else {
                    bitTrackingEventConfigSet.clientEvents_ = this.clientEventsBuilder.build();
                }
                if ((bitField0 & 0x20) != 0x0) {
                    bitTrackingEventConfigSet.myFormatVer_ = this.myFormatVer;
                    bitField2 |= 0x10;
                }
                bitTrackingEventConfigSet.bitField0_ = bitField2;
                this.onBuilt();
                return bitTrackingEventConfigSet;
            }

            public final void ensureClientEventsIsMutable() {
                if ((this.bitField0 & 0x10) == 0x0) {
                    this.clientEvents = new ArrayList<>(this.clientEvents);
                    this.bitField0 |= 0x10;
                }
            }

            @Override
            public final ConfigSetBuilder clone() {
                return (ConfigSetBuilder)super.clone();
            }

            @Override
            public final ConfigSetBuilder setField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                return (ConfigSetBuilder)super.setField(fieldDescriptor, o);
            }

            @Override
            public final ConfigSetBuilder clearField(final Descriptors.FieldDescriptor fieldDescriptor) {
                return (ConfigSetBuilder)super.clearField(fieldDescriptor);
            }

            @Override
            public final ConfigSetBuilder clearOneof(final Descriptors.OneofDescriptor oneofDescriptor) {
                return (ConfigSetBuilder)super.clearOneof(oneofDescriptor);
            }

            @Override
            public final ConfigSetBuilder setRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final int n, final Object o) {
                return (ConfigSetBuilder)super.setRepeatedField(fieldDescriptor, n, o);
            }

            @Override
            public final ConfigSetBuilder addRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                return (ConfigSetBuilder)super.addRepeatedField(fieldDescriptor, o);
            }

            @Override
            public final ConfigSetBuilder mergeFrom(final Message message) {
                if (message instanceof BITrackingEventConfigSet) {
                    return this.mergeFromData((BITrackingEventConfigSet)message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public final ConfigSetBuilder mergeFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                this.mergeFromStream(codedInputStream, extensionRegistryLite);
                return this;
            }

            public final ConfigSetBuilder mergeFromData(final BITrackingEventConfigSet bitTrackingEventConfigSet) {
                if (bitTrackingEventConfigSet == BITrackingEventConfigSet.getDefaultInstance()) {
                    return this;
                }
                if (bitTrackingEventConfigSet.hasUILanguage()) {
                    this.bitField0 |= 0x1;
                    this.uILanguage = bitTrackingEventConfigSet.uILanguage_;
                    this.onChanged();
                }
                if (bitTrackingEventConfigSet.hasUAPVersion()) {
                    this.bitField0 |= 0x2;
                    this.uAPVersion = bitTrackingEventConfigSet.uAPVersion_;
                    this.onChanged();
                }
                if (bitTrackingEventConfigSet.hasServiceVersion()) {
                    this.bitField0 |= 0x4;
                    this.serviceVersion = bitTrackingEventConfigSet.serviceVersion_;
                    this.onChanged();
                }
                if (bitTrackingEventConfigSet.hasCallerOSVersion()) {
                    this.bitField0 |= 0x8;
                    this.callerOSVersion = bitTrackingEventConfigSet.callerOSVersion_;
                    this.onChanged();
                }
                if (this.clientEventsBuilder == null) {
                    if (!bitTrackingEventConfigSet.clientEvents_.isEmpty()) {
                        if (this.clientEvents.isEmpty()) {
                            this.clientEvents = bitTrackingEventConfigSet.clientEvents_;
                            this.bitField0 &= 0xFFFFFFEF;
                        }
                        else {
                            this.ensureClientEventsIsMutable();
                            this.clientEvents.addAll(bitTrackingEventConfigSet.clientEvents_);
                        }
                        this.onChanged();
                    }
                }
                else if (!bitTrackingEventConfigSet.clientEvents_.isEmpty()) {
                    if (this.clientEventsBuilder.isEmpty()) {
                        this.clientEventsBuilder.dispose();
                        RepeatedFieldBuilderV3<BITrackingEventDataSet, BITrackingEventDataSet.EventDataSetBuilder, BITrackingEventDataSetOrBuilder> fieldBuilder = null;
                        this.clientEventsBuilder = null;
                        this.clientEvents = bitTrackingEventConfigSet.clientEvents_;
                        this.bitField0 &= 0xFFFFFFEF;
                        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                            if (this.clientEventsBuilder == null) {
                                this.clientEventsBuilder = new RepeatedFieldBuilderV3<>(this.clientEvents, (this.bitField0 & 0x10) != 0x0, this.getParentForChildren(), this.isClean());
                                this.clientEvents = null;
                            }
                            fieldBuilder = this.clientEventsBuilder;
                        }
                        this.clientEventsBuilder = fieldBuilder;
                    }
                    else {
                        this.clientEventsBuilder.addAllMessages(bitTrackingEventConfigSet.clientEvents_);
                    }
                }
                if (bitTrackingEventConfigSet.hasMyFormatVer()) {
                    final int myFormatVer = bitTrackingEventConfigSet.getMyFormatVer();
                    this.bitField0 |= 0x20;
                    this.myFormatVer = myFormatVer;
                    this.onChanged();
                }
                this.mergeUnknownFields(bitTrackingEventConfigSet.getUnknownFields());
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public final ConfigSetBuilder mergeFromStream(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                Objects.requireNonNull(extensionRegistryLite);
                boolean unknownField = false;
                while (!unknownField) {
                    try {
                        try {
                            final int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0: {
                                    unknownField = true;
                                    continue;
                                }
                                case 10: {
                                    this.uILanguage = codedInputStream.readBytes();
                                    this.bitField0 |= 0x1;
                                    continue;
                                }
                                case 18: {
                                    this.uAPVersion = codedInputStream.readBytes();
                                    this.bitField0 |= 0x2;
                                    continue;
                                }
                                case 26: {
                                    this.serviceVersion = codedInputStream.readBytes();
                                    this.bitField0 |= 0x4;
                                    continue;
                                }
                                case 34: {
                                    this.callerOSVersion = codedInputStream.readBytes();
                                    this.bitField0 |= 0x8;
                                    continue;
                                }
                                case 42: {
                                    final BITrackingEventDataSet bitTrackingEventDataSet = codedInputStream.readMessage(BITrackingEventDataSet.PARSER, extensionRegistryLite);
                                    if (this.clientEventsBuilder == null) {
                                        this.ensureClientEventsIsMutable();
                                        this.clientEvents.add(bitTrackingEventDataSet);
                                        continue;
                                    }
                                    this.clientEventsBuilder.addMessage(bitTrackingEventDataSet);
                                    continue;
                                }
                                case 48: {
                                    this.myFormatVer = codedInputStream.readInt32();
                                    this.bitField0 |= 0x20;
                                    continue;
                                }
                                default: {
                                    if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                        unknownField = true;
                                        continue;
                                    }
                                    continue;
                                }
                            }
                        }
                        catch (InvalidProtocolBufferException ex) {
                            throw ex.unwrapIOException();
                        }
                    }
                    catch (Throwable ex) {
                        this.onChanged();
                        throw ex;
                    }
                }
                this.onChanged();
                return this;
            }

            @Override
            public final ConfigSetBuilder setUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (ConfigSetBuilder)super.setUnknownFields(unknownFieldSet);
            }

            @Override
            public final ConfigSetBuilder mergeUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (ConfigSetBuilder)super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }

    public interface BITrackingEventDataSetOrBuilder extends MessageOrBuilder {

    }

    public static final class BITrackingEventDataSet extends GeneratedMessageV3 implements BITrackingEventDataSetOrBuilder {
        private int bitField0_;
        public static final int EVENTSUBJECT_FIELD_NUMBER = 1;
        private int eventSubject_;
        public static final int EVENTCATEGORY_FIELD_NUMBER = 2;
        private volatile Object eventCategory_;
        public static final int EVENTAPPID_FIELD_NUMBER = 3;
        private int eventAppID_;
        public static final int EVENTACTION_FIELD_NUMBER = 4;
        private int eventAction_;
        public static final int EVENTPAGE_FIELD_NUMBER = 5;
        private int eventPage_;
        public static final int EVENTCOUNT_FIELD_NUMBER = 6;
        private int eventCount_;
        public static final int EVENTLABEL_FIELD_NUMBER = 7;
        private volatile Object eventLabel_;
        public static final int MYFORMATVER_FIELD_NUMBER = 8;
        private int myFormatVer_;
        private byte memoizedIsInitialized;
        private static final long serialVersionUID = 0L;
        public static final BITrackingEventDataSet defaultInstance;
        @Deprecated
        public static final Parser<BITrackingEventDataSet> PARSER;

        public BITrackingEventDataSet(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private BITrackingEventDataSet() {
            this.memoizedIsInitialized = -1;
            this.eventCategory_ = "";
            this.eventLabel_ = "";
        }

        @Override
        public Object newInstance(final GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new BITrackingEventDataSet();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoDataBI.eventDataSetDescriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDataBI.eventDataSetFieldAccessors.ensureFieldAccessorsInitialized(BITrackingEventDataSet.class, EventDataSetBuilder.class);
        }

        @Override
        public Parser<BITrackingEventDataSet> getParserForType() {
            return BITrackingEventDataSet.PARSER;
        }

        public boolean hasEventSubject() {
            return (this.bitField0_ & 0x1) != 0x0;
        }

        public int getEventSubject() {
            return this.eventSubject_;
        }

        public boolean hasEventCategory() {
            return (this.bitField0_ & 0x2) != 0x0;
        }

        public String getEventCategory() {
            final Object eventCategory_ = this.eventCategory_;
            if (eventCategory_ instanceof String) {
                return (String)eventCategory_;
            }
            final ByteString byteString = (ByteString)eventCategory_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.eventCategory_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getEventCategoryBytes() {
            final Object eventCategory_ = this.eventCategory_;
            if (eventCategory_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)eventCategory_);
                this.eventCategory_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)eventCategory_;
        }

        public boolean hasEventAppID() {
            return (this.bitField0_ & 0x4) != 0x0;
        }

        public int getEventAppID() {
            return this.eventAppID_;
        }

        public boolean hasEventAction() {
            return (this.bitField0_ & 0x8) != 0x0;
        }

        public int getEventAction() {
            return this.eventAction_;
        }

        public boolean hasEventPage() {
            return (this.bitField0_ & 0x10) != 0x0;
        }

        public int getEventPage() {
            return this.eventPage_;
        }

        public boolean hasEventCount() {
            return (this.bitField0_ & 0x20) != 0x0;
        }

        public int getEventCount() {
            return this.eventCount_;
        }

        public boolean hasEventLabel() {
            return (this.bitField0_ & 0x40) != 0x0;
        }

        public String getEventLabel() {
            final Object eventLabel_ = this.eventLabel_;
            if (eventLabel_ instanceof String) {
                return (String)eventLabel_;
            }
            final ByteString byteString = (ByteString)eventLabel_;
            final String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.eventLabel_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getEventLabelBytes() {
            final Object eventLabel_ = this.eventLabel_;
            if (eventLabel_ instanceof String) {
                final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)eventLabel_);
                this.eventLabel_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString)eventLabel_;
        }

        public boolean hasMyFormatVer() {
            return (this.bitField0_ & 0x80) != 0x0;
        }

        public int getMyFormatVer() {
            return this.myFormatVer_;
        }

        @Override
        public final boolean isInitialized() {
            final byte memoizedIsInitialized = this.memoizedIsInitialized;
            if (memoizedIsInitialized == 1) {
                return true;
            }
            if (memoizedIsInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 0x1) != 0x0) {
                codedOutputStream.writeInt32(1, this.eventSubject_);
            }
            if ((this.bitField0_ & 0x2) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 2, this.eventCategory_);
            }
            if ((this.bitField0_ & 0x4) != 0x0) {
                codedOutputStream.writeInt32(3, this.eventAppID_);
            }
            if ((this.bitField0_ & 0x8) != 0x0) {
                codedOutputStream.writeInt32(4, this.eventAction_);
            }
            if ((this.bitField0_ & 0x10) != 0x0) {
                codedOutputStream.writeInt32(5, this.eventPage_);
            }
            if ((this.bitField0_ & 0x20) != 0x0) {
                codedOutputStream.writeInt32(6, this.eventCount_);
            }
            if ((this.bitField0_ & 0x40) != 0x0) {
                GeneratedMessageV3.writeString(codedOutputStream, 7, this.eventLabel_);
            }
            if ((this.bitField0_ & 0x80) != 0x0) {
                codedOutputStream.writeInt32(8, this.myFormatVer_);
            }
            this.getUnknownFields().writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            memoizedSize = 0;
            if ((this.bitField0_ & 0x1) != 0x0) {
                memoizedSize += CodedOutputStream.computeInt32Size(1, this.eventSubject_);
            }
            if ((this.bitField0_ & 0x2) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(2, this.eventCategory_);
            }
            if ((this.bitField0_ & 0x4) != 0x0) {
                memoizedSize += CodedOutputStream.computeInt32Size(3, this.eventAppID_);
            }
            if ((this.bitField0_ & 0x8) != 0x0) {
                memoizedSize += CodedOutputStream.computeInt32Size(4, this.eventAction_);
            }
            if ((this.bitField0_ & 0x10) != 0x0) {
                memoizedSize += CodedOutputStream.computeInt32Size(5, this.eventPage_);
            }
            if ((this.bitField0_ & 0x20) != 0x0) {
                memoizedSize += CodedOutputStream.computeInt32Size(6, this.eventCount_);
            }
            if ((this.bitField0_ & 0x40) != 0x0) {
                memoizedSize += GeneratedMessageV3.computeStringSize(7, this.eventLabel_);
            }
            if ((this.bitField0_ & 0x80) != 0x0) {
                memoizedSize += CodedOutputStream.computeInt32Size(8, this.myFormatVer_);
            }
            return this.memoizedSize = memoizedSize + this.getUnknownFields().getSerializedSize();
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof BITrackingEventDataSet)) {
                return super.equals(o);
            }
            final BITrackingEventDataSet bitTrackingEventDataSet = (BITrackingEventDataSet)o;
            if (this.hasEventSubject() != bitTrackingEventDataSet.hasEventSubject()) {
                return false;
            }
            if (this.hasEventSubject() && this.getEventSubject() != bitTrackingEventDataSet.getEventSubject()) {
                return false;
            }
            if (this.hasEventCategory() != bitTrackingEventDataSet.hasEventCategory()) {
                return false;
            }
            if (this.hasEventCategory() && !this.getEventCategory().equals(bitTrackingEventDataSet.getEventCategory())) {
                return false;
            }
            if (this.hasEventAppID() != bitTrackingEventDataSet.hasEventAppID()) {
                return false;
            }
            if (this.hasEventAppID() && this.getEventAppID() != bitTrackingEventDataSet.getEventAppID()) {
                return false;
            }
            if (this.hasEventAction() != bitTrackingEventDataSet.hasEventAction()) {
                return false;
            }
            if (this.hasEventAction() && this.getEventAction() != bitTrackingEventDataSet.getEventAction()) {
                return false;
            }
            if (this.hasEventPage() != bitTrackingEventDataSet.hasEventPage()) {
                return false;
            }
            if (this.hasEventPage() && this.getEventPage() != bitTrackingEventDataSet.getEventPage()) {
                return false;
            }
            if (this.hasEventCount() != bitTrackingEventDataSet.hasEventCount()) {
                return false;
            }
            if (this.hasEventCount() && this.getEventCount() != bitTrackingEventDataSet.getEventCount()) {
                return false;
            }
            if (this.hasEventLabel() != bitTrackingEventDataSet.hasEventLabel()) {
                return false;
            }
            if (this.hasEventLabel() && !this.getEventLabel().equals(bitTrackingEventDataSet.getEventLabel())) {
                return false;
            }
            if (this.hasMyFormatVer() != bitTrackingEventDataSet.hasMyFormatVer()) {
                return false;
            }
            if (this.hasMyFormatVer() && this.getMyFormatVer() != bitTrackingEventDataSet.getMyFormatVer()) {
                return false;
            }
            return this.getUnknownFields().equals(bitTrackingEventDataSet.getUnknownFields());
        }

        @Override
        public int hashCode() {
            final int memoizedHashCode = this.memoizedHashCode;
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int n = 779 + getDescriptor().hashCode();
            if (this.hasEventSubject()) {
                n = HashCodes.mixField(n, 37, 1, 53) + this.getEventSubject();
            }
            if (this.hasEventCategory()) {
                n = HashCodes.mixField(n, 37, 2, 53) + this.getEventCategory().hashCode();
            }
            if (this.hasEventAppID()) {
                n = HashCodes.mixField(n, 37, 3, 53) + this.getEventAppID();
            }
            if (this.hasEventAction()) {
                n = HashCodes.mixField(n, 37, 4, 53) + this.getEventAction();
            }
            if (this.hasEventPage()) {
                n = HashCodes.mixField(n, 37, 5, 53) + this.getEventPage();
            }
            if (this.hasEventCount()) {
                n = HashCodes.mixField(n, 37, 6, 53) + this.getEventCount();
            }
            if (this.hasEventLabel()) {
                n = HashCodes.mixField(n, 37, 7, 53) + this.getEventLabel().hashCode();
            }
            if (this.hasMyFormatVer()) {
                n = HashCodes.mixField(n, 37, 8, 53) + this.getMyFormatVer();
            }
            return this.memoizedHashCode = 29 * n + this.getUnknownFields().hashCode();
        }

        public static BITrackingEventDataSet parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return BITrackingEventDataSet.PARSER.parseFrom(byteBuffer);
        }

        public static BITrackingEventDataSet parseFrom(final ByteBuffer byteBuffer, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingEventDataSet.PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static BITrackingEventDataSet parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
            return BITrackingEventDataSet.PARSER.parseFrom(byteString);
        }

        public static BITrackingEventDataSet parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingEventDataSet.PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static BITrackingEventDataSet parseFrom(final byte[] array) throws InvalidProtocolBufferException {
            return BITrackingEventDataSet.PARSER.parseFrom(array);
        }

        public static BITrackingEventDataSet parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return BITrackingEventDataSet.PARSER.parseFrom(array, extensionRegistryLite);
        }

        public static BITrackingEventDataSet parseFrom(final InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingEventDataSet.PARSER, inputStream);
        }

        public static BITrackingEventDataSet parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingEventDataSet.PARSER, inputStream, extensionRegistryLite);
        }

        public static BITrackingEventDataSet parseDelimitedFrom(final InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(BITrackingEventDataSet.PARSER, inputStream);
        }

        public static BITrackingEventDataSet parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(BITrackingEventDataSet.PARSER, inputStream, extensionRegistryLite);
        }

        public static BITrackingEventDataSet parseFrom(final CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingEventDataSet.PARSER, codedInputStream);
        }

        public static BITrackingEventDataSet parseFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(BITrackingEventDataSet.PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public EventDataSetBuilder newBuilderForType() {
            return newBuilder();
        }

        public static EventDataSetBuilder newBuilder() {
            return BITrackingEventDataSet.defaultInstance.toBuilder();
        }

        public static EventDataSetBuilder newBuilder(final BITrackingEventDataSet bitTrackingEventDataSet) {
            return BITrackingEventDataSet.defaultInstance.toBuilder().mergeFromData(bitTrackingEventDataSet);
        }

        @Override
        public EventDataSetBuilder toBuilder() {
            return (this == BITrackingEventDataSet.defaultInstance) ? new EventDataSetBuilder() : new EventDataSetBuilder().mergeFromData(this);
        }

        @Override
        public EventDataSetBuilder newBuilderForType(final GeneratedMessageV3.BuilderParent builderParent) {
            return new EventDataSetBuilder(builderParent);
        }

        public static BITrackingEventDataSet getDefaultInstance() {
            return BITrackingEventDataSet.defaultInstance;
        }

        public static Parser<BITrackingEventDataSet> parser() {
            return BITrackingEventDataSet.PARSER;
        }

        @Override
        public BITrackingEventDataSet getDefaultInstanceForType() {
            return BITrackingEventDataSet.defaultInstance;
        }

        static {
            defaultInstance = new BITrackingEventDataSet();
            PARSER = new AbstractParser<BITrackingEventDataSet>() {
                @Override
                public BITrackingEventDataSet parsePartialFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    final EventDataSetBuilder builder = BITrackingEventDataSet.newBuilder();
                    try {
                        builder.mergeFromStream(codedInputStream, extensionRegistryLite);
                    }
                    catch (InvalidProtocolBufferException ex) {
                        throw ex.setUnfinishedMessage(builder.buildPartial());
                    }
                    catch (UninitializedMessageException ex2) {
                        throw ex2.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                    }
                    catch (IOException ex3) {
                        throw new InvalidProtocolBufferException(ex3).setUnfinishedMessage(builder.buildPartial());
                    }
                    return builder.buildPartial();
                }
            };
        }

        public static final class EventDataSetBuilder extends GeneratedMessageV3.Builder<EventDataSetBuilder> implements BITrackingEventDataSetOrBuilder {
            public int bitField0;
            public int eventSubject;
            public int eventAppID;
            public int eventAction;
            public int eventPage;
            public int eventCount;
            public int myFormatVer;
            public Object eventCategory = "";
            public Object eventLabel = "";

            public final EventDataSetBuilder setEventCategory(String value) {
                this.bitField0 |= 2;
                this.eventCategory = value;
                onChanged();
                return this;
            }

            public final EventDataSetBuilder setEventLabel(String value) {
                this.bitField0 |= 64;
                this.eventLabel = value;
                onChanged();
                return this;
            }

            @Override
            public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoDataBI.eventDataSetFieldAccessors.ensureFieldAccessorsInitialized(BITrackingEventDataSet.class, EventDataSetBuilder.class);
            }

            public EventDataSetBuilder() {
            }

            public EventDataSetBuilder(final GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
            }

            public final EventDataSetBuilder clearFields() {
                super.clear();
                this.eventSubject = 0;
                this.bitField0 &= 0xFFFFFFFE;
                this.eventCategory = "";
                this.eventAppID = 0;
                this.eventAction = 0;
                this.eventPage = 0;
                this.eventCount = 0;
                this.eventLabel = "";
                this.myFormatVer = 0;
                this.bitField0 &= 0xFFFFFFFD;
                this.bitField0 &= 0xFFFFFFFB;
                this.bitField0 &= 0xFFFFFFF7;
                this.bitField0 &= 0xFFFFFFEF;
                this.bitField0 &= 0xFFFFFFDF;
                this.bitField0 &= 0xFFFFFFBF;
                this.bitField0 &= 0xFFFFFF7F;
                return this;
            }

            @Override
            public final EventDataSetBuilder clear() {
                this.clearFields();
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return ProtoDataBI.eventDataSetDescriptor;
            }

            @Override
            public final BITrackingEventDataSet getDefaultInstanceForType() {
                return BITrackingEventDataSet.getDefaultInstance();
            }

            @Override
            public final BITrackingEventDataSet build() {
                final BITrackingEventDataSet partial = this.buildPartial();
                if (!partial.isInitialized()) {
                    throw EventDataSetBuilder.newUninitializedMessageException(partial);
                }
                return partial;
            }

            @Override
            public final BITrackingEventDataSet buildPartial() {
                final BITrackingEventDataSet bitTrackingEventDataSet = new BITrackingEventDataSet(this);
                int bitField0 = this.bitField0;
                int bitField2 = 0;
                if((bitField0 & 0x1) != 0x0) {
                    bitTrackingEventDataSet.eventSubject_ = this.eventSubject;
                    bitField2 |= 0x1;
                }
                if((bitField0 & 0x2) != 0x0) {
                    bitField2 |= 0x2;
                }
                bitTrackingEventDataSet.eventCategory_ = this.eventCategory;
                if((bitField0 & 0x4) != 0x0) {
                    bitTrackingEventDataSet.eventAppID_ = this.eventAppID;
                    bitField2 |= 0x4;
                }
                if((bitField0 & 0x8) != 0x0) {
                    bitTrackingEventDataSet.eventAction_ = this.eventAction;
                    bitField2 |= 0x8;
                }
                if((bitField0 & 0x10) != 0x0) {
                    bitTrackingEventDataSet.eventPage_ = this.eventPage;
                    bitField2 |= 0x10;
                }
                if((bitField0 & 0x20) != 0x0) {
                    bitTrackingEventDataSet.eventCount_ = this.eventCount;
                    bitField2 |= 0x20;
                }
                if((bitField0 & 0x40) != 0x0) {
                    bitField2 |= 0x40;
                }
                bitTrackingEventDataSet.eventLabel_ = this.eventLabel;
                if((bitField0 & 0x80) != 0x0) {
                    bitTrackingEventDataSet.myFormatVer_ = this.myFormatVer;
                    bitField2 |= 0x80;
                }
                bitTrackingEventDataSet.bitField0_ = bitField2;
                this.onBuilt();
                return bitTrackingEventDataSet;
            }

            @Override
            public final EventDataSetBuilder clone() {
                return (EventDataSetBuilder)super.clone();
            }

            @Override
            public final EventDataSetBuilder setField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                return (EventDataSetBuilder)super.setField(fieldDescriptor, o);
            }

            @Override
            public final EventDataSetBuilder clearField(final Descriptors.FieldDescriptor fieldDescriptor) {
                return (EventDataSetBuilder)super.clearField(fieldDescriptor);
            }

            @Override
            public final EventDataSetBuilder clearOneof(final Descriptors.OneofDescriptor oneofDescriptor) {
                return (EventDataSetBuilder)super.clearOneof(oneofDescriptor);
            }

            @Override
            public final EventDataSetBuilder setRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final int n, final Object o) {
                return (EventDataSetBuilder)super.setRepeatedField(fieldDescriptor, n, o);
            }

            @Override
            public final EventDataSetBuilder addRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                return (EventDataSetBuilder)super.addRepeatedField(fieldDescriptor, o);
            }

            @Override
            public final EventDataSetBuilder mergeFrom(final Message message) {
                if (message instanceof BITrackingEventDataSet) {
                    return this.mergeFromData((BITrackingEventDataSet)message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public final EventDataSetBuilder mergeFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                this.mergeFromStream(codedInputStream, extensionRegistryLite);
                return this;
            }

            public final EventDataSetBuilder mergeFromData(final BITrackingEventDataSet bitTrackingEventDataSet) {
                if (bitTrackingEventDataSet == BITrackingEventDataSet.getDefaultInstance()) {
                    return this;
                }
                if (bitTrackingEventDataSet.hasEventSubject()) {
                    this.setEventSubject(bitTrackingEventDataSet.getEventSubject());
                }
                if (bitTrackingEventDataSet.hasEventCategory()) {
                    this.bitField0 |= 0x2;
                    this.eventCategory = bitTrackingEventDataSet.eventCategory_;
                    this.onChanged();
                }
                if (bitTrackingEventDataSet.hasEventAppID()) {
                    this.setEventAppID(bitTrackingEventDataSet.getEventAppID());
                }
                if (bitTrackingEventDataSet.hasEventAction()) {
                    this.setEventAction(bitTrackingEventDataSet.getEventAction());
                }
                if (bitTrackingEventDataSet.hasEventPage()) {
                    this.setEventPage(bitTrackingEventDataSet.getEventPage());
                }
                if (bitTrackingEventDataSet.hasEventCount()) {
                    this.setEventCount(bitTrackingEventDataSet.getEventCount());
                }
                if (bitTrackingEventDataSet.hasEventLabel()) {
                    this.bitField0 |= 0x40;
                    this.eventLabel = bitTrackingEventDataSet.eventLabel_;
                    this.onChanged();
                }
                if (bitTrackingEventDataSet.hasMyFormatVer()) {
                    final int myFormatVer = bitTrackingEventDataSet.getMyFormatVer();
                    this.bitField0 |= 0x80;
                    this.myFormatVer = myFormatVer;
                    this.onChanged();
                }
                this.mergeUnknownFields(bitTrackingEventDataSet.getUnknownFields());
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public final EventDataSetBuilder mergeFromStream(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                Objects.requireNonNull(extensionRegistryLite);
                boolean unknownField = false;
                while (!unknownField) {
                    try {
                        try {
                            final int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0: {
                                    unknownField = true;
                                    continue;
                                }
                                case 8: {
                                    this.eventSubject = codedInputStream.readInt32();
                                    this.bitField0 |= 0x1;
                                    continue;
                                }
                                case 18: {
                                    this.eventCategory = codedInputStream.readBytes();
                                    this.bitField0 |= 0x2;
                                    continue;
                                }
                                case 24: {
                                    this.eventAppID = codedInputStream.readInt32();
                                    this.bitField0 |= 0x4;
                                    continue;
                                }
                                case 32: {
                                    this.eventAction = codedInputStream.readInt32();
                                    this.bitField0 |= 0x8;
                                    continue;
                                }
                                case 40: {
                                    this.eventPage = codedInputStream.readInt32();
                                    this.bitField0 |= 0x10;
                                    continue;
                                }
                                case 48: {
                                    this.eventCount = codedInputStream.readInt32();
                                    this.bitField0 |= 0x20;
                                    continue;
                                }
                                case 58: {
                                    this.eventLabel = codedInputStream.readBytes();
                                    this.bitField0 |= 0x40;
                                    continue;
                                }
                                case 64: {
                                    this.myFormatVer = codedInputStream.readInt32();
                                    this.bitField0 |= 0x80;
                                    continue;
                                }
                                default: {
                                    if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                        unknownField = true;
                                        continue;
                                    }
                                    continue;
                                }
                            }
                        }
                        catch (InvalidProtocolBufferException ex) {
                            throw ex.unwrapIOException();
                        }
                    }
                    catch (Throwable ex) {
                        this.onChanged();
                        throw ex;
                    }
                }
                this.onChanged();
                return this;
            }

            public final EventDataSetBuilder setEventAction(final int eventAction) {
                this.bitField0 |= 0x8;
                this.eventAction = eventAction;
                this.onChanged();
                return this;
            }

            public final EventDataSetBuilder setEventAppID(final int eventAppID) {
                this.bitField0 |= 0x4;
                this.eventAppID = eventAppID;
                this.onChanged();
                return this;
            }

            public final EventDataSetBuilder setEventCount(final int eventCount) {
                this.bitField0 |= 0x20;
                this.eventCount = eventCount;
                this.onChanged();
                return this;
            }

            public final EventDataSetBuilder setEventPage(final int eventPage) {
                this.bitField0 |= 0x10;
                this.eventPage = eventPage;
                this.onChanged();
                return this;
            }

            public final EventDataSetBuilder setEventSubject(final int eventSubject) {
                this.bitField0 |= 0x1;
                this.eventSubject = eventSubject;
                this.onChanged();
                return this;
            }

            @Override
            public final EventDataSetBuilder setUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (EventDataSetBuilder)super.setUnknownFields(unknownFieldSet);
            }

            @Override
            public final EventDataSetBuilder mergeUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (EventDataSetBuilder)super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }
}
