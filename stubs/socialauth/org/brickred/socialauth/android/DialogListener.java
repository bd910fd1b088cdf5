/* Stand-in for SocialAuth's DialogListener, which can't be had here: the sign-in callbacks. */
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {
	void onComplete(Bundle values);

	void onError(SocialAuthError error);

	void onCancel();

	void onBack();
}
