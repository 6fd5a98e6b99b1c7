/*
 * A dialog that shows an event image loaded by ImageLoader from the given URL. Tapping outside
 * does not close it. The close button only dismisses it. Tapping the image reads the online config
 * value "events_parameter" through MobclickAgent, splits it on "@@" and takes the third field as
 * the page URL, then opens EventsActivity with that URL and dismisses the dialog.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class EventsWebViewDialog extends Dialog {

	private String url;
	private ImageButton closeDialog;
	private ImageView eventsSummary;
	private ImageLoader imageLoader;
	private Context context;

	public EventsWebViewDialog(Context context, String url) {
		super(context, R.style.EventsWebViewDialog);
		this.context = context;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events_webview_summary);
		closeDialog = (ImageButton) findViewById(R.id.close_dialog);
		eventsSummary = (ImageView) findViewById(R.id.events_summary_view);
		setCanceledOnTouchOutside(false);
		imageLoader = ImageLoader.getInstance();
		// With a null URL nothing is loaded and the image view stays blank.
		if (url != null) {
			imageLoader.displayImage(url, eventsSummary);
		}
		closeDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		eventsSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String event_parameter = MobclickAgent.getConfigParams(context, "events_parameter");
				// Index 2 is used, so the config value has to hold at least three "@@"-separated
				// fields.
				String[] params = event_parameter.split("@@");
				String NewEventUrl = params[2];
				context.startActivity(EventsActivity.createIntent(NewEventUrl));
				dismiss();
			}
		});
	}

}
