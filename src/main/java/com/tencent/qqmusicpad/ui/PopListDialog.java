/*
 * An abstract dialog base that passes null and 0 to ModelDialog and adds no behaviour of its own.
 */
package com.tencent.qqmusicpad.ui;

import android.os.Bundle;

public abstract class PopListDialog extends ModelDialog {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected PopListDialog() {
		super(null, 0);
	}

}
