package evtenia.net.proto.request;

class ValueDescriptorInitializer implements com.a.a.l.g.a {
  public com.a.a.n a(final com.a.a.l.g root) {
    ValueRecordProto.descriptor = root;
    ValueRecordProto.valueDescriptor =
      (com.a.a.l.a) ValueRecordProto.getDescriptor().d().get(0);
    ValueRecordProto.valueFieldAccessorTable = new
      com.a.a.q.f(ValueRecordProto.valueDescriptor,
        new String[] { "", "Value", "ValueStr", "", "Type", },
        ValueRecordProto.ValueRecord.class,
        ValueRecordProto.ValueRecord.ValueRecordBuilder.class);
          return null;
  }
}
