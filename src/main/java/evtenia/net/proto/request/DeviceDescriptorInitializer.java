package evtenia.net.proto.request;

class DeviceDescriptorInitializer implements com.a.a.l.g.a {
  public com.a.a.n a(final com.a.a.l.g root) {
    DeviceRecordProto.descriptor = root;
    DeviceRecordProto.deviceDescriptor =
      (com.a.a.l.a) DeviceRecordProto.getDescriptor().d().get(0);
    DeviceRecordProto.deviceFieldAccessorTable = new
      com.a.a.q.f(DeviceRecordProto.deviceDescriptor,
        new String[] { "Brand", "Model", "ErrorLog", },
        DeviceRecordProto.DeviceRecord.class,
        DeviceRecordProto.DeviceRecord.DeviceRecordBuilder.class);
      DeviceRecordProto.recordDescriptor =
        (com.a.a.l.a) DeviceRecordProto.deviceDescriptor.g().get(0);
      DeviceRecordProto.recordFieldAccessorTable = new
        com.a.a.q.f(DeviceRecordProto.recordDescriptor,
          new String[] { "Siteid", "Username", "Userid", "Protocol", "", "SystemVer", "ErrorContent", },
          DeviceRecordProto.DeviceRecord.UserRecord.class,
          DeviceRecordProto.DeviceRecord.UserRecord.UserRecordBuilder.class);
          return null;
  }
}
