package app.ui;

public final class DispatchAction implements Result {
	/**
	 * Hands itself to the connection.
	 */
	public final void apply(AppDescriptor appDesc) {
		appDesc.context.network.dispatch(this);
	}
}
