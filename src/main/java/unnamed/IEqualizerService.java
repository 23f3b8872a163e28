/*
 * Lists the operations a bound screen can call on EQService. The nested stub is the base class the
 * service extends to implement them, and asInterface turns the binder received on connection back
 * into this type.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

// The calls EQActivity makes on EQService. Band levels are in dB, volume in music-stream steps,
// bass and virtualizer strengths in 0..1000.
public interface IEqualizerService {
    int getBandLevel(int band) throws RemoteException;

    void setBandLevel(int band, int level) throws RemoteException;

    int getVolume() throws RemoteException;

    int getMaxVolume() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    int getBassStrength() throws RemoteException;

    void setBassStrength(int strength) throws RemoteException;

    int getVirtualizerStrength() throws RemoteException;

    void setVirtualizerStrength(int strength) throws RemoteException;

    boolean isEqEnabled() throws RemoteException;

    void setEqEnabled(boolean enabled) throws RemoteException;

    void setPresetChanged(boolean changed) throws RemoteException;

    // The binder EQService hands out. The service runs in the app's own process, so a bind
    // delivers this object itself.
    abstract class EqualizerServiceStub extends Binder implements IEqualizerService {
        public static IEqualizerService asInterface(IBinder binder) {
            // Any binder that does not implement the interface gives null, so callers must check
            // the result before using it.
            return binder instanceof IEqualizerService ? (IEqualizerService) binder : null;
        }
    }
}
