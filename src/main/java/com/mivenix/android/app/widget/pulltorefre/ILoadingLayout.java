package com.mivenix.android.app.widget.pulltorefre;

/**
 * Contract for the header or footer view of a pull-to-refresh container; the container drives it
 * through setState and onPull.
 */
public interface ILoadingLayout {
	
	/**
	 * NONE is distinct from RESET, so a state change can be detected even when the view is first
	 * reset.
	 */
	public static enum State {
		/* 无状态 */
		NONE,
		/* 重置状态 */
		RESET,
		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is in a state which means that user is actively pulling
		 * the UI, and will refresh when released
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is currently refreshing, caused by a pull gesture
		 */
		REFRESHING,

		/**
		 * When the UI is currently refreshing, caused by a load more
		 */
		@Deprecated
		LOADING,

		/**
		 * When the UI is currently noMoreData, caused by a load more
		 */
		NO_MORE_DATA
	}

	/**
	 * Set new state which the View should use.
	 * 
	 * @param state
	 *            - State value.
	 */
	@SuppressWarnings("deprecation")
	public void setState(State state);
	
	/**
	 * Get State
	 */
	public State getState();
	
	/**
	 * Called when the UI has been pulled by the user.
	 * 
	 * @param value
	 */
	public void onPull(float value);
	
	/**
	 * Get the height of the content that is currently visible.
	 */
	public int getContentSize();
}
