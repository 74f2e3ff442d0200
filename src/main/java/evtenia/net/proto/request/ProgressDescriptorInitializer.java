package evtenia.net.proto.request;

class ProgressDescriptorInitializer implements com.a.a.l.g.a {
  public com.a.a.n a(final com.a.a.l.g root) {
    ProgressRecordProto.descriptor = root;
    ProgressRecordProto.progressDescriptor =
      (com.a.a.l.a) ProgressRecordProto.getDescriptor().d().get(0);
    ProgressRecordProto.progressFieldAccessorTable = new
      com.a.a.q.f(ProgressRecordProto.progressDescriptor,
        new String[] { "UpdProgress", "", "Classroomid", "", "ValueStr", "ValueInt", },
        ProgressRecordProto.ProgressRecord.class,
        ProgressRecordProto.ProgressRecord.CourseListBuilder.class);
      ProgressRecordProto.recordDescriptor =
        (com.a.a.l.a) ProgressRecordProto.progressDescriptor.g().get(0);
      ProgressRecordProto.recordFieldAccessorTable = new
        com.a.a.q.f(ProgressRecordProto.recordDescriptor,
          new String[] { "Time", "Timestamp", "Ltimes", "ChapterId", "Grade", "Status", "ValueStr", "ValueInt", "SuspendData", "Location", "Uuid", "Verify", "Type", },
          ProgressRecordProto.ProgressRecord.CourseMessageHolder.class,
          ProgressRecordProto.ProgressRecord.CourseMessageHolder.CourseItemBuilder.class);
          return null;
  }
}
