/*
 * Receives the file descriptor built in SegmentRecordProto's static block and stores it in that
 * class's static fields, along with the SegmentRecord message descriptor and its accessor table.
 */
package evtenia.net.proto.request;

class SegmentDescriptorInitializer implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
  public com.google.protobuf.ExtensionRegistry assignDescriptors(final com.google.protobuf.Descriptors.FileDescriptor root) {
    SegmentRecordProto.descriptor = root;
    // getDescriptor() returns the field set just above, so the root has to be stored first.
    SegmentRecordProto.segmentDescriptor =
      (com.google.protobuf.Descriptors.Descriptor) SegmentRecordProto.getDescriptor().getMessageTypes().get(0);
    SegmentRecordProto.segmentFieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(SegmentRecordProto.segmentDescriptor,
        new String[] { "Start", "Size", "Name", "Type", },
        SegmentRecordProto.SegmentRecord.class,
        SegmentRecordProto.SegmentRecord.SegmentRecordBuilder.class);
          return null;
  }
}
