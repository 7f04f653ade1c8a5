// Stand-in for the referral-link SDK's error type (see Branch). The local stand-in never fails, so
// none is made; the code only reads the message of one that it is handed.
package io.branch.referral;

public abstract class BranchError {
    public abstract String getMessage();
}
