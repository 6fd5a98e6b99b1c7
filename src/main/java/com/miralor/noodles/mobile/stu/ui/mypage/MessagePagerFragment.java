/*
 * Supplies the message screen's two tabs, company messages and then system messages, each pairing
 * a newly created fragment with its title string.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import com.miralor.noodles.mobile.library.ui.BaseTabStripFragment;
import com.miralor.noodles.mobile.library.ui.TabInfo;
import com.miralor.noodles.mobile.stu.R;

public class MessagePagerFragment extends BaseTabStripFragment {

    @Override
    protected TabInfo[] getFragmentItems(){
        // New fragment instances are created each time this method is called.
        return new TabInfo[]{
                new TabInfo(MessagesFragment.newInstance(), getString(R.string.company_message)),
                new TabInfo(SystemMsgsFragment.newInstance(), getString(R.string.system_message))
        };
    }

}
