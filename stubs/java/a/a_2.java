/* Stand-in for the bolts library's MeasurementEvent (shipped inside the Facebook SDK): called members only. */
package a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in: an app link measurement event: its context, name and arguments. */
public class a_2 {

    public final Context a;
    public final String b;
    public final Bundle c;

    public a_2(Context context, String name, Bundle args) {
        this.a = context;
        this.b = name;
        this.c = args;
    }

    /** the event arguments of an inbound app link intent */
    public static Bundle a(Context context, String eventName, Bundle appLinkData, Intent intent) {
        Bundle args = new Bundle();
        args.putString("intentData", intent.getData() == null ? null : intent.getData().toString());
        for (String key : appLinkData.keySet()) {
            args.putString(key, a(appLinkData.get(key)));
        }
        return args;
    }

    /** a value as an event argument */
    public static String a(Object value) {
        return value == null ? null : value.toString();
    }
}
