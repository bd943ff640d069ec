/*
 * Stand-in for a paired watch and for Play services' wearable data layer, which Robolectric (the
 * device the app runs on here) lacks: the served client (play-services-wearable 17.1.0) hands the
 * app its data, message and capability clients, whose calls would go through Play services to the
 * watch. Here those three clients' calls reach this watch instead (the classes the served
 * Wearable.getDataClient, getMessageClient and getCapabilityClient return are shadowed), and what
 * the watch sends reaches the app's wearable listener service from the manifest, as Play services
 * delivers it. It runs inside Robolectric, so it is built with the tests (pom.xml).
 */
package device;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.WearableListenerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Watch implements Node {

    /** The watch paired with the phone now, or null. */
    public static Watch paired;

    /** Messages the phone sent the watch, in order: their paths and data. */
    public final List<Object[]> messages = Collections.synchronizedList(new ArrayList<>());
    /** Data items the phone put for the watch, in order: their paths and maps. */
    public final List<Object[]> dataItems = Collections.synchronizedList(new ArrayList<>());
    public WearableListenerService listener;
    public int requestId;

    /** Pairs a watch (running the bank's watch app) with the phone. */
    public static Watch pair() {
        paired = new Watch();
        return paired;
    }

    @Override
    public String getId() {
        return "watch-node-1";
    }

    @Override
    public String getDisplayName() {
        return "Watch";
    }

    @Override
    public boolean isNearby() {
        return true;
    }

    /**
     * The watch sends a message: Play services starts the app's listener service for its path (the
     * manifest's MESSAGE_RECEIVED filter) and hands the message on.
     */
    public void send(String path, byte[] data) throws Exception {
        if (listener == null) {
            Intent intent = new Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED", Uri.parse("wear://" + getId() + path))
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0).get(0);
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            listener = (WearableListenerService) Robolectric.buildService(type, intent).create().get();
        }
        final int id = ++requestId;
        listener.onMessageReceived(new MessageEvent() {
            @Override
            public int getRequestId() {
                return id;
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return data;
            }

            @Override
            public String getSourceNodeId() {
                return getId();
            }
        });
    }

    /** The data client Wearable.getDataClient hands out: a data item put goes to the paired watch. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzcw")
    public static class DataLayer {
        @Implementation
        public Task<DataItem> putDataItem(PutDataRequest request) {
            if (paired == null) {
                return Tasks.forException(new IllegalStateException("No watch is connected."));
            }
            paired.dataItems.add(new Object[]{request.getUri().getPath(), DataMap.fromByteArray(request.getData())});
            return Tasks.forResult(null);
        }
    }

    /** The message client Wearable.getMessageClient hands out: a message goes to the node named. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzfi")
    public static class Messages {
        @Implementation
        public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
            if (paired == null || !paired.getId().equals(nodeId)) {
                return Tasks.forException(new IllegalStateException("The watch is not connected."));
            }
            paired.messages.add(new Object[]{path, data});
            return Tasks.forResult(paired.messages.size());
        }
    }

    /** The capability client Wearable.getCapabilityClient hands out: the paired watch runs the app. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzaf")
    public static class Capabilities {
        @Implementation
        public Task<CapabilityInfo> getCapability(String name, int filter) {
            Set<Node> nodes = new HashSet<>();
            if (paired != null) {
                nodes.add(paired);
            }
            return Tasks.forResult(new CapabilityInfo() {
                @Override
                public String getName() {
                    return name;
                }

                @Override
                public Set<Node> getNodes() {
                    return nodes;
                }
            });
        }
    }
}
