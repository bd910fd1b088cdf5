/* Stand-in for SocialAuth's SocialAuthListener, which can't be had here: a post's callbacks. */
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String providerName, T t);

	void onError(SocialAuthError error);
}
