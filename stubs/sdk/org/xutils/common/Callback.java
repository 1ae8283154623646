// Stand-in for xUtils3's org.xutils.common.Callback: the request callback types.
package org.xutils.common;

public interface Callback {

	interface CommonCallback<ResultType> extends Callback {
		void onSuccess(ResultType result);

		void onError(Throwable ex, boolean isOnCallback);

		void onCancelled(CancelledException cex);

		void onFinished();
	}

	/**
	 * Empty; xUtils3's version declares cancel() and isCancelled().
	 */
	interface Cancelable {
	}

	class CancelledException extends RuntimeException {
		public CancelledException(String detailMessage) {
			super(detailMessage);
		}
	}
}
