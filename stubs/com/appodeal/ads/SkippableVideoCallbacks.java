// Stand-in for Appodeal's SkippableVideoCallbacks: its skippable video events.
package com.appodeal.ads;

public interface SkippableVideoCallbacks {
	void onSkippableVideoLoaded();

	void onSkippableVideoFailedToLoad();

	void onSkippableVideoShown();

	void onSkippableVideoFinished();

	void onSkippableVideoClosed(boolean finished);
}
