package evtenia.net.proto.request;

import java.io.IOException;

@SuppressWarnings("serial")
public final class SegmentRecordProto {
  public interface SegmentRecordOrBuilder
      extends com.a.a.z {
  }
  public static final class SegmentRecord extends
      com.a.a.q
      implements SegmentRecordOrBuilder {
    private SegmentRecord(SegmentRecordBuilder builder) {
      super(builder);
    }
    private SegmentRecord(boolean noInit) {}

    private static final SegmentRecord defaultInstance;
    public static SegmentRecord getDefaultInstance() {
      return defaultInstance;
    }

    public SegmentRecord getDefaultInstanceForType() {
      return defaultInstance;
    }

    @Override
    public com.a.a.w v() {
      return getDefaultInstanceForType();
    }

    public static final com.a.a.l.a
        getDescriptor() {
      return SegmentRecordProto.segmentDescriptor;
    }

    protected com.a.a.q.f
        b_() {
      return SegmentRecordProto.segmentFieldAccessorTable;
    }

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

    private Object name;
    public boolean hasName() {
      return ((bitField0 & 0x00000004) == 0x00000004);
    }
    public String getName() {
      Object ref = name;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.a.a.c bs = 
            (com.a.a.c) ref;
        String s = bs.b();
        if (com.a.a.s.a(bs)) {
          name = s;
        }
        return s;
      }
    }
    @SuppressWarnings("unchecked")
    private com.a.a.c
        getNameBytes() {
      Object ref = name;
      if (ref instanceof String) {
        com.a.a.c b = 
            com.a.a.c.a((String) ref);
        name = b;
        return b;
      } else {
        return (com.a.a.c) ref;
      }
    }

    private int type;
    public boolean hasType() {
      return ((bitField0 & 0x00000008) == 0x00000008);
    }
    public int getType() {
      return type;
    }

    private void initFields() {
      start = 0;
      size = 0;
      name = "";
      type = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean a() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    public void a(com.a.a.e output)
                        throws java.io.IOException {
      b();
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        output.a(1, start);
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        output.a(2, size);
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        output.a(3, getNameBytes());
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        output.a(4, type);
      }
      e_()
        .a(output);
    }

    private int memoizedSize = -1;
    public int b() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        size += com.a.a.e
          .e(1, start);
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        size += com.a.a.e
          .e(2, this.size);
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        size += com.a.a.e
          .c(3, getNameBytes());
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        size += com.a.a.e
          .e(4, type);
      }
      size += e_().b();
      memoizedSize = size;
      return size;
    }

    public static SegmentRecordBuilder newBuilder() { return SegmentRecordBuilder.create(); }
    public SegmentRecordBuilder newBuilderInstance() { return newBuilder(); }
    public static SegmentRecordBuilder newBuilder(SegmentRecord prototype) {
      return newBuilder().mergeSegmentRecord(prototype);
    }
    public SegmentRecordBuilder toBuilder() { return newBuilder(this); }

    @Override
    public com.a.a.w.a t() {
      return newBuilderInstance();
    }

    @Override
    public com.a.a.x.a u() {
      return toBuilder();
    }

    protected SegmentRecordBuilder createBuilder(
        com.a.a.q.b parent) {
      SegmentRecordBuilder builder = new SegmentRecordBuilder(parent);
      return builder;
    }

    @Override
    protected com.a.a.w.a b(
        com.a.a.q.b parent) {
      return createBuilder(parent);
    }

    
    public static final class SegmentRecordBuilder
        extends com.a.a.q.a
        implements SegmentRecordOrBuilder {
      protected com.a.a.q.f
          d() {
        return SegmentRecordProto.segmentFieldAccessorTable;
      }

      private SegmentRecordBuilder() {
        maybeForceBuilderInitialization();
      }

      private SegmentRecordBuilder(
          com.a.a.q.b parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (SegmentRecord.a_6) {
        }
      }
      private static SegmentRecordBuilder create() {
        return new SegmentRecordBuilder();
      }

      public SegmentRecordBuilder cloneBuilder() {
        return create().mergeSegmentRecord(buildPartial());
      }

      @Override
      public com.a.a.q.a p() {
        return cloneBuilder();
      }

      public com.a.a.l.a c_() {
        return SegmentRecordProto.SegmentRecord.getDescriptor();
      }

      public SegmentRecord defaultInstance() {
        return SegmentRecord.getDefaultInstance();
      }

      @Override
      public com.a.a.w v() {
        return defaultInstance();
      }

      public SegmentRecord buildChecked() {
        SegmentRecord result = buildPartial();
        if (!result.a()) {
          throw b(result);
        }
        return result;
      }

      @Override
      public com.a.a.w r() {
        return buildChecked();
      }

      @Override
      public com.a.a.x s() {
        return buildChecked();
      }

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
        y();
        return result;
      }

      @Override
      public com.a.a.w q() {
        return buildPartial();
      }

      public SegmentRecordBuilder mergeFrom(com.a.a.w other) {
        if (other instanceof SegmentRecord) {
          return mergeSegmentRecord((SegmentRecord)other);
        } else {
          super.a(other);
          return this;
        }
      }

      @Override
      public com.a.a.a.a_2 a(com.a.a.w other) {
        return mergeFrom(other);
      }

      @Override
      public com.a.a.w.a c(com.a.a.w other) {
        return mergeFrom(other);
      }

      public SegmentRecordBuilder mergeSegmentRecord(SegmentRecord other) {
        if (other == SegmentRecord.getDefaultInstance()) return this;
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
        c(other.e_());
        return this;
      }

      public final boolean a() {
        return true;
      }

      public SegmentRecordBuilder mergeFromStream(
          com.a.a.d input,
          com.a.a.o extensionRegistry)
          throws java.io.IOException {
        com.a.a.aj.a unknownFields =
          com.a.a.aj.a(e_());
        while (true) {
          int tag = input.a();
          switch (tag) {
            case 0:
              
              b(unknownFields.b());
              C();
              return this;
            default: {
              if (!a(input, unknownFields,
                                     extensionRegistry, tag)) {
                
                b(unknownFields.b());
                C();
                return this;
              }
              break;
            }
            case 8: {
              bitField0 |= 0x00000001;
              start = input.g();
              break;
            }
            case 16: {
              bitField0 |= 0x00000002;
              size = input.g();
              break;
            }
            case 26: {
              bitField0 |= 0x00000004;
              name = input.l();
              break;
            }
            case 32: {
              bitField0 |= 0x00000008;
              type = input.g();
              break;
            }
          }
        }
      }

      @Override
      public com.a.a.a.a_2 a(com.a.a.d input, com.a.a.o extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public com.a.a.x.a c(com.a.a.d input, com.a.a.o extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      private int bitField0;
      private int start ;
      public SegmentRecordBuilder setStart(int value) {
        bitField0 |= 0x00000001;
        start = value;
        C();
        return this;
      }

      private int size ;
      public SegmentRecordBuilder setSize(int value) {
        bitField0 |= 0x00000002;
        size = value;
        C();
        return this;
      }

      private Object name = "";
      public SegmentRecordBuilder setName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000004;
        name = value;
        C();
        return this;
      }

      private int type ;
      public SegmentRecordBuilder setType(int value) {
        bitField0 |= 0x00000008;
        type = value;
        C();
        return this;
      }

    }

    static {
      defaultInstance = new SegmentRecord(true);
      defaultInstance.initFields();
    }
  }

  public static com.a.a.l.g
      getDescriptor() {
    return descriptor;
  }
  static com.a.a.l.g
      descriptor;
  static com.a.a.l.a
    segmentDescriptor;
  static
    com.a.a.q.f
      segmentFieldAccessorTable;

  // Builds the file descriptor; the initializer then fills in the message descriptor and accessor table.
  static {
    String[] descriptorData = {
      ""
    };
    SegmentDescriptorInitializer assigner = new SegmentDescriptorInitializer();
    com.a.a.l.g
      .a(descriptorData, new com.a.a.l.g[] {
        }, assigner);
  }
}
