package com.miralor.noodles.mobile.stu.ui.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.stu.R;

import java.io.IOException;
import java.io.InputStream;

import roboguice.inject.InjectView;

public class CopyRightFragment extends DialogFragment {

    @InjectView(R.id.copyright)
    private TextView copyright;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The title is set once at creation, not on each resume.
        getActivity().setTitle(R.string.settings_copyright);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.setting_copyright, container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        initCopyrightFile();
    }

    /**
     * 初始化读取版权内容
     */
    private void initCopyrightFile() {

        InputStream inputStream = null;
        try {
            inputStream = getResources().openRawResource(R.raw.copyright);
            // The buffer size comes from available(), taken as the full resource length, and a
            // single read fills it.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);

            // The bytes are decoded as UTF-8 into one string.
            String stringContext = new String(buffer,"utf-8");
            copyright.setText(stringContext);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
