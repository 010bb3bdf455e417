/*
 * Callback for taps and long presses on the item at a position.
 */
package com.lanvilio.airkiss.utils;

import android.view.View;

public interface OnItemClickListener {

   void onItemClick(View view, int position);

   void onItemLongClick(View view, int position);
}
