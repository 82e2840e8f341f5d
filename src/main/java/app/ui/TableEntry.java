package app.ui;

public final class TableEntry implements Result {
	private final boolean isInline;
	private final ClientSession header;
	private final Flagged entry;
	
	public TableEntry(boolean inline, byte[] data) throws LoadException{
		this.isInline = inline;
		ByteReader reader = new ByteReader(data);
		try {
			this.header = reader.readTableHeader();
			// The flag picks the format: when set, inline entries are extended and others simple;
			// when clear, the entry is plain.
			if(reader.readBoolean()) {
				this.entry = inline ? new ExtendedRecord(reader, true) : new SimpleEntry(reader);
			} else {
				this.entry = new PlainRecord(inline, reader);
			}
		} catch(Throwable e) {
			throw new LoadException(e.getMessage());
		}
	}
	
	public final boolean isInline() {
		return this.isInline;
	}
	
	public final Flagged getEntry() {
		return this.entry;
	}
	
	public final void apply(AppDescriptor appDesc) {
		ChannelSet channelSet = null;
		// Inline entries go to the server's table and others to the client's table.
		if(this.isInline) {
			channelSet = appDesc.state.server.remote;
		} else {
			channelSet = appDesc.state.client.channels;
		}
		// Accepted only if the channel set's table equals this header; otherwise the entry
		// is dropped.
		if(channelSet != null && channelSet.descriptor.table.equals(this.header)) {
			channelSet.accept(this);
		}
	}
}
