package evtenia.net.proto.request;

class SegmentDescriptorInitializer implements com.a.a.l.g.a {
  public com.a.a.n a(final com.a.a.l.g root) {
    SegmentRecordProto.descriptor = root;
    SegmentRecordProto.segmentDescriptor =
      (com.a.a.l.a) SegmentRecordProto.getDescriptor().d().get(0);
    SegmentRecordProto.segmentFieldAccessorTable = new
      com.a.a.q.f(SegmentRecordProto.segmentDescriptor,
        new String[] { "Start", "Size", "Name", "Type", },
        SegmentRecordProto.SegmentRecord.class,
        SegmentRecordProto.SegmentRecord.SegmentRecordBuilder.class);
          return null;
  }
}
