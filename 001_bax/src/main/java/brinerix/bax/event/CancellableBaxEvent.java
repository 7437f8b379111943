/*
 * Adds a one-way cancelled flag that EventHandler checks before each handler.
 */
package brinerix.bax.event;

public abstract class CancellableBaxEvent extends BaxEvent {

	private boolean cancelled = false;

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		this.cancelled = true;
	}

}
