/* Stand-in for SocialAuth's SocialAuthError, which can't be had here. */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
	private static final long serialVersionUID = 1L;
}
