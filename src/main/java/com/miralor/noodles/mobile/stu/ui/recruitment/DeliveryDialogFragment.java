/*
 * Dialog telling the user the outcome of a delivery attempt, picked by the integer "state"
 * argument: success, failure, a repeat delivery, no deliveries left, or an unchanged resume.
 * onCreateView inflates the layout for that outcome, fills its text from an HTML string resource
 * rendered with Html.fromHtml, and wires its button to dismiss, in some cases after opening the
 * resume screen or asking the host to show a share popup. The arguments bundle must be set before
 * the dialog is shown, and the share action needs setOnClickShareListener to be called first.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.ResumeMasterActivity;

public class DeliveryDialogFragment extends DialogFragment {
    /**
     * Values of the "state" argument read in onCreateView; each selects one layout.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_FAIL = 1;
    public static final int STATE_NO_TWICE = 2;
    public static final int STATE_NO_MORE_TIMES = 3;
    public static final int STATE_RESUME_NOT_CHANGE = 4;
    /**
     * Host callback used by the share button in the no-more-times case; it may be null.
     */
    private OnClickShareListener onClickShareListener;

    public void setOnClickShareListener(OnClickShareListener onClickShareListener) {
        this.onClickShareListener = onClickShareListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar; theme 0 lets DialogFragment pick its default theme for that
        // style.
        setStyle(STYLE_NO_TITLE,0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // getArguments() must not be null; a missing "state" key reads as 0, which is
        // STATE_SUCCESS, and a value outside 0 to 4 matches no case, leaving view null.
        int state = getArguments().getInt("state");
        switch (state){
            // 成功
            case STATE_SUCCESS:
                // Success is shown as inflated, with no text or button set up in code.
                view = inflater.inflate(R.layout.fragment_delivery_success,container,false);
                break;
            // 失败
            case STATE_FAIL:
                view = inflater.inflate(R.layout.fragment_delivery_failure,container,false);
                TextView content = (TextView) view.findViewById(R.id.content);
                String strContent = getResources().getString(R.string.delivery_failure_content);
                // The resource holds markup, so it is parsed into styled text rather than set as
                // plain text.
                Spanned html = Html.fromHtml(strContent);
                content.setText(html);

                Button btnComplete = (Button) view.findViewById(R.id.btn_complete);
                btnComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the resume main activity from the host activity, then closes the
                        // dialog.
                        ResumeMasterActivity.startResumeMainActivity(getActivity());
                        dismiss();
                    }
                });
                break;
            // 重复投递
            case STATE_NO_TWICE:
                view = inflater.inflate(R.layout.fragment_delivery_not_twice,container,false);
                TextView content1 = (TextView) view.findViewById(R.id.content_not_twice);
                content1.setText(Html.fromHtml(getResources().getString(R.string.delivery_have_delivery_dialog)));
                Button know = (Button) view.findViewById(R.id.btn_know);
                know.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
            // 没有投递机会
            case STATE_NO_MORE_TIMES:
                view = inflater.inflate(R.layout.fragment_delivery_no_more,container,false);
                TextView content2 = (TextView) view.findViewById(R.id.content_no_more);
                content2.setText(Html.fromHtml(getString(R.string.delivery_time_use_out)));
                Button share = (Button) view.findViewById(R.id.btn_share);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is not kept across recreation, so it may be absent here.
                        if (onClickShareListener != null) {
                            onClickShareListener.showSharePop();
                        }
                        // Dismisses whether or not a listener was set, so the button closes the
                        // dialog in every case.
                        dismiss();
                    }
                });
                break;
            // As the last case it needs no break; it looks up the same btn_know id as the
            // repeat-delivery layout.
            case STATE_RESUME_NOT_CHANGE:
                view = inflater.inflate(R.layout.fragment_delivery_resume_change,container,false);
                TextView content3 = (TextView) view.findViewById(R.id.resume_change);
                Spanned resume_change = Html.fromHtml(getResources().getString(R.string.delivery_resume_change));
                content3.setText(resume_change);
                Button hasKnow = (Button) view.findViewById(R.id.btn_know);
                hasKnow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        }
        return view;
    }

    /**
     * Implemented by the host to show its share popup; called once for each tap of the share
     * button when set.
     */
    public interface OnClickShareListener{
        public void showSharePop();
    }
}
