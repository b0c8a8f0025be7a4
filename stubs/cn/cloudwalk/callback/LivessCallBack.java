// Stand-in for the face-liveness engine's liveness callback (cn.cloudwalk.callback.LivessCallBack):
// the engine reports the face being in place, the state of the face, and each action's outcome.
package cn.cloudwalk.callback;

public interface LivessCallBack {
    /** A single face is in place; the actions may begin. */
    void detectReady();

    void detectFinished();

    /** The state of the face in the frames (e.g. 700 no face, 701 several faces). */
    void detectInfo(int error);

    /** The asked action was done wrongly; error is the engine's code. */
    void OnActionNotStandard(int error);

    /** The asked action passed (codes 600 to 605), with the face image of that moment. */
    void detectLivess(int iErrorString, byte[] bytes);
}
