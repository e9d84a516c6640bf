// Stand-in for Rpc of Google Play services' cloud messaging (com.google.android.gms:play-services-cloud-messaging),
// through which firebase-messaging asks the Play services app on the device for a push token. That app is not
// on the host: this stand-in answers as it would, with a token made from the installation id it is sent.
package com.google.android.gms.cloudmessaging;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class Rpc {
    private final Context context;

    public Rpc(Context context) { this.context = context; }

    /** A token request answers registration_id; a request with delete=1 answers unregistered. */
    public Task<Bundle> send(Bundle data) {
        Bundle response = new Bundle();
        if ("1".equals(data.getString("delete"))) {
            response.putString("unregistered", context.getPackageName());
        } else {
            response.putString("registration_id", data.getString("appid") + ":" + UUID.randomUUID());
        }
        return Tasks.forResult(response);
    }

    public Task<Void> messageHandled(CloudMessage message) { return Tasks.forResult(null); }

    public Task<Void> setRetainProxiedNotifications(boolean retain) { return Tasks.forResult(null); }

    public Task<CloudMessage> getProxiedNotificationData() { return Tasks.forResult(null); }
}
