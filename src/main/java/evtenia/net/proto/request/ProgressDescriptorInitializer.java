/*
 * Populates ProgressRecordProto's static descriptor fields once its file descriptor is built. The
 * root is stored first, then the first top-level message type and the first type nested in it.
 * Each of these is paired with a reflection accessor table built from field names and the message
 * and builder classes.
 */
package evtenia.net.proto.request;

class ProgressDescriptorInitializer implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
  public com.google.protobuf.ExtensionRegistry assignDescriptors(final com.google.protobuf.Descriptors.FileDescriptor root) {
    ProgressRecordProto.descriptor = root;
    ProgressRecordProto.progressDescriptor =
      (com.google.protobuf.Descriptors.Descriptor) ProgressRecordProto.getDescriptor().getMessageTypes().get(0);
    ProgressRecordProto.progressFieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(ProgressRecordProto.progressDescriptor,
        new String[] { "UpdProgress", "", "Classroomid", "", "ValueStr", "ValueInt", },
        ProgressRecordProto.ProgressRecord.class,
        ProgressRecordProto.ProgressRecord.CourseListBuilder.class);
      // This depends on progressDescriptor from the step above, so these two assignments cannot be
      // swapped.
      ProgressRecordProto.recordDescriptor =
        (com.google.protobuf.Descriptors.Descriptor) ProgressRecordProto.progressDescriptor.getNestedTypes().get(0);
      ProgressRecordProto.recordFieldAccessorTable = new
        com.google.protobuf.GeneratedMessage.FieldAccessorTable(ProgressRecordProto.recordDescriptor,
          new String[] { "Time", "Timestamp", "Ltimes", "ChapterId", "Grade", "Status", "ValueStr", "ValueInt", "SuspendData", "Location", "Uuid", "Verify", "Type", },
          ProgressRecordProto.ProgressRecord.CourseMessageHolder.class,
          ProgressRecordProto.ProgressRecord.CourseMessageHolder.CourseItemBuilder.class);
          // Null means no extension registry is handed back for re-parsing the file.
          return null;
  }
}
