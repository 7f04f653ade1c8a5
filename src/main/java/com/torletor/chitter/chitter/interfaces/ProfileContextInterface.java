/*
 * Adds access to a ProfileHandler on top of the plain Context provider.
 */
package com.torletor.chitter.chitter.interfaces;

import com.torletor.chitter.chitter.handlers.ProfileHandler;

public interface ProfileContextInterface extends SimpleContextInterface {
    ProfileHandler getProfileHandler();
}
