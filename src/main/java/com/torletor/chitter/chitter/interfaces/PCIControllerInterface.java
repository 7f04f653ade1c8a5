/*
 * Lets a component hand out the ProfileContextInterface it carries.
 */
package com.torletor.chitter.chitter.interfaces;

public interface PCIControllerInterface {
    ProfileContextInterface getPCI();
}
