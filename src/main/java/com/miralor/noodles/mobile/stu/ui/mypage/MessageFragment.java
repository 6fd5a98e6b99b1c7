/*
 * Shows the messages of one company. newInstance stores the company id and image in the arguments,
 * and onCreate reads them back. The loader fetches messages for that company and the account
 * alias, and onLoadFinished marks them read using the same alias. loadData has to run before
 * onLoadFinished, because that is where alias is set.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.miralor.noodles.mobile.library.account.AccountUtils;
import com.miralor.noodles.mobile.library.core.ThrowableLoader;
import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.AppItemListFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageFragment extends AppItemListFragment<Message, SingleTypeAdapter<Message>> {

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String COMPANY_ID = "company_id";
    private static final String COMPANY_IMG = "company_img";
    private Long companyId;
    private String companyImg;
    /**
     * Written in loadData and read in onLoadFinished; it stays null until a load has run.
     */
    private String alias;

    public static MessageFragment newInstance(Long companyId, String companyImg){
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        // putLong unboxes companyId, so a null id throws here.
        bundle.putLong(COMPANY_ID, companyId);
        bundle.putString(COMPANY_IMG, companyImg);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Inject
    private ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_list, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // getArguments must be non-null, so the fragment has to be built through newInstance.
        companyId = b.getLong(COMPANY_ID);
        companyImg = b.getString(COMPANY_IMG);
    }

    @Override
    protected SingleTypeAdapter<Message> createAdapter(List<Message> items) {
        // The items argument is not used; the adapter starts empty.
        return new MessageListAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Loader<List<Message>> onCreateLoader(int id, Bundle args) {
        return new ThrowableLoader<List<Message>>(getActivity(), items) {
            @Override
            public List<Message> loadData() throws Exception {
                // The alias is looked up again on every load, so a changed account is picked up
                // the next time data loads.
                alias = AccountUtils.getAccountAlias(getActivity());
                return Message.getMessages(companyId, alias);
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<Message>> loader, List<Message> items) {
        super.onLoadFinished(loader, items);
        // Runs after every finished load, reloads included, so each fetch marks that company's
        // messages read.
        Message.readMessage(companyId, alias);
    }

}
