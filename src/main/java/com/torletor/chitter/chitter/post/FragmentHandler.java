/*
 * Declares an empty class with no fields or methods.
 */
package com.torletor.chitter.chitter.post;

public class FragmentHandler
{
}
