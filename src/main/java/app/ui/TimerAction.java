/*
 * Pending command that sends 1 or 0 depending on whether the owner is active. On a Position
 * response it stores the target point and timestamp, moves the owner to state 2 and completes;
 * other results are ignored.
 */
package app.ui;

public final class TimerAction extends PendingCommand {
	private final PageOwner owner;
	
	public TimerAction(PageOwner owner) {
		super(owner.app);
		this.owner = owner;
	}
	
	public final void open() {
		send(new CommandPacketSender((byte)(this.owner.active ? 1 : 0)));
	}
	
	public final void onResponse(Result result) {
		if(result instanceof Position) {
			Position position = (Position)result;
			this.owner.state = PageOwner.computeState(this.owner, 2);
			this.owner.targetX = position.x;
			this.owner.targetY = position.y;
			this.owner.timestamp = System.currentTimeMillis();
			this.owner.changeState(2);
			this.complete();
		}
	}
	
	/**
	 * Every TimerAction equals every other, with a constant hash to match.
	 */
	public final boolean equals(Object other) {
		return other instanceof TimerAction;
	}
	
	public final int hashCode() {
		return 42;
	}
}
