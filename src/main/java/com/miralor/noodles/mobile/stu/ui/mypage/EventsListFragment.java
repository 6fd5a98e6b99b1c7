/*
 * Shows a list of event messages and opens a tapped one in a web view. Loading fetches notices
 * from the server and stores each one whose message id is not yet in the local table. It then
 * reads all stored messages back and keeps only those that have both an image and a link. The
 * click handler looks up the tapped row by position in items.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Notice;
import com.miralor.noodles.mobile.library.core.ThrowableLoader;
import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.stu.ui.AppItemListFragment;
import com.miralor.noodles.mobile.stu.ui.SimpleWebViewActivity;

import java.util.List;

import org.springframework.social.noodles.api.NoticeOperations;

public class EventsListFragment extends AppItemListFragment<Message, SingleTypeAdapter<Message>>
        implements AdapterView.OnItemClickListener {

    @Inject
    private NoticeOperations noticeOperations;

    public static EventsListFragment newInstance() {
        EventsListFragment fragment = new EventsListFragment();
        return fragment;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Row taps go to onItemClick below, and clearing the divider removes the line between
        // rows.
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
    }

    @Override
    public Loader<List<Message>> onCreateLoader(int id, Bundle args) {
        return new ThrowableLoader<List<Message>>(getActivity(), items) {

            @Override
            public List<Message> loadData() throws Exception {
                // Each notice fetched from the server and not kept yet is turned into a Message and
                // saved, so the list below includes fresh and earlier stored messages.
                try {
                    CollectionWrapper<List<Notice>> temp = noticeOperations.getNotices();
                    List<Notice> data = temp.getData();
                    for (Notice notice : data) {
                        Notice.NoticeMessage noticeMessage = notice.getMessage();
                        Message message = new Message(notice.getMessage_id(), noticeMessage.getImg(), noticeMessage.getUrl(),
                                notice.getCreated_at(), noticeMessage.getTitle(), noticeMessage.getContent());
                        // The lookup by msg_id keeps repeated fetches from storing the same notice
                        // twice; a notice that is already stored is skipped, not updated.
                        if (Message.find(Message.class, "msg_id = ?", String.valueOf(notice.getMessage_id())).isEmpty())
                            message.save();
                    }
                } catch (Exception e) {
                    // A failed fetch is only logged, so the list still falls back to what is
                    // stored locally.
                    Log.e("tag", e.getMessage());
                } finally {
                    // Always show the stored messages, dropping those without image or link
                    List<Message> messages = Message.listAllMsg();
                    for (int i = 0; i < messages.size(); i++) {
                        Message message = messages.get(i);
                        String img = message.img;
                        String url = message.url;
                        if (TextUtils.isEmpty(img) || TextUtils.isEmpty(url)) {
                            // Removing an entry shifts the later entries left, so i is stepped
                            // back to check the entry that moved into this slot. Example: for [a
                            // without image, b], a is removed at i = 0 and b becomes index 0. Then
                            // i goes to -1, and the loop brings it back to 0 for b.
                            messages.remove(i);
                            i--;
                        }
                    }
                    return messages;
                }
            }
        };
    }

    @Override
    protected SingleTypeAdapter<Message> createAdapter(List<Message> items) {
        // The adapter takes only the activity; its row layout and binding live in
        // EventsListAdapter.
        return new EventsListAdapter(getActivity());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as a direct index into items, and the message's url is opened in
        // the web view activity with a fixed title.
        Message message = items.get(position);
        SimpleWebViewActivity.startActivity(getActivity(), message.url, "消息详情");
    }

    @Override
    public void onLoadFinished(Loader<List<Message>> loader, List<Message> items) {
        super.onLoadFinished(loader, items);
    }
}
