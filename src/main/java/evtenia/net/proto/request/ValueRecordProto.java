package evtenia.net.proto.request;

import java.io.IOException;

@SuppressWarnings("serial")
public final class ValueRecordProto {
  public interface ValueRecordOrBuilder
      extends com.a.a.z {
  }
  public static final class ValueRecord extends
      com.a.a.q
      implements ValueRecordOrBuilder {
    private ValueRecord(ValueRecordBuilder builder) {
      super(builder);
    }
    private ValueRecord(boolean noInit) {}

    private static final ValueRecord defaultInstance;
    public static ValueRecord getDefaultInstance() {
      return defaultInstance;
    }

    public ValueRecord getDefaultInstanceForType() {
      return defaultInstance;
    }

    @Override
    public com.a.a.w v() {
      return getDefaultInstanceForType();
    }

    public static final com.a.a.l.a
        getDescriptor() {
      return ValueRecordProto.valueDescriptor;
    }

    protected com.a.a.q.f
        b_() {
      return ValueRecordProto.valueFieldAccessorTable;
    }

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

    private Object valueStr;
    public boolean hasValueStr() {
      return ((bitField0 & 0x00000004) == 0x00000004);
    }
    public String getValueStr() {
      Object ref = valueStr;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.a.a.c bs = 
            (com.a.a.c) ref;
        String s = bs.b();
        if (com.a.a.s.a(bs)) {
          valueStr = s;
        }
        return s;
      }
    }
    @SuppressWarnings("unchecked")
    private com.a.a.c
        getValueStrBytes() {
      Object ref = valueStr;
      if (ref instanceof String) {
        com.a.a.c b = 
            com.a.a.c.a((String) ref);
        valueStr = b;
        return b;
      } else {
        return (com.a.a.c) ref;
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

    private void initFields() {
      timeMillis = 0L;
      value = 0;
      valueStr = "";
      lastTime = 0L;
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
        output.b(1, timeMillis);
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        output.a(2, value);
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        output.a(3, getValueStrBytes());
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        output.b(4, lastTime);
      }
      if (((bitField0 & 0x00000010) == 0x00000010)) {
        output.a(5, type);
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
          .e(1, timeMillis);
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        size += com.a.a.e
          .e(2, value);
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        size += com.a.a.e
          .c(3, getValueStrBytes());
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        size += com.a.a.e
          .e(4, lastTime);
      }
      if (((bitField0 & 0x00000010) == 0x00000010)) {
        size += com.a.a.e
          .e(5, type);
      }
      size += e_().b();
      memoizedSize = size;
      return size;
    }

    public static ValueRecordBuilder newBuilder() { return ValueRecordBuilder.create(); }
    public ValueRecordBuilder newBuilderInstance() { return newBuilder(); }
    public static ValueRecordBuilder newBuilder(ValueRecord prototype) {
      return newBuilder().mergeValueRecord(prototype);
    }
    public ValueRecordBuilder toBuilder() { return newBuilder(this); }

    @Override
    public com.a.a.w.a t() {
      return newBuilderInstance();
    }

    @Override
    public com.a.a.x.a u() {
      return toBuilder();
    }

    protected ValueRecordBuilder createBuilder(
        com.a.a.q.b parent) {
      ValueRecordBuilder builder = new ValueRecordBuilder(parent);
      return builder;
    }

    @Override
    protected com.a.a.w.a b(
        com.a.a.q.b parent) {
      return createBuilder(parent);
    }

    
    public static final class ValueRecordBuilder
        extends com.a.a.q.a
        implements ValueRecordOrBuilder {
      protected com.a.a.q.f
          d() {
        return ValueRecordProto.valueFieldAccessorTable;
      }

      private ValueRecordBuilder() {
        maybeForceBuilderInitialization();
      }

      private ValueRecordBuilder(
          com.a.a.q.b parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (ValueRecord.a_6) {
        }
      }
      private static ValueRecordBuilder create() {
        return new ValueRecordBuilder();
      }

      public ValueRecordBuilder cloneBuilder() {
        return create().mergeValueRecord(buildPartial());
      }

      @Override
      public com.a.a.q.a p() {
        return cloneBuilder();
      }

      public com.a.a.l.a c_() {
        return ValueRecordProto.ValueRecord.getDescriptor();
      }

      public ValueRecord defaultInstance() {
        return ValueRecord.getDefaultInstance();
      }

      @Override
      public com.a.a.w v() {
        return defaultInstance();
      }

      public ValueRecord buildChecked() {
        ValueRecord result = buildPartial();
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
        y();
        return result;
      }

      @Override
      public com.a.a.w q() {
        return buildPartial();
      }

      public ValueRecordBuilder mergeFrom(com.a.a.w other) {
        if (other instanceof ValueRecord) {
          return mergeValueRecord((ValueRecord)other);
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

      public ValueRecordBuilder mergeValueRecord(ValueRecord other) {
        if (other == ValueRecord.getDefaultInstance()) return this;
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
        c(other.e_());
        return this;
      }

      public final boolean a() {
        return true;
      }

      public ValueRecordBuilder mergeFromStream(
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
              timeMillis = input.f();
              break;
            }
            case 16: {
              bitField0 |= 0x00000002;
              value = input.g();
              break;
            }
            case 26: {
              bitField0 |= 0x00000004;
              valueStr = input.l();
              break;
            }
            case 32: {
              bitField0 |= 0x00000008;
              lastTime = input.f();
              break;
            }
            case 40: {
              bitField0 |= 0x00000010;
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
      private long timeMillis ;
      public ValueRecordBuilder setTimeMillis(long value) {
        bitField0 |= 0x00000001;
        timeMillis = value;
        C();
        return this;
      }

      private int value ;
      public ValueRecordBuilder setValue(int value) {
        bitField0 |= 0x00000002;
        this.value = value;
        C();
        return this;
      }

      private Object valueStr = "";
      public ValueRecordBuilder setValueStr(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000004;
        valueStr = value;
        C();
        return this;
      }

      private long lastTime ;
      public ValueRecordBuilder setLastTime(long value) {
        bitField0 |= 0x00000008;
        lastTime = value;
        C();
        return this;
      }

      private int type ;
      public ValueRecordBuilder setType(int value) {
        bitField0 |= 0x00000010;
        type = value;
        C();
        return this;
      }

    }

    static {
      defaultInstance = new ValueRecord(true);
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
    valueDescriptor;
  static
    com.a.a.q.f
      valueFieldAccessorTable;

  // Builds the file descriptor; the initializer then fills in the message descriptor and accessor table.
  static {
    String[] descriptorData = {
      ""
    };
    ValueDescriptorInitializer assigner = new ValueDescriptorInitializer();
    com.a.a.l.g
      .a(descriptorData, new com.a.a.l.g[] {
        }, assigner);
  }
}
