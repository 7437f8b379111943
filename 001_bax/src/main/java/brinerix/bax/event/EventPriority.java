package brinerix.bax.event;

/**
 * Order in which handlers of one event run. EventHandler sorts ascending by value, so HIGHEST
 * runs first and LOWEST sees the event last.
 */
public enum EventPriority {
	HIGHEST(-2),
	HIGH(-1),
	NORMAL(0),
	LOW(1),
	LOWEST(2);

	private final int value;

	EventPriority(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
