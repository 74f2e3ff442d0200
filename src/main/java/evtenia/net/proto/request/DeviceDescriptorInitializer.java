/*
 * Fills DeviceRecordProto's static descriptor state once its file descriptor is built. It stores
 * the root, then takes the first top-level message type and that type's first nested type. For
 * each it builds a reflection accessor table from a list of field names and the message and
 * builder classes.
 */
package evtenia.net.proto.request;

class DeviceDescriptorInitializer implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
  public com.google.protobuf.ExtensionRegistry assignDescriptors(final com.google.protobuf.Descriptors.FileDescriptor root) {
    DeviceRecordProto.descriptor = root;
    DeviceRecordProto.deviceDescriptor =
      (com.google.protobuf.Descriptors.Descriptor) DeviceRecordProto.getDescriptor().getMessageTypes().get(0);
    DeviceRecordProto.deviceFieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(DeviceRecordProto.deviceDescriptor,
        new String[] { "Brand", "Model", "ErrorLog", },
        DeviceRecordProto.DeviceRecord.class,
        DeviceRecordProto.DeviceRecord.DeviceRecordBuilder.class);
      // This reads deviceDescriptor, so it must run after that field is assigned above.
      DeviceRecordProto.recordDescriptor =
        (com.google.protobuf.Descriptors.Descriptor) DeviceRecordProto.deviceDescriptor.getNestedTypes().get(0);
      DeviceRecordProto.recordFieldAccessorTable = new
        com.google.protobuf.GeneratedMessage.FieldAccessorTable(DeviceRecordProto.recordDescriptor,
          new String[] { "Siteid", "Username", "Userid", "Protocol", "", "SystemVer", "ErrorContent", },
          DeviceRecordProto.DeviceRecord.UserRecord.class,
          DeviceRecordProto.DeviceRecord.UserRecord.UserRecordBuilder.class);
          return null;
  }
}
