/*
 * Stand-in for the Zelle SDK's flow (a vendor's closed SDK that no registry serves). The app opens
 * it with the bank's Zelle configuration; here it shows that configuration and a Close button, and
 * ends as the SDK's flow does when the user leaves it: RESULT_CANCELED.
 */
package zelle.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZelleActivity extends Activity {

	public static Intent intent(Context context, String fiId, String productId, String environment, String screen) {
		return new Intent(context, ZelleActivity.class)
				.putExtra("fiId", fiId)
				.putExtra("productId", productId)
				.putExtra("environment", environment)
				.putExtra("screen", screen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("Zelle " + getIntent().getStringExtra("screen") + " (" + getIntent().getStringExtra("fiId") + ", "
				+ getIntent().getStringExtra("environment") + ")");
		layout.addView(title);
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(view -> {
			setResult(RESULT_CANCELED);
			finish();
		});
		layout.addView(close);
		setContentView(layout);
	}
}
