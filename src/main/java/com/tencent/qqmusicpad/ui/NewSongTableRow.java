/*
 * TableRow subclass whose only addition is a context constructor passed straight to TableRow.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.widget.TableRow;

public class NewSongTableRow extends TableRow{

    
public NewSongTableRow(Context context){
    super(context);
}
}
