// Stand-in for the Branch deep-link SDK's error (io.branch.referral.BranchError), written for this project.
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
