package friend.max.com.dating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarme de Serviceeee (sous API 26) : relance le service, qui fait un releve et rearme l'alarme.
 */
public class MyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, Serviceeee.class));
    }
}
