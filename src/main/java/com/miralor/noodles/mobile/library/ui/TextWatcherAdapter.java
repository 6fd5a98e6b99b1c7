package com.miralor.noodles.mobile.library.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher that does nothing, for subclasses to override only what they need
 */
public class TextWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
