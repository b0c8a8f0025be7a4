package cn.org.bjca.livecheckplugin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cloudwalk.jni.FaceInfo;

/**
 * Settings of a face check run and the faces it found; LiveActivity reads and fills these.
 */
public class LiveConfig {
    /** How many actions a run asks for, taken from actionList (no more than its size). */
    public static int actionCount = 2;
    /** The action pool: 1000 head left, 1001 head right, 1004 eye blink, 1005 mouth open. */
    public static List<Integer> actionList = new ArrayList<Integer>(Arrays.asList(1000, 1001, 1004, 1005));
    /** Verify the best face and hand it over once every action passed. */
    public static boolean autoVerify = true;
    /** Seconds allowed per action. */
    public static int stepSeconds = 8;
    /** The face engine's licence; none is held here. */
    public static String licenseKey = "";
    public static LiveResultListener liveResultListener;
    public static PluginCallback pluginCallback;

    public static byte[] clipedBestFace;
    public static byte[] oriBestFace;
    public static byte[] nextFace;
    public static FaceInfo bestInfo;
    public static FaceInfo nextInfo;

    public interface LiveResultListener {
        void onLiveResult(byte[] bestFace, boolean verified);
    }

    public interface PluginCallback {
        void sendResult(JSONObject result);
    }
}
