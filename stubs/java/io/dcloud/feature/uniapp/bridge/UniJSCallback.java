// Stand-in for uni-app's host API (uni-app's runtime is served by no registry here): only what the modules use.
package io.dcloud.feature.uniapp.bridge;

/** The page's callback: the host hands each value that a module invokes it with to the page's JavaScript. */
public interface UniJSCallback {
	void invoke(Object data);
}
