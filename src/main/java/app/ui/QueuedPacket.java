package app.ui;

public final class QueuedPacket implements Result {

    private ServerNotice notice;

    private QueuedPacket() {
    }

    public QueuedPacket(byte[] data) throws LoadException {
        final ByteReader reader = new ByteReader(data);
        try {
            this.notice = new ServerNotice(reader);
        } catch (Throwable e) {
            throw new LoadException(e.toString());
        }
    }

    @Override
    public final void apply(AppDescriptor descriptor) {
        NoticeQueue queue = descriptor.context.queue;

        // A kind 1 notice is dropped when it targets the currently selected id. Every other notice
        // is queued.
        if (notice.kind != 1 || queue.app.context.scheduler.currentId != notice.targetId) {
            queue.notices.addElement(notice);
        }
    }
}
