/*
 * Routes a response to whichever channel set serves its table, checking the client channels first
 * and then the remote server channels; a response that matches neither is dropped.
 */
package app.ui;

public abstract class ResponseBase implements IncomingMessage {
    ResponseBase() {
    }

    protected abstract ClientSession getTable();

    public void apply(final AppDescriptor app) {
        ChannelSet clientChannels;
        if ((clientChannels = app.state.client.channels) != null && clientChannels.descriptor.table.equals(this.getTable())) {
            clientChannels.deliverResponse(this);
            return;
        }
        ChannelSet serverChannels;
        if ((serverChannels = app.state.server.remote) != null && serverChannels.descriptor.table.equals(this.getTable())) {
            serverChannels.deliverResponse(this);
        }
    }
}
