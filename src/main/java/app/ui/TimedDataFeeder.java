package app.ui;

/**
 * Writes frames into channel slots in step order, paced so that all channelOrder.length * depth
 * steps finish about one second after construction (later for over 1000 steps). Each step is one
 * channel of one frame.
 */
public final class TimedDataFeeder implements Toggleable {
    private final ChannelSet channels;
    private final byte[] channelOrder;
    private final byte[][] frames;
    private final int depth;
    private final long startTime;
    private final long msPerStep;
    private int written = 0;

    public TimedDataFeeder(ChannelSet channels, byte[] channelOrder, byte[][] frames, int depth) {
        this.channels = channels;
        this.channelOrder = channelOrder;
        this.frames = frames;
        this.depth = depth;
        this.startTime = System.currentTimeMillis();
        // all steps are spread evenly over one second, at least 1 ms each
        this.msPerStep = Math.max(1, 1000 / Math.max(1, channelOrder.length * depth));
    }

    public final boolean isDone() {
        return true;
    }

    public final boolean isReady() {
        // Steps that are due by now. For example, 4 channels and depth 5 give 20 steps at 50 ms
        // each, so after 120 ms the target is 2.
        int target = (int)((System.currentTimeMillis() - startTime) / msPerStep);
        int max = channelOrder.length * depth;
        // Capped so frameIndex never reaches depth.
        if (target > max) target = max;
        if (target > written) {
            for (int step = written; step < target; step++) {
                // Channels vary fastest: steps 0..n-1 fill frame 0 across all channels, then frame
                // 1 follows.
                int channelIndex = step % channelOrder.length;
                int frameIndex = step / channelOrder.length;
                int channelId = channelOrder[channelIndex];
                // A step whose slot is null is skipped but still counts as written.
                if (channels.slots[channelId] != null) {
                    channels.slots[channelId].values[frameIndex] = frames[channelIndex][frameIndex];
                }
            }
            written = target;
        }
        return written >= channelOrder.length * depth;
    }
}
