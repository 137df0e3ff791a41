/*
 * STAND-IN for the app store's licence server and its client library, which no package registry
 * serves. It is not the real thing: it makes no key, sends nothing over the network, and ALWAYS
 * refuses. No setting, date or input makes it allow.
 */
package licensing.stub;

public class LicenseCheckerStub {
    /**
     * Receives the answer of one check.
     */
    public interface Callback {
        void onAnswer(boolean allowed);
    }

    /**
     * Answers at once, on the caller's thread: not allowed.
     */
    public void checkAccess(Callback callback) {
        callback.onAnswer(false);
    }
}
