/*
 * Gets SmrzService's outcome: code 0 with face data, or 1 with an error.
 */
package welnevex.smrzlib;

public interface ResultListener {

    void result(int code, String msg);
}
