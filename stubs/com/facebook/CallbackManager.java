// Stand-in for the Facebook SDK's callback manager (see AccessToken). The stand-in's sign-in opens
// no Facebook screen, so no activity result ever carries a login back to it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
