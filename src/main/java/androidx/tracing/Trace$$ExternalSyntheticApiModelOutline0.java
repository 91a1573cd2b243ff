/*
 * Most static methods here construct and return a new instance of an Android framework media,
 * notification or keystore type from the arguments they receive, so callers can create these
 * objects through plain static calls. The class holds no state, so its methods can be called in
 * any order.
 */
package androidx.tracing;

import android.app.Notification;
import android.media.AudioFocusRequest;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.PlaybackParams;
import android.media.session.MediaSessionManager;
import android.security.keystore.KeyGenParameterSpec;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Builds a fresh decorated media custom-view notification style with default settings on each
     * call.
     */
    public static /* synthetic */ Notification.DecoratedMediaCustomViewStyle m() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    public static /* synthetic */ AudioFocusRequest.Builder m(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * Seeds a builder from an existing request, so that request's settings become the starting
     * values for a new one.
     */
    public static /* synthetic */ AudioFocusRequest.Builder m(AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    public static /* synthetic */ AudioTrack.Builder m_2() {
        return new AudioTrack.Builder();
    }

    /**
     * Pairs counts of encrypted and skipped blocks; for example, (1, 9) describes a repeating
     * pattern that encrypts one block and then skips nine.
     */
    public static /* synthetic */ MediaCodec.CryptoInfo.Pattern m(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    public static /* synthetic */ PlaybackParams m_3() {
        return new PlaybackParams();
    }

    /**
     * Wraps the package name, process id and user id that identify a remote media controller.
     */
    public static /* synthetic */ MediaSessionManager.RemoteUserInfo m(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    /**
     * Starts a key generation spec under the given keystore alias; purposes is a bit mask of
     * KeyProperties purpose flags.
     */
    public static /* synthetic */ KeyGenParameterSpec.Builder m(String keystoreAlias, int purposes) {
        return new KeyGenParameterSpec.Builder(keystoreAlias, purposes);
    }

    public static /* synthetic */ void m_4() {}

    public static /* synthetic */ void m$1() {}

    public static /* synthetic */ void m$2() {}
}
