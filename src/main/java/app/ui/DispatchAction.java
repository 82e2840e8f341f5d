package app.ui;

public final class DispatchAction implements Result {
	/**
	 * Hands itself to the dispatcher of the current state.
	 */
	public final void dispatch(AppDescriptor appDesc) {
		appDesc.state.dispatcher.dispatch(this);
	}
}
