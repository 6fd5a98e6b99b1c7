/*
 * Lists company messages for the signed-in account and opens the detail screen for the one tapped.
 * A ThrowableLoader fetches the list with Message.listCompanyMsg using the account alias, and a
 * MessageEntryAdapter draws the rows. A tap launches MessageViewActivity through its createIntent,
 * then clears that item's unread flag in memory and redraws the list.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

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

/**
 * 公司信息（招聘会、宣讲会信息等等）的显示页面
 */
public class MessagesFragment
        extends AppItemListFragment<Message, SingleTypeAdapter<Message>> implements
        AdapterView.OnItemClickListener {

    /**
     * 创建一个信息显示界面
     */
    public static MessagesFragment newInstance() {
        MessagesFragment fragment = new MessagesFragment();

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnItemClickListener(this);
    }

    @Override
    protected SingleTypeAdapter<Message> createAdapter(List<Message> items) {
        return new MessageEntryAdapter(getActivity());
    }

    /**
     * 读取公司信息
     */
    @Override
    public Loader<List<Message>> onCreateLoader(int id, final Bundle args) {
        return new ThrowableLoader<List<Message>>(getActivity(), items) {
            @Override
            public List<Message> loadData() throws Exception {
                String userAlias = AccountUtils.getAccountAlias(getActivity());
                List<Message> messages = Message.listCompanyMsg(userAlias);
                return messages;
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes items directly, so list rows must map one to one onto the loaded
        // messages.
        Message message = items.get(position);
        startActivity(MessageViewActivity.createIntent(message.companyId, message.companyImg));
        // The unread flag changes only in this in-memory list, after the detail screen has been
        // started; the redraw below shows the row as read.
        message.unread = 0;
        items.set(position, message);
        ((SingleTypeAdapter) getListAdapter().getWrappedAdapter()).notifyDataSetChanged();
    }
}
