package cn.ralvotor.download;

import android.os.Handler;

/**
 * A base Handler whose helpers post status messages with fixed what codes: 2 for finished, 3 for
 * failed with the error text as obj, 4 for cancelled and 5 for started. Subclasses decide how each
 * one is handled.
 */
public abstract class ServiceHandler extends Handler {
	public final void sendFinishedMessage() {
		sendMessage(obtainMessage(2));
	}

	public final void sendFailedMessage(final String error) {
		sendMessage(obtainMessage(3, error));
	}

	public final void sendCancelledMessage() {
		sendMessage(obtainMessage(4));
	}

	public final void sendStartedMessage() {
		sendMessage(obtainMessage(5));
	}

	public final void clearMessages() {
		// Codes 0 and 1 are removed as well, even though none of the helpers here post them.
		removeMessages(0);
		removeMessages(1);
		removeMessages(2);
		removeMessages(3);
		removeMessages(4);
		removeMessages(5);
	}
}
