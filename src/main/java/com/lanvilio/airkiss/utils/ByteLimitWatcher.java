package com.lanvilio.airkiss.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/***
 * A TextWatcher for EditText with Byte Limitation
 */
public class ByteLimitWatcher implements TextWatcher {

    private EditText editText;

    private TextWatcher watcher;

    private int byteLength;

    public ByteLimitWatcher(EditText editText,TextWatcher watcher,int byteLength) {
        this.editText = editText;
        this.watcher = watcher;
        // A zero or negative limit is stored as 0, which turns the byte check off entirely.
        this.byteLength = byteLength <= 0 ? 0 : byteLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (watcher != null) {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null){
            String text = s.toString();
            if (count > 0){
                try {
                    if (byteLength > 0){
                        // curPos counts how many of the inserted chars to keep; start + curPos is
                        // where the cursor goes after trimming. It ends at -1 when the text is
                        // still too long without any of them, and the cursor then goes to start.
                        int curPos = count;
                        String newStr;
                        // drop inserted chars from the end until the text fits below the byte limit
                        do {
                            newStr = s.toString().substring(0, start + curPos) + s.toString().substring(start + count);
                        } while (newStr.getBytes("utf-8").length >= byteLength && curPos-- > 0);
                        // Only call setText when something was trimmed, since setText fires this
                        // watcher again.
                        if (!newStr.equals(s.toString())){
                            editText.setText(newStr);
                            editText.setSelection(start + Math.max(curPos, 0));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }

        // The wrapped watcher is told about the text as it was passed in, before any trimming.
        if (watcher != null) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (watcher != null) {
            watcher.afterTextChanged(s);
        }
    }
}
