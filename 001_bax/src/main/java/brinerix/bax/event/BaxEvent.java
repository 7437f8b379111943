/*
 * Base event whose post sends itself to EventBus and returns itself.
 */
package brinerix.bax.event;

public abstract class BaxEvent {

	public BaxEvent post() {
		EventBus.post(this);
		return this;
	}

}
