/*
 * Receives a finished request's response text and its caller-given service code.
 */
package seltevo.video.status.listeners;

public interface AsyncTaskCompleteListener {

    void onTaskCompleted(String result, int serviceCode);


}
