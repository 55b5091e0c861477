package var;

import java.util.TimerTask;

/** A resolver's timer: each run tries the resolve again; after six runs (a minute) it gives up. */
class ReadyTimerTask extends TimerTask {
	private static final int RUNS = 6;
	private final TpsResolver resolver;
	private int runs;

	ReadyTimerTask(final TpsResolver resolver, final Object unused) {
		this.resolver = resolver;
	}

	@Override
	public void run() {
		if (++runs >= RUNS) {
			resolver.onFailure("not ready after " + runs * 10 + " s");
		} else {
			resolver.resolve();
		}
	}
}
