package cn.ralvotor.download;

import android.os.Handler;

public abstract class ServiceHandler extends Handler {
	public final void sendStopMessage() {
		sendMessage(obtainMessage(2));
	}

	public final void sendUrlMessage(final String url) {
		sendMessage(obtainMessage(3, url));
	}

	public final void sendPauseMessage() {
		sendMessage(obtainMessage(4));
	}

	public final void sendResumeMessage() {
		sendMessage(obtainMessage(5));
	}

	public final void clearMessages() {
		removeMessages(0);
		removeMessages(1);
		removeMessages(2);
		removeMessages(3);
		removeMessages(4);
		removeMessages(5);
	}
}
