/** Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core), a camera scanner (device), not served by any registry: no camera; a host or test hands decoded text to onScanned(), which reaches the delegate while spotting. */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    private Delegate mDelegate;
    private boolean mSpotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** There is no camera to open; the preview stays blank. */
    public void startCamera() {
    }

    /** There is no scan frame to draw. */
    public void showScanRect() {
    }

    /** Recognition runs until one code is delivered or the camera stops. */
    public void startSpot() {
        mSpotting = true;
    }

    /**
     * Here this only clears the spotting flag. The library's stopCamera also stops the preview and
     * releases the camera.
     */
    public void stopCamera() {
        mSpotting = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * The decoded text of a scanned code, from the host or a test. It reaches the delegate only
     * while spotting, and ends that spot as a recognition does; startSpot() starts the next one.
     */
    public void onScanned(String text) {
        if (!mSpotting || mDelegate == null) {
            return;
        }
        mSpotting = false;
        mDelegate.onScanQRCodeSuccess(text);
    }

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
