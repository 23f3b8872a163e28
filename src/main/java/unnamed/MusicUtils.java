/*
 * Binds a context to EQService and wraps the pair in a token. Pass the token back to unbind so the
 * same context and connection are released together.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.elmeza.equalizer10.service.EQService;

public class MusicUtils {
    public static class ServiceToken {
        final Context context;
        final ServiceConnection connection;

        ServiceToken(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    // Binds EQService; null when the bind fails.
    public static ServiceToken bind(Context context, ServiceConnection connection) {
        // BIND_AUTO_CREATE creates the service if it is not already running.
        if (context.bindService(new Intent(context, EQService.class), connection, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(context, connection);
        }
        return null;
    }

    public static void unbind(ServiceToken token) {
        // A null token, as returned by a failed bind, is ignored.
        if (token != null) {
            token.context.unbindService(token.connection);
        }
    }
}
