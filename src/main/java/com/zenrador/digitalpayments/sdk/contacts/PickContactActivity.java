/*
 * Short-lived activity that launches the system contact picker with ACTION_PICK on the contacts
 * uri. It relays the outcome to the ResultReceiver stored in its launching intent. It then
 * finishes with no transition animation.
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;

public class PickContactActivity extends Activity {
    public static final int DEFAULT_RESULT = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        // On cancel the receiver is still called and the activity closes, so the web request
        // gets a response.
        if(resultCode == RESULT_OK) {
            // The receiver comes from the intent that started this activity, as put there by
            // PickContactAction.
            ResultReceiver resultReceiver = getIntent().getParcelableExtra("PICK_CONTACT_RESULT_RECEIVER");
            
            if(dataIntent.getData() != null) {
                // The picked uri is copied into the extras as a string under "uri", the key that
                // onReceiveResult reads.
                dataIntent.putExtra("uri", dataIntent.getData().toString());
                resultReceiver.send(resultCode, dataIntent.getExtras());
            }
            
            this.finish();
            
            // Zero for both resources means no exit animation.
            this.overridePendingTransition(0, 0);
        } else {
            ResultReceiver resultReceiver = getIntent().getParcelableExtra("PICK_CONTACT_RESULT_RECEIVER");
            // An empty bundle has no "uri" key, so the receiver reads null.
            resultReceiver.send(resultCode, new Bundle());
            this.finish();
            this.overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ResultReceiver resultReceiver = this.getIntent().getParcelableExtra("PICK_CONTACT_RESULT_RECEIVER");
        // Without a receiver there is nowhere to report to, so the picker is not started.
        if(resultReceiver != null) {
            // Request code 1 is not checked when the result comes back.
            this.startActivityForResult(new Intent("android.intent.action.PICK", 
                    ContactsContract.Contacts.CONTENT_URI), 1);
        }
    }
}
