/*
 * Empty base class of AbstractPost that declares no fields or methods.
 */
package com.torletor.chitter.chitter.models;

public class ApiObject {
}
