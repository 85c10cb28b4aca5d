/*
 * Callback with a single method, to which a finished request or load passes its result object.
 */
package unnamed;

/**
 * Receives the result of a request or of a load once it is there.
 */
public interface ResultListener2
{
    void onResult(Object result);
}
