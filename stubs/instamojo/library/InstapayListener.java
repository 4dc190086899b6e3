// Stand-in for the listener of the Instamojo payment library. Not the real library.
package instamojo.library;

public interface InstapayListener {
    void onSuccess(String response);

    void onFailure(int code, String reason);
}
