/*
 * Receives the file descriptor built in ValueRecordProto's static block and stores it in that
 * class's static fields, together with the ValueRecord message descriptor and its reflection
 * accessor table.
 */
package evtenia.net.proto.request;

class ValueDescriptorInitializer implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
  public com.google.protobuf.ExtensionRegistry assignDescriptors(final com.google.protobuf.Descriptors.FileDescriptor root) {
    ValueRecordProto.descriptor = root;
    ValueRecordProto.valueDescriptor =
      (com.google.protobuf.Descriptors.Descriptor) ValueRecordProto.getDescriptor().getMessageTypes().get(0);
    // Names are matched to the descriptor's fields by position, so their order must follow field
    // order.
    ValueRecordProto.valueFieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(ValueRecordProto.valueDescriptor,
        new String[] { "TimeMillis", "Value", "ValueStr", "LastTime", "Type", },
        ValueRecordProto.ValueRecord.class,
        ValueRecordProto.ValueRecord.ValueRecordBuilder.class);
          return null;
  }
}
