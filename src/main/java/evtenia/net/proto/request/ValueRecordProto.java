/*
 * Defines ValueRecord, an immutable protobuf message with five optional fields (two int64, two
 * int32 and one string), along with the builder that produces it. A ValueRecordBuilder is filled
 * by setters, by merging another ValueRecord, or by parsing a CodedInputStream, and buildPartial
 * moves its values and presence bits into a new record. A bit mask on each side records which
 * fields were set, and only those fields are written, counted in the size, merged or reported as
 * present. The static block at the end builds the file descriptor and lets
 * ValueDescriptorInitializer store it with the message descriptor and accessor table.
 */
package evtenia.net.proto.request;

import java.io.IOException;

@SuppressWarnings("serial")
public final class ValueRecordProto {
  public interface ValueRecordOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
  }
  public static final class ValueRecord extends
      com.google.protobuf.GeneratedMessage
      implements ValueRecordOrBuilder {
    private ValueRecord(ValueRecordBuilder builder) {
      super(builder);
    }
    /**
     * Used only by the static block to create the default instance, which initFields then fills.
     */
    private ValueRecord(boolean noInit) {}

    private static final ValueRecord defaultInstance;
    public static ValueRecord getDefaultInstance() {
      return defaultInstance;
    }

    public ValueRecord getDefaultInstanceForType() {
      return defaultInstance;
    }

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Accessing this static field triggers ValueRecordProto's class initialization if needed,
      // and that static block is what assigns it.
      return ValueRecordProto.valueDescriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ValueRecordProto.valueFieldAccessorTable;
    }

    /**
     * Holds one presence bit per field: 0x1 timeMillis, 0x2 value, 0x4 valueStr, 0x8 lastTime,
     * 0x10 type. For example, 0x12 means only value and type were set.
     */
    private int bitField0;
    private long timeMillis;
    public boolean hasTimeMillis() {
      return ((bitField0 & 0x00000001) == 0x00000001);
    }
    public long getTimeMillis() {
      return timeMillis;
    }

    private int value;
    public boolean hasValue() {
      return ((bitField0 & 0x00000002) == 0x00000002);
    }
    public int getValue() {
      return value;
    }

    /**
     * Holds a String or the ByteString read by the parser, and the getters below switch it to
     * whichever form was last asked for.
     */
    private Object valueStr;
    public boolean hasValueStr() {
      return ((bitField0 & 0x00000004) == 0x00000004);
    }
    public String getValueStr() {
      Object ref = valueStr;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        // The String is kept only for valid UTF-8, so invalid bytes survive unchanged for
        // getValueStrBytes and are decoded anew on each call.
        if (bs.isValidUtf8()) {
          valueStr = s;
        }
        return s;
      }
    }
    @SuppressWarnings("unchecked")
    public com.google.protobuf.ByteString
        getValueStrBytes() {
      Object ref = valueStr;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        // Caches the encoded bytes so writeTo and getSerializedSize reuse them.
        valueStr = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private long lastTime;
    public boolean hasLastTime() {
      return ((bitField0 & 0x00000008) == 0x00000008);
    }
    public long getLastTime() {
      return lastTime;
    }

    private int type;
    public boolean hasType() {
      return ((bitField0 & 0x00000010) == 0x00000010);
    }
    public int getType() {
      return type;
    }

    /**
     * Defaults for the default instance only, since built records get every value from their
     * builder.
     */
    private void initFields() {
      timeMillis = 0L;
      value = 0;
      valueStr = "";
      lastTime = 0L;
      type = 0;
    }
    /**
     * A value of -1 means not yet evaluated. Without required fields the result is always 1, which
     * is true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the size before writing, and the result is discarded here.
      getSerializedSize();
      // Each field is emitted in field-number order only when its bit is set, and unknown fields
      // come last.
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, timeMillis);
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, value);
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getValueStrBytes());
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        output.writeInt64(4, lastTime);
      }
      if (((bitField0 & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, type);
      }
      getUnknownFields()
        .writeTo(output);
    }

    /**
     * A value of -1 means not computed yet. The record is fixed once built, so the first total is
     * kept.
     */
    private int memoizedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        // A tag byte plus the varint. For example, timeMillis = 300 needs two varint bytes because
        // it exceeds 127, so it adds 3.
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, timeMillis);
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, value);
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        // Adds the tag, a length prefix and the UTF-8 bytes; for example, a three-byte valueStr
        // adds 5.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getValueStrBytes());
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, lastTime);
      }
      if (((bitField0 & 0x00000010) == 0x00000010)) {
        // A negative int32 such as -1 is widened to a ten-byte varint, so it adds 11 here.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, type);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    public static ValueRecordBuilder newBuilder() { return ValueRecordBuilder.create(); }
    public ValueRecordBuilder newBuilderInstance() { return newBuilder(); }
    /**
     * A new builder that takes over only the fields the prototype has set.
     */
    public static ValueRecordBuilder newBuilder(ValueRecord prototype) {
      return newBuilder().mergeValueRecord(prototype);
    }
    public ValueRecordBuilder toBuilder() { return newBuilder(this); }

    @Override
    public com.google.protobuf.Message.Builder newBuilderForType() {
      return newBuilderInstance();
    }

    protected ValueRecordBuilder createBuilder(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      ValueRecordBuilder builder = new ValueRecordBuilder(parent);
      return builder;
    }

    @Override
    protected com.google.protobuf.Message.Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      return createBuilder(parent);
    }

    
    /**
     * Mutable counterpart of ValueRecord with its own field copies and its own mask. Each setter
     * sets the field's bit, calls onChanged so a parent builder is notified, and returns the
     * builder.
     */
    public static final class ValueRecordBuilder
        extends com.google.protobuf.GeneratedMessage.Builder
        implements ValueRecordOrBuilder {
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ValueRecordProto.valueFieldAccessorTable;
      }

      private ValueRecordBuilder() {
        maybeForceBuilderInitialization();
      }

      private ValueRecordBuilder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (ValueRecord.alwaysUseFieldBuilders) {
        }
      }
      private static ValueRecordBuilder create() {
        return new ValueRecordBuilder();
      }

      /**
       * Goes through buildPartial and then a merge, so unset fields are not marked as set in the
       * clone.
       */
      public ValueRecordBuilder cloneBuilder() {
        return create().mergeValueRecord(buildPartial());
      }

      @Override
      public com.google.protobuf.GeneratedMessage.Builder clone() {
        return cloneBuilder();
      }

      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return ValueRecordProto.ValueRecord.getDescriptor();
      }

      public ValueRecord defaultInstance() {
        return ValueRecord.getDefaultInstance();
      }

      @Override
      public com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance();
      }

      /**
       * Since isInitialized always returns true here, this never throws and matches buildPartial.
       */
      public ValueRecord buildChecked() {
        ValueRecord result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public com.google.protobuf.Message build() {
        return buildChecked();
      }

      /**
       * Every value is copied whether set or not, and only set bits are copied into the new mask.
       * The valueStr reference is held by both objects, and String and ByteString are both
       * immutable.
       */
      public ValueRecord buildPartial() {
        ValueRecord result = new ValueRecord(this);
        int from_bitField0 = bitField0;
        int to_bitField0 = 0;
        if (((from_bitField0 & 0x00000001) == 0x00000001)) {
          to_bitField0 |= 0x00000001;
        }
        result.timeMillis = timeMillis;
        if (((from_bitField0 & 0x00000002) == 0x00000002)) {
          to_bitField0 |= 0x00000002;
        }
        result.value = value;
        if (((from_bitField0 & 0x00000004) == 0x00000004)) {
          to_bitField0 |= 0x00000004;
        }
        result.valueStr = valueStr;
        if (((from_bitField0 & 0x00000008) == 0x00000008)) {
          to_bitField0 |= 0x00000008;
        }
        result.lastTime = lastTime;
        if (((from_bitField0 & 0x00000010) == 0x00000010)) {
          to_bitField0 |= 0x00000010;
        }
        result.type = type;
        result.bitField0 = to_bitField0;
        onBuilt();
        return result;
      }

      /**
       * A ValueRecord is merged directly, while other message types fall back to the base
       * builder's reflective merge.
       */
      public ValueRecordBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof ValueRecord) {
          return mergeValueRecord((ValueRecord)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public ValueRecordBuilder mergeValueRecord(ValueRecord other) {
        // Returns at once for the default instance, which has no fields set.
        if (other == ValueRecord.getDefaultInstance()) return this;
        // Only fields present in the other record replace the builder's values, after which its
        // unknown fields are merged in.
        if (other.hasTimeMillis()) {
          setTimeMillis(other.getTimeMillis());
        }
        if (other.hasValue()) {
          setValue(other.getValue());
        }
        if (other.hasValueStr()) {
          setValueStr(other.getValueStr());
        }
        if (other.hasLastTime()) {
          setLastTime(other.getLastTime());
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Loops over tags until tag 0 at the end of input or until parseUnknownField reports an
       * end-group tag. Each tag is the field number times 8 plus the wire type: 8 and 32 are
       * fields 1 and 4 read as int64, and 40 is field 5 as a varint. A later duplicate of a field
       * overwrites the earlier value. On an exception, fields already read remain set, but the
       * collected unknown fields are not saved.
       */
      public ValueRecordBuilder mergeFromStream(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Seeded with the builder's current unknown fields so that parsing appends to them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              
              setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // Receives every tag not listed below, including a known field sent with a different
            // wire type, and keeps it as an unknown field.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                
                setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            case 8: {
              bitField0 |= 0x00000001;
              timeMillis = input.readInt64();
              break;
            }
            case 16: {
              bitField0 |= 0x00000002;
              value = input.readInt32();
              break;
            }
            case 26: {
              bitField0 |= 0x00000004;
              // The raw bytes are stored, and conversion to a String is deferred to getValueStr.
              valueStr = input.readBytes();
              break;
            }
            case 32: {
              bitField0 |= 0x00000008;
              lastTime = input.readInt64();
              break;
            }
            case 40: {
              bitField0 |= 0x00000010;
              type = input.readInt32();
              break;
            }
          }
        }
      }

      @Override
      public com.google.protobuf.AbstractMessage.Builder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      private int bitField0;
      private long timeMillis ;
      public boolean hasTimeMillis() {
        return ((bitField0 & 0x00000001) == 0x00000001);
      }
      public long getTimeMillis() {
        return timeMillis;
      }
      public ValueRecordBuilder setTimeMillis(long value) {
        bitField0 |= 0x00000001;
        timeMillis = value;
        onChanged();
        return this;
      }
      public ValueRecordBuilder clearTimeMillis() {
        bitField0 = (bitField0 & ~0x00000001);
        timeMillis = 0L;
        onChanged();
        return this;
      }

      private int value ;
      public boolean hasValue() {
        return ((bitField0 & 0x00000002) == 0x00000002);
      }
      public int getValue() {
        return value;
      }
      public ValueRecordBuilder setValue(int value) {
        bitField0 |= 0x00000002;
        // The parameter shadows the field, so this.value is needed.
        this.value = value;
        onChanged();
        return this;
      }
      public ValueRecordBuilder clearValue() {
        bitField0 = (bitField0 & ~0x00000002);
        value = 0;
        onChanged();
        return this;
      }

      private Object valueStr = "";
      public boolean hasValueStr() {
        return ((bitField0 & 0x00000004) == 0x00000004);
      }
      public String getValueStr() {
        Object ref = valueStr;
        // This caches the decoded String even when the bytes are not valid UTF-8, unlike the
        // record's getter.
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          valueStr = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getValueStrBytes() {
        Object ref = valueStr;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          valueStr = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public ValueRecordBuilder setValueStr(String value) {
        // Null is refused so the field stays either a String or a ByteString.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000004;
        valueStr = value;
        onChanged();
        return this;
      }
      public ValueRecordBuilder setValueStrBytes(
          com.google.protobuf.ByteString value) {
        // The bytes are kept as given, and UTF-8 validity is not checked.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000004;
        valueStr = value;
        onChanged();
        return this;
      }
      public ValueRecordBuilder clearValueStr() {
        bitField0 = (bitField0 & ~0x00000004);
        // Takes the default instance's value, which initFields set.
        valueStr = ValueRecord.getDefaultInstance().getValueStr();
        onChanged();
        return this;
      }

      private long lastTime ;
      public boolean hasLastTime() {
        return ((bitField0 & 0x00000008) == 0x00000008);
      }
      public long getLastTime() {
        return lastTime;
      }
      public ValueRecordBuilder setLastTime(long value) {
        bitField0 |= 0x00000008;
        lastTime = value;
        onChanged();
        return this;
      }
      public ValueRecordBuilder clearLastTime() {
        bitField0 = (bitField0 & ~0x00000008);
        lastTime = 0L;
        onChanged();
        return this;
      }

      private int type ;
      public boolean hasType() {
        return ((bitField0 & 0x00000010) == 0x00000010);
      }
      public int getType() {
        return type;
      }
      public ValueRecordBuilder setType(int value) {
        bitField0 |= 0x00000010;
        type = value;
        onChanged();
        return this;
      }
      public ValueRecordBuilder clearType() {
        bitField0 = (bitField0 & ~0x00000010);
        type = 0;
        onChanged();
        return this;
      }

    }

    static {
      // The default instance skips the builder, so its mask stays 0 and every has method returns
      // false.
      defaultInstance = new ValueRecord(true);
      defaultInstance.initFields();
    }
  }

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static com.google.protobuf.Descriptors.Descriptor
    valueDescriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      valueFieldAccessorTable;

  // Builds the file descriptor; the initializer then fills in the message descriptor and accessor table.
  static {
    String[] descriptorData = {
      "\n\022value_record.proto\022\031evtenia.net.proto." +
      "request\"e\n\013ValueRecord\022\023\n\013time_millis\030\001 " +
      "\001(\003\022\r\n\005value\030\002 \001(\005\022\021\n\tvalue_str\030\003 \001(\t\022\021\n" +
      "\tlast_time\030\004 \001(\003\022\014\n\004type\030\005 \001(\005B-\n\031evteni" +
      "a.net.proto.requestB\020ValueRecordProto"
    };
    ValueDescriptorInitializer assigner = new ValueDescriptorInitializer();
    // No dependencies are passed, and the assigner runs inside this call to fill the static fields
    // above.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
