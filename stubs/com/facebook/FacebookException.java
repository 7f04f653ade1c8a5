// Stand-in for the Facebook SDK's error type (see AccessToken).
package com.facebook;

public class FacebookException extends RuntimeException {
}
