/*
 * Shows one system message in full. newInstance stores the message id in the fragment arguments.
 * onCreate reads the id back and marks that message read. onViewCreated then loads the same
 * message and fills the injected logo, company name, title, date and content views.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * 公司系统信息的显示页面
 * 
 */
public class SystemMsgFragment extends RoboFragment {
  @Inject
  private ImageLoader imageLoader;

  @InjectView(R.id.msg_photo)
  ImageView photo;
  @InjectView(R.id.system_message)
  TextView systemMessage;
  @InjectView(R.id.title)
  TextView title;
  @InjectView(R.id.msg_date)
  TextView msgDate;
  @InjectView(R.id.msg_content)
  TextView msgContent;

  private Long msgId;

  private static final String MSG_ID = "msg_id";

  public static SystemMsgFragment newInstance(Long msgId) {
    SystemMsgFragment fragment = new SystemMsgFragment();

    Bundle bundle = new Bundle();
    // msgId is unboxed here, so passing null throws.
    bundle.putLong(MSG_ID, msgId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    msgId = getArguments().getLong(MSG_ID);
    // The message is marked read as soon as the fragment is created, before anything is shown.
    Message.readMessageByMsgId(msgId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.system_message, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // A message must exist for this id; a null result would fail on the first field access below.
    Message msg = Message.getMessageByMsgId(msgId);
    imageLoader.displayImage(msg.companyImg, photo);
    systemMessage.setText(msg.companyName);
    title.setText(msg.title);
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    msgDate.setText(sdf.format(msg.createAt));
    // Content is shown as stored, unlike the list rows, which strip HTML and line breaks.
    msgContent.setText(msg.content);
  }

}
