// Stand-in for uni-app's host API (uni-app's runtime is served by no registry here): only what the modules use.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

/** Base of a uni-app module; the host hands it the instance of the page that loads it. */
public abstract class UniModule {
	public SDKInstance mUniSDKInstance;

	/** The page instance as far as the modules use it: the Android context that the host hands in. */
	public static class SDKInstance {
		private final Context context;

		public SDKInstance(Context context) {
			this.context = context;
		}

		public Context getContext() {
			return context;
		}
	}
}
