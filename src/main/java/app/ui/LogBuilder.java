/*
 * Builds a one-line diagnostic record: a kind and a timestamp, then sections, each written as '|',
 * a tag and '&'-separated fields. The append methods return this for chaining and skip their
 * section on null input. appendAll writes the env, con, usr, stt, msg and exc sections in that
 * order, and build returns the text.
 */
package app.ui;

import java.util.Calendar;

public final class LogBuilder {
    public final StringBuffer buffer;

    public LogBuilder() {
        this((byte)0);
    }

    public LogBuilder(byte kind) {
        buffer = new StringBuffer();
        buffer.append(kind).append('&');
        // Fields are unpadded, and the month is Calendar.MONTH + 1 because Calendar counts months
        // from 0, so kind 0 at 9:05:07 gives '0&d.m.yyyy 9:5:7'.
        Calendar calendar;
        buffer.append((calendar = Calendar.getInstance()).get(Calendar.DAY_OF_MONTH)).append('.')
           .append(calendar.get(Calendar.MONTH) + 1).append('.').append(calendar.get(Calendar.YEAR))
           .append(' ').append(calendar.get(Calendar.HOUR_OF_DAY)).append(':').append(calendar.get(Calendar.MINUTE))
           .append(':').append(calendar.get(Calendar.SECOND));
    }

    public final LogBuilder appendEnv(final GameHost host) {
        if (host != null) {
            // Writes the phone model, the platform name, the MIDlet version with the language in
            // brackets, then the screen width x height.
            buffer.append('|').append("env").append('&').append(host.lookup("phoneModel")).append('&').append(host.getSoundPlayer().getPlatformName()).append('&')
                    .append(host.lookup("MIDlet-Version")).append('(').append(host.lookup("Language")).append(')').append("*").append('&')
                    .append(host.getConfig().width).append('x').append(host.getConfig().height);
        }
        return this;
    }

    public final LogBuilder appendState(final AppDescriptor app) {
        if (app != null) {
            buffer.append('|').append("stt").append('&').append((app.current == null) ? "-" : app.current.getName()).append('&')
                    .append(app.getStatus()).append('&').append((app.current == null) ? "-" : Integer.toString(app.current.getPhase()));
            final ChannelSet client = app.state.client.channels;
            buffer.append('&').append(client == null ? "-" : Long.toString(client.descriptor.table.tableId));
            final ChannelSet remote = app.state.server.remote;
            // The remote table is written as room id / table id; a missing channel set writes '-'.
            buffer.append('&').append(remote == null ? "-"
                    : new StringBuffer().append(remote.descriptor.table.roomId).append("/").append(remote.descriptor.table.tableId).toString());
        }
        return this;
    }

    public final LogBuilder appendMessage(final String s) {
        if (s != null) {
            buffer.append('|').append("msg").append('&').append(s);
        }
        return this;
    }

    public final LogBuilder appendException(final Throwable t) {
        if (t != null) {
            // Appends the throwable's toString, which gives its class name and any message.
            buffer.append('|').append("exc").append('&').append(t);
        }
        return this;
    }

    /**
     * app must be non-null, since its host, context and state are read without a check.
     */
    public final LogBuilder appendAll(final AppDescriptor app, final String s, final Throwable t) {
        appendEnv(app.host);
        final ConnectionState connection = app.context.network;
        if (connection != null) {
            // The second field is whole seconds since connectedAt, or 0 when connectCount is 0.
            buffer.append('|').append("con").append('&').append(connection.connectCount).append('&')
                    .append(connection.connectCount > 0 ? (int) ((System.currentTimeMillis() - connection.connectedAt) / 1000L) : 0);
        }
        final UserInfo user = app.state.user;
        if (user != null) {
            // Writes whether the account is a guest, then the name and the user id.
            buffer.append('|').append("usr").append('&').append(user.account instanceof GuestAccount).append('&').append(user.name).append('&')
                    .append(user.userId);
        }
        return appendState(app).appendMessage(s).appendException(t);
    }

    public final String build() {
        return buffer.toString();
    }
}
