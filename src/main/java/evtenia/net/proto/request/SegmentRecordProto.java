/*
 * Defines SegmentRecord, an immutable protobuf message with four optional fields (three int32
 * values and one string), together with its mutable builder. A SegmentRecordBuilder gets its
 * values from setters, from merging another record, or from parsing a CodedInputStream, and
 * buildPartial copies them with their presence bits into a new record. Each side tracks set fields
 * in a bit mask, and only set fields are serialized, merged or reported by the has methods. The
 * static block at the end builds the file descriptor and hands it to SegmentDescriptorInitializer,
 * which fills the descriptor and accessor table that reflection reads.
 */
package evtenia.net.proto.request;

import java.io.IOException;

@SuppressWarnings("serial")
public final class SegmentRecordProto {
  public interface SegmentRecordOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
  }
  public static final class SegmentRecord extends
      com.google.protobuf.GeneratedMessage
      implements SegmentRecordOrBuilder {
    private SegmentRecord(SegmentRecordBuilder builder) {
      super(builder);
    }
    /**
     * Used only for the default instance, whose values are then filled by initFields in the static
     * block.
     */
    private SegmentRecord(boolean noInit) {}

    private static final SegmentRecord defaultInstance;
    public static SegmentRecord getDefaultInstance() {
      return defaultInstance;
    }

    public SegmentRecord getDefaultInstanceForType() {
      return defaultInstance;
    }

    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Reading this static field initializes SegmentRecordProto if that has not happened yet, and
      // its static block assigns the field through SegmentDescriptorInitializer.
      return SegmentRecordProto.segmentDescriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SegmentRecordProto.segmentFieldAccessorTable;
    }

    /**
     * Holds one presence bit per field: 0x1 start, 0x2 size, 0x4 name, 0x8 type. For example, a
     * mask of 0x5 makes hasStart and hasName true and hasSize and hasType false.
     */
    private int bitField0;
    private int start;
    public boolean hasStart() {
      return ((bitField0 & 0x00000001) == 0x00000001);
    }
    public int getStart() {
      return start;
    }

    private int size;
    public boolean hasSize() {
      return ((bitField0 & 0x00000002) == 0x00000002);
    }
    public int getSize() {
      return size;
    }

    /**
     * Holds either a String or the raw ByteString read off the wire, and the two getters below
     * convert between them lazily and cache the result.
     */
    private Object name;
    public boolean hasName() {
      return ((bitField0 & 0x00000004) == 0x00000004);
    }
    public String getName() {
      Object ref = name;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String is cached only when the bytes are valid UTF-8. Invalid input is
        // therefore decoded again on every call, and the original bytes stay available for
        // getNameBytes.
        if (bs.isValidUtf8()) {
          name = s;
        }
        return s;
      }
    }
    @SuppressWarnings("unchecked")
    public com.google.protobuf.ByteString
        getNameBytes() {
      Object ref = name;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        // Swaps in the UTF-8 bytes so later serialization does not encode the String again.
        name = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private int type;
    public boolean hasType() {
      return ((bitField0 & 0x00000008) == 0x00000008);
    }
    public int getType() {
      return type;
    }

    /**
     * Sets the defaults used only by the default instance, since records from buildPartial take
     * every value straight from the builder.
     */
    private void initFields() {
      start = 0;
      size = 0;
      name = "";
      type = 0;
    }
    /**
     * A value of -1 means not yet checked. With no required fields, the check always ends as 1,
     * which is true.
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
      // Fills memoizedSize before any bytes are written; the returned value itself is not used
      // here.
      getSerializedSize();
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        // Fields are written in field-number order, each only if its bit is set, followed by any
        // unknown fields kept from parsing.
        output.writeInt32(1, start);
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, size);
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getNameBytes());
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, type);
      }
      getUnknownFields()
        .writeTo(output);
    }

    /**
     * A value of -1 means not yet computed. The record's fields do not change after build, so the
     * first result is reused.
     */
    private int memoizedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Each set int32 costs a one-byte tag plus its varint value. So start = 5 adds 2 bytes,
      // while a negative value such as -1 is sign-extended to ten varint bytes and adds 11.
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, start);
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        // The local running total is also named size, so the field needs this.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, this.size);
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        // Counts the tag, a length prefix and the UTF-8 bytes, so a name of "abc" adds 1 + 1 + 3 =
        // 5.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getNameBytes());
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, type);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    public static SegmentRecordBuilder newBuilder() { return SegmentRecordBuilder.create(); }
    public SegmentRecordBuilder newBuilderInstance() { return newBuilder(); }
    /**
     * Starts from a new builder and copies only the fields the prototype has set.
     */
    public static SegmentRecordBuilder newBuilder(SegmentRecord prototype) {
      return newBuilder().mergeSegmentRecord(prototype);
    }
    public SegmentRecordBuilder toBuilder() { return newBuilder(this); }

    @Override
    public com.google.protobuf.Message.Builder newBuilderForType() {
      return newBuilderInstance();
    }

    protected SegmentRecordBuilder createBuilder(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      SegmentRecordBuilder builder = new SegmentRecordBuilder(parent);
      return builder;
    }

    @Override
    protected com.google.protobuf.Message.Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      return createBuilder(parent);
    }

    
    /**
     * Mutable counterpart of SegmentRecord with its own copy of each field and its own presence
     * mask. Setters return the builder for chaining and call onChanged so that a parent builder is
     * notified of the edit.
     */
    public static final class SegmentRecordBuilder
        extends com.google.protobuf.GeneratedMessage.Builder
        implements SegmentRecordOrBuilder {
      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return SegmentRecordProto.segmentFieldAccessorTable;
      }

      private SegmentRecordBuilder() {
        maybeForceBuilderInitialization();
      }

      private SegmentRecordBuilder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (SegmentRecord.alwaysUseFieldBuilders) {
        }
      }
      private static SegmentRecordBuilder create() {
        return new SegmentRecordBuilder();
      }

      /**
       * Snapshots the current state with buildPartial and merges it into a fresh builder, so only
       * set fields carry over into the clone.
       */
      public SegmentRecordBuilder cloneBuilder() {
        return create().mergeSegmentRecord(buildPartial());
      }

      @Override
      public com.google.protobuf.GeneratedMessage.Builder clone() {
        return cloneBuilder();
      }

      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return SegmentRecordProto.SegmentRecord.getDescriptor();
      }

      public SegmentRecord defaultInstance() {
        return SegmentRecord.getDefaultInstance();
      }

      @Override
      public com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance();
      }

      /**
       * isInitialized always returns true for this type, so this never throws and yields the same
       * record as buildPartial.
       */
      public SegmentRecord buildChecked() {
        SegmentRecord result = buildPartial();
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
       * Every value is copied regardless of its bit, but only set bits enter the record's mask, so
       * an unset field carries its value yet reports has as false. The name reference ends up held
       * by both builder and record, and String and ByteString are both immutable.
       */
      public SegmentRecord buildPartial() {
        SegmentRecord result = new SegmentRecord(this);
        int from_bitField0 = bitField0;
        int to_bitField0 = 0;
        if (((from_bitField0 & 0x00000001) == 0x00000001)) {
          to_bitField0 |= 0x00000001;
        }
        result.start = start;
        if (((from_bitField0 & 0x00000002) == 0x00000002)) {
          to_bitField0 |= 0x00000002;
        }
        result.size = size;
        if (((from_bitField0 & 0x00000004) == 0x00000004)) {
          to_bitField0 |= 0x00000004;
        }
        result.name = name;
        if (((from_bitField0 & 0x00000008) == 0x00000008)) {
          to_bitField0 |= 0x00000008;
        }
        result.type = type;
        result.bitField0 = to_bitField0;
        onBuilt();
        return result;
      }

      /**
       * Records of this type are merged field by field, while any other message goes through the
       * reflective merge in the base builder.
       */
      public SegmentRecordBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof SegmentRecord) {
          return mergeSegmentRecord((SegmentRecord)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public SegmentRecordBuilder mergeSegmentRecord(SegmentRecord other) {
        // The identity check against the default instance skips the work, since that instance has
        // no fields set.
        if (other == SegmentRecord.getDefaultInstance()) return this;
        // Only fields the other record has set overwrite this builder's values. Unset ones leave
        // existing values untouched, and unknown fields are merged in after them.
        if (other.hasStart()) {
          setStart(other.getStart());
        }
        if (other.hasSize()) {
          setSize(other.getSize());
        }
        if (other.hasName()) {
          setName(other.getName());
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
       * Reads tags until the input ends (tag 0) or parseUnknownField stops at an end-group tag. A
       * tag is the field number shifted left three bits plus the wire type, so 8 is field 1 as a
       * varint and 26 is field 3 length-delimited. A repeated tag overwrites the earlier value. If
       * reading throws, fields already read stay set, but the unknown fields gathered so far are
       * not stored.
       */
      public SegmentRecordBuilder mergeFromStream(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the builder's existing unknown fields, so parsing adds to them rather than
        // replacing them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              
              setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // Any tag not matched below lands here, including a known field number with an
            // unexpected wire type; for example, tag 10 (field 1, length-delimited) is kept as
            // unknown.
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
              start = input.readInt32();
              break;
            }
            case 16: {
              bitField0 |= 0x00000002;
              size = input.readInt32();
              break;
            }
            case 26: {
              bitField0 |= 0x00000004;
              // Kept as raw bytes, and decoding to a String waits until getName is called.
              name = input.readBytes();
              break;
            }
            case 32: {
              bitField0 |= 0x00000008;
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
      private int start ;
      public boolean hasStart() {
        return ((bitField0 & 0x00000001) == 0x00000001);
      }
      public int getStart() {
        return start;
      }
      public SegmentRecordBuilder setStart(int value) {
        bitField0 |= 0x00000001;
        start = value;
        onChanged();
        return this;
      }
      public SegmentRecordBuilder clearStart() {
        bitField0 = (bitField0 & ~0x00000001);
        start = 0;
        onChanged();
        return this;
      }

      private int size ;
      public boolean hasSize() {
        return ((bitField0 & 0x00000002) == 0x00000002);
      }
      public int getSize() {
        return size;
      }
      public SegmentRecordBuilder setSize(int value) {
        bitField0 |= 0x00000002;
        size = value;
        onChanged();
        return this;
      }
      public SegmentRecordBuilder clearSize() {
        bitField0 = (bitField0 & ~0x00000002);
        size = 0;
        onChanged();
        return this;
      }

      private Object name = "";
      public boolean hasName() {
        return ((bitField0 & 0x00000004) == 0x00000004);
      }
      public String getName() {
        Object ref = name;
        // Unlike the record's getter, this one caches the decoded String without checking UTF-8
        // validity.
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          name = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getNameBytes() {
        Object ref = name;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          name = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public SegmentRecordBuilder setName(String value) {
        // Null is rejected so the field only ever holds a String or a ByteString.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000004;
        name = value;
        onChanged();
        return this;
      }
      /**
       * Stores the bytes as given, without checking whether they are valid UTF-8.
       */
      public SegmentRecordBuilder setNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000004;
        name = value;
        onChanged();
        return this;
      }
      public SegmentRecordBuilder clearName() {
        bitField0 = (bitField0 & ~0x00000004);
        // Resets to the default instance's name as set by initFields.
        name = SegmentRecord.getDefaultInstance().getName();
        onChanged();
        return this;
      }

      private int type ;
      public boolean hasType() {
        return ((bitField0 & 0x00000008) == 0x00000008);
      }
      public int getType() {
        return type;
      }
      public SegmentRecordBuilder setType(int value) {
        bitField0 |= 0x00000008;
        type = value;
        onChanged();
        return this;
      }
      public SegmentRecordBuilder clearType() {
        bitField0 = (bitField0 & ~0x00000008);
        type = 0;
        onChanged();
        return this;
      }

    }

    static {
      // Created without a builder, so its mask is 0 and every has method reports false.
      defaultInstance = new SegmentRecord(true);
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
    segmentDescriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      segmentFieldAccessorTable;

  // Builds the file descriptor; the initializer then fills in the message descriptor and accessor table.
  static {
    String[] descriptorData = {
      "\n\024segment_record.proto\022\031evtenia.net.prot" +
      "o.request\"H\n\rSegmentRecord\022\r\n\005start\030\001 \001(" +
      "\005\022\014\n\004size\030\002 \001(\005\022\014\n\004name\030\003 \001(\t\022\014\n\004type\030\004 " +
      "\001(\005B/\n\031evtenia.net.proto.requestB\022Segmen" +
      "tRecordProto"
    };
    SegmentDescriptorInitializer assigner = new SegmentDescriptorInitializer();
    // The empty dependency array means this file imports no other descriptor files, and the
    // assigner is invoked during this call.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
