/*
 * Stand-in for the vendor OTA SDK's DFU callback (the SDK is not served). The screens listen
 * under several names per event; an adapter reports each event once (error, progress state,
 * progress, connection status) and every name of that event is called:
 * - error (type, code): onProgress(int,int), onError, onStatusMessage, onProgressUpdate;
 * - progress state (state, throughput): onThroughput, onStateChanged;
 * - progress: onSendProgress while files are being sent (state 526), else onProgressInfo,
 *   onProgressChanged, onProgress(DfuProgressInfo);
 * - connection status (527 device info read, 258 done, 4097 link lost, 4098 connect failed):
 *   onStateChange, onProcessStateChanged, onConnectionStateChanged, onStatus, onResult,
 *   onResultCode.
 * Every method is open with an empty body; the throughput and progress passed are never null.
 */
package unnamed;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;

public class DfuCallback {

    final void dispatchError(int type, int code) {
        onProgress(type, code);
        onError(type, code);
        onStatusMessage(type, code);
        onProgressUpdate(type, code);
    }

    final void dispatchState(int state, Throughput throughput) {
        onThroughput(state, throughput);
        onStateChanged(state, throughput);
    }

    final void dispatchProgress(int state, DfuProgressInfo info) {
        if (state == DfuAdapter.STATE_SENDING_FILES) {
            onSendProgress(info);
            return;
        }
        onProgressInfo(info);
        onProgressChanged(info);
        onProgress(info);
    }

    final void dispatchStatus(int status) {
        onStateChange(status);
        onProcessStateChanged(status);
        onConnectionStateChanged(status);
        onStatus(status);
        onResult(status);
        onResultCode(status);
    }

    public void onProgress(int type, int code) {
    }

    public void onError(int type, int code) {
    }

    public void onStatusMessage(int type, int code) {
    }

    public void onProgressUpdate(int type, int code) {
    }

    public void onThroughput(int state, Throughput throughput) {
    }

    public void onStateChanged(int state, Throughput throughput) {
    }

    public void onSendProgress(DfuProgressInfo info) {
    }

    public void onProgressInfo(DfuProgressInfo info) {
    }

    public void onProgressChanged(DfuProgressInfo info) {
    }

    public void onProgress(DfuProgressInfo info) {
    }

    public void onStateChange(int status) {
    }

    public void onProcessStateChanged(int status) {
    }

    public void onConnectionStateChanged(int status) {
    }

    public void onStatus(int status) {
    }

    public void onResult(int status) {
    }

    public void onResultCode(int status) {
    }
}
