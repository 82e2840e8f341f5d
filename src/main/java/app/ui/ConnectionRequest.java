/*
 * A polling handler that is active only while the player's own seat holds the turn, and that
 * completes a poll job once the session's first code is 4.
 */
package app.ui;

public final class ConnectionRequest extends PollingHandler {
    private final String urlPrefix;
    private final String path;
    private final AlertState stats;

    ConnectionRequest(final AppDescriptor app, final AlertState stats) {
        super(app);
        this.stats = stats;
        urlPrefix = app.host.getConfig().getString(169) + "/";
        path = app.host.getConfig().getString(289);
    }

    final String getUrlPrefix() {
        return urlPrefix;
    }

    final String getPath() {
        return path;
    }

    final boolean accept(ChannelSet channels) {
        final TurnInfo turn = channels.getTurn();
        boolean wasActive = this.active;
        boolean nowActive = this.setActive(channels.self.getSeat() == turn.seat);
        // The stats' pending flag is set only when the handler stays active across two accept
        // calls in a row.
        if (wasActive && nowActive && this.stats.enabled) {
            this.stats.pending = true;
        }
        return nowActive;
    }

    final boolean process(PollJob job, ChannelSet channels, SessionData session) {
        if (session.codes[0] == 4) {
            PollJob.complete(job);
            return true;
        }
        // Any code other than 4 retries the job.
        PollJob.retry(job);
        return true;
    }
}
