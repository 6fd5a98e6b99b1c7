/*
 * Lists system and activity messages for the signed-in account and routes a tap by message type. A
 * ThrowableLoader fetches the list with Message.listSystemMsg using the account alias, and
 * SystemMsgEntryAdapter draws the rows. onItemClick opens the matching detail screen, then marks
 * the message read in memory and redraws so the unread badge disappears.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.miralor.noodles.mobile.library.account.AccountUtils;
import com.miralor.noodles.mobile.library.core.ThrowableLoader;
import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.stu.ui.AppItemListFragment;

import java.util.List;

// This fragment is for system message and activity message
public class SystemMsgsFragment extends AppItemListFragment<Message, SingleTypeAdapter<Message>>
        implements AdapterView.OnItemClickListener {

  /**
   * Fragment中构造系统信息显示界面
   */
  public static SystemMsgsFragment newInstance() {
    SystemMsgsFragment fragment = new SystemMsgsFragment();

    return fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    listView.setOnItemClickListener(this);
  }

  @Override
  protected SingleTypeAdapter<Message> createAdapter(List<Message> items) {
    return new SystemMsgEntryAdapter(getActivity());
  }

  @Override
  public Loader<List<Message>> onCreateLoader(int id, final Bundle args) {
    return new ThrowableLoader<List<Message>>(getActivity(), items) {
      @Override
      public List<Message> loadData() throws Exception {
        String userAlias = AccountUtils.getAccountAlias(getActivity());
        List<Message> messages = Message.listSystemMsg(userAlias);
        return messages;
      }
    };
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Message message = items.get(position);
    // type is compared with enum ordinals; a type matching neither SYSTEM nor ACTIVITY opens
    // nothing but is still marked read below.
    if (message.type == Message.TYPE.SYSTEM.ordinal()) {
      Bundle b = new Bundle();
      // Setting id tells SystemMsgViewActivity the screen was opened from the app, so back just
      // finishes; msg_id is parsed there to pick the message. Both fields must be non-null because
      // toString is called on them.
      b.putString("id", message.id.toString());
      b.putString("msg_id", message.msgId.toString());

      Intent intent = new Intent(this.getActivity(), SystemMsgViewActivity.class);
      intent.putExtras(b);
      startActivity(intent);
    } else if (message.type == Message.TYPE.ACTIVITY.ordinal()) {
      Bundle b = new Bundle();
      // Activity messages also carry their url for ActivityMsgViewActivity.
      b.putString("url", message.url);
      b.putString("id", message.id.toString());
      b.putString("msg_id", message.msgId.toString());
      Intent intent = new Intent(this.getActivity(), ActivityMsgViewActivity.class);
      intent.putExtras(b);
      startActivity(intent);
    }

    // Only the in-memory item changes; the wrapped adapter is notified so the row is redrawn with
    // status READ.
    message.status = Message.Status.READ.ordinal();
    items.set(position, message);
    ((SingleTypeAdapter) getListAdapter().getWrappedAdapter()).notifyDataSetChanged();
  }

}
